package com.lanmenia.shareapps.filetransfer.shareit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanmenia.shareapps.filetransfer.shareit.R;
import com.lanmenia.shareapps.filetransfer.shareit.roomdb.AppDataBase;
import com.lanmenia.shareapps.filetransfer.shareit.service.HotSpotService;
import com.lanmenia.shareapps.filetransfer.shareit.transfer.TransferService;
import com.lanmenia.shareapps.filetransfer.shareit.ui.dashboard.DashboardActivity;

import org.junit.After;
import org.junit.Before;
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
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.ads2.AdState;
import app.ads2.DelayedAction;
import app.ads2.FileSizeFormatter;
import app.cleanup.HotspotConnectActivity;
import app.data.ExecutorHolder;
import app.model.FileItem;
import app.prefs.PreferenceStore;

/** The transfer screen: progress from the service's broadcasts, send more / send back, ending and the report. */
@RunWith(RobolectricTestRunner.class)
public class FileTransferScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PreferenceStore store = new PreferenceStore(app);
    private ServiceController<TransferService> service;
    private ServerSocket hostSide;

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.addExternalDir(java.nio.file.Files.createTempDirectory("sdcard").toString());
        hostSide = new ServerSocket();
        hostSide.bind(new InetSocketAddress("127.0.0.1", 0));
        System.setProperty(TransferService.PORT_PROPERTY, String.valueOf(hostSide.getLocalPort()));
        AdState.selectedPath = "127.0.0.1";
        HotspotConnectActivity.serverLinkSocket = null;
        HotspotConnectActivity.clientSocket = null;
        HotspotConnectActivity.serverConnection = null;
        HotspotConnectActivity.pendingIds = new ArrayList<>();
        // as startTransfer leaves them when a session starts
        HotspotConnectActivity.connectTime = 0;
        HotspotConnectActivity.retryCount = 0;
        store.setDeviceConnected(true);
        store.setConnectedDeviceName("Sender phone");
        // Robolectric binds only services it is handed: the screen binds HotSpotService
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HotSpotService.class),
                Robolectric.buildService(HotSpotService.class).create().get().onBind(null));
    }

    @After
    public void tearDown() throws Exception {
        if (service != null) service.destroy();
        hostSide.close();
        System.clearProperty(TransferService.PORT_PROPERTY);
    }

    @Test
    public void receivedFilesShowAsProgressAndEndingOpensTheReportWithTheirSizeAndCount() throws Exception {
        FileTransferActivity screen = Robolectric.buildActivity(FileTransferActivity.class).setup().get();
        assertEquals("Send Back", ((Button) screen.findViewById(R.id.btn_send_more)).getText().toString());
        service = Robolectric.buildService(TransferService.class).create();
        try (Socket link = hostSide.accept()) {
            DataOutputStream out = new DataOutputStream(link.getOutputStream());
            out.writeInt(2);
            out.writeUTF("{\"name\":\"a.jpg\",\"size\":300000,\"type\":\"image/jpeg\"}");
            out.writeUTF("{\"name\":\"b.mp3\",\"size\":1200000,\"type\":\"audio/mpeg\"}");
            out.write(new byte[1_500_000]);
            out.flush();
            TextView files = screen.findViewById(R.id.txt_files_transferred);
            waitFor(() -> "2/2 Files".contentEquals(files.getText()));
        }
        assertEquals("Transferred: " + FileSizeFormatter.formatSize(1_500_000),
                ((TextView) screen.findViewById(R.id.txt_bytes_transferred)).getText().toString());
        assertEquals(100, ((ProgressBar) screen.findViewById(R.id.progress_horizontal)).getProgress());
        Intent remove = nextServiceIntent(TransferService.ACTION_REMOVE_TRANSFER);
        assertEquals(2, remove.getIntExtra(TransferService.EXTRA_TRANSFER, -1));

        // cancel, confirm: the peer hears USER_DISCONNECTED and this phone shows the report
        try (ServerSocket control = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket toPeer = new Socket(control.getInetAddress(), control.getLocalPort());
             Socket peer = control.accept()) {
            HotspotConnectActivity.serverConnection = screen.new ServerConnection();
            HotspotConnectActivity.serverConnection.socket = toPeer;
            screen.findViewById(R.id.img_cancel_transfer).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
            assertEquals("USER_DISCONNECTED", new BufferedReader(new InputStreamReader(peer.getInputStream())).readLine());
            waitFor(screen::isFinishing);
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(FileTransferReportActivity.class.getName(), next.getComponent().getClassName());
        FileTransferReportActivity report = Robolectric.buildActivity(FileTransferReportActivity.class, next).setup().get();
        assertEquals(FileSizeFormatter.formatSize(1_500_000), ((TextView) report.findViewById(R.id.txt_transferred_file_size)).getText().toString());
        assertEquals("2", ((TextView) report.findViewById(R.id.txt_transferred_file_count)).getText().toString());
    }

    @Test
    public void reportShowsTheSpeedRatesOnTheStoreAndCloseGoesHome() {
        HotspotConnectActivity.sentCount = 5_000_000;
        HotspotConnectActivity.retryCount = 4;
        DelayedAction.tag = "00:00:04";
        FileTransferReportActivity report = Robolectric.buildActivity(FileTransferReportActivity.class).setup().get();
        assertEquals("1.25", ((TextView) report.findViewById(R.id.txt_file_transfer_speed)).getText().toString());
        report.ratingBar.setRating(0f);
        report.findViewById(R.id.btn_submit_rating).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=" + app.getPackageName()));
        report.findViewById(R.id.ic_close).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(report.isFinishing());
        assertTrue(ShadowToast.shownToastCount() == 0);
    }

    @Test
    public void sendBackPicksFilesInSessionModeAndSendsThemOverTheLink() throws Exception {
        store.setSender(true);
        assertEquals("Send More", sendMoreLabel());
        store.setSender(false);
        org.robolectric.android.controller.ActivityController<FileTransferActivity> screen =
                Robolectric.buildActivity(FileTransferActivity.class).setup();
        screen.get().findViewById(R.id.btn_send_more).performClick();
        assertTrue(store.preferences.getBoolean("IS_RECEIVER_SENDING", false));
        Intent next = shadowOf(app).getNextStartedActivity();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        assertEquals("0", dashboard.fileCountText.getText().toString());

        FileItem picked = new FileItem();
        picked.path = "/sdcard/song.mp3";
        picked.size = 1000;
        ExecutorHolder.getInstance().diskExecutor.execute(() -> AppDataBase.getInstance().rootFileDao().insert(picked));
        dashboard.onListLoaded(Arrays.asList(picked));
        shadowOf(Looper.getMainLooper()).idle();
        dashboard.sendFileButton.performClick();
        assertTrue(dashboard.isFinishing());

        screen.pause().resume();
        Intent start = nextServiceIntent(TransferService.ACTION_START_TRANSFER);
        assertEquals("Sender phone", start.getStringExtra(TransferService.EXTRA_DEVICE));
    }

    @Test
    public void controlLinkHandlerStopsWhenTheReceiverGoes() throws Exception {
        FileTransferActivity screen = Robolectric.buildActivity(FileTransferActivity.class).setup().get();
        try (ServerSocket control = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Socket receiver = new Socket(control.getInetAddress(), control.getLocalPort());
            Thread handler = new Thread(screen.new ClientHandler(control.accept()));
            handler.start();
            receiver.close();
            handler.join(5000);
            assertFalse("a closed link is not read forever", handler.isAlive());
        }
    }

    private String sendMoreLabel() {
        FileTransferActivity screen = Robolectric.buildActivity(FileTransferActivity.class).setup().get();
        return ((Button) screen.findViewById(R.id.btn_send_more)).getText().toString();
    }

    /** Started services are only recorded: hands each to the running service, returns the first with the action. */
    private Intent nextServiceIntent(String action) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedService();
            if (intent == null) {
                Thread.sleep(20);
            } else if (action.equals(intent.getAction())) {
                return intent;
            } else if (service != null) {
                service.withIntent(intent).startCommand(0, 1);
            }
        }
        throw new AssertionError("no " + action);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(condition);
    }
}
