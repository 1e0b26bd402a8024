package com.lanmenia.shareapps.filetransfer.shareit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.lanmenia.shareapps.filetransfer.shareit.HotspotDevice;
import com.lanmenia.shareapps.filetransfer.shareit.R;
import com.lanmenia.shareapps.filetransfer.shareit.transfer.TransferService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.ads2.AdState;
import app.cleanup.HotspotConnectActivity;
import app.prefs.PreferenceStore;

/** The end of a session: the report's figures, rating and close; the control link once the other phone has gone. */
@RunWith(RobolectricTestRunner.class)
public class TransferEndTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aTransferOfThreeSecondsEndsInAReportOfItsSizeCountAndSpeed() throws Exception {
        PreferenceStore store = new PreferenceStore(app);
        store.setSender(false);
        HotspotDevice.serveHotSpotService(app);
        try (ServerSocket host = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             ServerSocket control = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty(TransferService.PORT_PROPERTY, String.valueOf(host.getLocalPort()));
            AdState.selectedPath = "127.0.0.1"; // the gateway the receiver reached the sender by
            HotspotConnectActivity.serverLinkSocket = null;
            // the link is up: the session starts as the receiver's link thread starts it
            Robolectric.buildActivity(HomeActivity.class).create().get().startTransfer();
            FileTransferActivity screen = Robolectric.buildActivity(FileTransferActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            ServiceController<TransferService> service = Robolectric.buildService(TransferService.class,
                    shadowOf(app).getNextStartedService()).create();
            try (Socket link = host.accept(); Socket toSender = new Socket(control.getInetAddress(), control.getLocalPort());
                 Socket sender = control.accept()) {
                DataOutputStream out = new DataOutputStream(link.getOutputStream());
                out.writeInt(1);
                out.writeUTF("{\"name\":\"clip.mp4\",\"size\":3000000,\"type\":\"video/mp4\"}");
                out.write(new byte[1_000_000]);
                out.flush();
                File clip = new File(Environment.getExternalStorageDirectory(), "Download/XHAREit/clip.mp4");
                waitFor(() -> clip.length() == 1_000_000);
                waitFor(() -> screen.pollManager.isRunning); // the screen's stopwatch runs while files come
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500)); // three seconds tick
                out.write(new byte[2_000_000]);
                out.flush();
                waitFor(() -> "1/1 Files".contentEquals(((TextView) screen.findViewById(R.id.txt_files_transferred)).getText()));

                // cancel, confirm: the sender hears USER_DISCONNECTED and this phone shows the report
                HotspotConnectActivity.serverConnection = screen.new ServerConnection();
                HotspotConnectActivity.serverConnection.socket = toSender;
                screen.findViewById(R.id.img_cancel_transfer).performClick();
                ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
                assertEquals("USER_DISCONNECTED", new BufferedReader(new InputStreamReader(sender.getInputStream())).readLine());
                waitFor(screen::isFinishing);
            } finally {
                service.destroy();
                System.clearProperty(TransferService.PORT_PROPERTY);
            }
        }
        FileTransferReportActivity report = Robolectric.buildActivity(FileTransferReportActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("2.86 MB", ((TextView) report.findViewById(R.id.txt_transferred_file_size)).getText().toString());
        assertEquals("1", ((TextView) report.findViewById(R.id.txt_transferred_file_count)).getText().toString());
        assertEquals("3,000,000 bytes in 3 s", "1.0", ((TextView) report.findViewById(R.id.txt_file_transfer_speed)).getText().toString());

        // no star at all is not kept: the bar holds one star, and rating opens the store page
        report.ratingBar.setRating(0f);
        assertEquals(1f, report.ratingBar.getRating(), 0f);
        report.findViewById(R.id.btn_submit_rating).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=" + app.getPackageName(), page.getDataString());
        assertEquals(0, ShadowToast.shownToastCount());

        report.findViewById(R.id.ic_close).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(report.isFinishing());
    }

    @Test
    public void controlLinkHandlerStopsWhenTheReceiverGoes() throws Exception {
        new PreferenceStore(app).setDeviceConnected(true);
        HotspotDevice.serveHotSpotService(app);
        FileTransferActivity screen = Robolectric.buildActivity(FileTransferActivity.class).setup().get();
        try (ServerSocket control = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Socket receiver = new Socket(control.getInetAddress(), control.getLocalPort());
            Thread handler = new Thread(screen.new ClientHandler(control.accept()));
            handler.start();
            receiver.close();
            handler.join(5000);
            assertFalse("a closed link is not read forever", handler.isAlive());
        } finally {
            HotspotConnectActivity.clientSocket = null;
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
