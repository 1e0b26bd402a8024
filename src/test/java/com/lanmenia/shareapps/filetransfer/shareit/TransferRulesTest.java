/*
 * Plays the sender side of the app's file wire format over a loopback socket, against
 * TransferService in receiver mode. The format is an int count of headers, each a writeUTF JSON of
 * name and size, then the files' bytes back to back. Each test gets a fresh server socket on a
 * free port; that port and a 1500 timeout reach the service through system properties, which the
 * teardown clears. Two tests start the session from HomeActivity, so the screen and service are
 * the ones the app launches. The last test drives the screen's control-link handler directly.
 */
package com.lanmenia.shareapps.filetransfer.shareit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanmenia.shareapps.filetransfer.shareit.activity.FileTransferActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.FileTransferReportActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.HomeActivity;
import com.lanmenia.shareapps.filetransfer.shareit.fragments.FileTransferFragment;
import com.lanmenia.shareapps.filetransfer.shareit.transfer.TransferService;
import com.lanmenia.shareapps.filetransfer.shareit.transfer.TransferStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.DataOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import adapters.TransferStatusAdapter;
import app.ads2.AdState;
import app.cleanup.HotspotConnectActivity;
import app.prefs.PreferenceStore;

/**
 * The receiving phone against a sender played here in the app's wire format: names and a sender gone silent mid-file,
 * the report's figures from the transfer screen's stopwatch; and the control link once the other phone has gone.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Where received files land, under the shadowed external storage.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Download/XHAREit");
    private ServerSocket sender;
    private ServiceController<TransferService> service;
    private DataOutputStream out;

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port, and a backlog of 1 serves the one connection the service
        // makes.
        sender = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        System.setProperty(TransferService.PORT_PROPERTY, String.valueOf(sender.getLocalPort()));
        // A short silence limit, so a sender that stops mid-file is given up well within the 20 s
        // waitFor.
        System.setProperty(TransferService.TIMEOUT_PROPERTY, "1500");
        AdState.hostAddress = "127.0.0.1"; // The gateway the receiver reached the sender by.
        // Clears a static link socket that an earlier test may have left.
        HotspotConnectActivity.serverLinkSocket = null;
        // Receiver role, so the service connects out to this test's socket.
        new PreferenceStore(app).setSender(false);
        HotspotDevice.serveHotSpotService(app);
    }

    @After
    public void tearDown() throws Exception {
        if (service != null) service.destroy();
        sender.close();
        System.clearProperty(TransferService.PORT_PROPERTY);
        System.clearProperty(TransferService.TIMEOUT_PROPERTY);
        // Static, so it is cleared for the next test.
        HotspotConnectActivity.clientSocket = null;
    }

    /** The receiver's service connects; the sender announces the files. */
    private void announce(String... headers) throws Exception {
        // Blocks until the service connects. writeUTF sends each header after a two-byte length,
        // so the service reads the count and then that many strings.
        out = new DataOutputStream(sender.accept().getOutputStream());
        out.writeInt(headers.length);
        for (String header : headers) out.writeUTF(header);
    }

    @Test
    public void filesKeepTheirPlainNameAndASenderSilentMidFileFailsTheTransfer() throws Exception {
        folder.mkdirs();
        // A file named photo.jpg already exists, so the incoming one must take a new name.
        Files.write(new File(folder, "photo.jpg").toPath(), new byte[]{1});
        service = Robolectric.buildService(TransferService.class).create();
        // The first name climbs out of the folder; the test shows only its last part is kept.
        announce("{\"name\":\"../../photo.jpg\",\"size\":3}", "{\"name\":\"movie.mp4\",\"size\":2000000}");
        // These 3 bytes complete the first file; 100,000 of the second file's 2,000,000 follow,
        // then nothing.
        out.write(new byte[]{7, 8, 9});
        out.write(new byte[100_000]);
        out.flush();
        // The sender's Wi-Fi is gone: the link stays open and silent.
        waitFor(() -> service.get().currentStatuses().stream().anyMatch(s -> s.getState() == TransferStatus.State.Failed));
        assertArrayEquals("inside the folder, next to the file of that name", new byte[]{7, 8, 9},
                Files.readAllBytes(new File(folder, "photo (1).jpg").toPath()));
        assertArrayEquals(new byte[]{1}, Files.readAllBytes(new File(folder, "photo.jpg").toPath()));
        assertFalse("the partial file is dropped", new File(folder, "movie.mp4").exists());
    }

    @Test
    public void aTransferOfThreeSecondsGivesTheReportItsSizeCountAndSpeed() throws Exception {
        // The link is up: the session starts as the receiver's link thread starts it.
        Robolectric.buildActivity(HomeActivity.class).create().get().startTransfer();
        // startTransfer started this screen; building it from that intent keeps its extras.
        FileTransferActivity screen = Robolectric.buildActivity(FileTransferActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The service is built from the intent the app started, not from a bare one.
        service = Robolectric.buildService(TransferService.class, shadowOf(app).getNextStartedService()).create();
        announce("{\"name\":\"clip.mp4\",\"size\":3000000}");
        out.write(new byte[1_000_000]);
        out.flush();
        // The first third is on disk and the screen's poll loop is running, so the stopwatch
        // counts from here.
        waitFor(() -> new File(folder, "clip.mp4").length() == 1_000_000 && screen.pollManager.isRunning);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500)); // The stopwatch ticks three seconds.
        // The remaining 2,000,000 bytes finish the 3,000,000-byte file.
        out.write(new byte[2_000_000]);
        out.flush();
        waitFor(() -> "1/1 Files".contentEquals(((TextView) screen.findViewById(R.id.txt_files_transferred)).getText()));
        screen.openReportAndExit();

        FileTransferReportActivity report = Robolectric.buildActivity(FileTransferReportActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // 3,000,000 / 1,048,576 = 2.86, so the size is shown in 1024-based megabytes to two
        // decimals.
        assertEquals("2.86 MB", ((TextView) report.findViewById(R.id.txt_transferred_file_size)).getText().toString());
        assertEquals("1", ((TextView) report.findViewById(R.id.txt_transferred_file_count)).getText().toString());
        assertEquals("3,000,000 bytes in 3 s", "1.0", ((TextView) report.findViewById(R.id.txt_file_transfer_speed)).getText().toString());
    }

    @Test
    public void anEmptyFileCompletesAndEachRowListsOnlyItsOwnFiles() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).create().get().startTransfer();
        FileTransferActivity screen = Robolectric.buildActivity(FileTransferActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        service = Robolectric.buildService(TransferService.class, shadowOf(app).getNextStartedService()).create();
        // Size 0, so no bytes follow the header.
        announce("{\"name\":\"notes.txt\",\"size\":0}");
        out.flush();
        waitFor(() -> "1/1 Files".contentEquals(((TextView) screen.findViewById(R.id.txt_files_transferred)).getText()));
        assertEquals("0 of 0 bytes: nothing is left", 100, ((ProgressBar) screen.findViewById(R.id.progress_horizontal)).getProgress());

        // A row that showed this transfer's files is reused for a transfer with no file list yet.
        TransferStatusAdapter adapter = ((FileTransferFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(FileTransferFragment.class.getSimpleName())).adapter;
        // Adds a second transfer, at key 9, that is still connecting and has no file list.
        adapter.statuses.put(9, new TransferStatus(9, TransferStatus.Direction.Send, TransferStatus.State.Connecting));
        TransferStatusAdapter.TransferStatusViewHolder row = (TransferStatusAdapter.TransferStatusViewHolder)
                adapter.onCreateViewHolder(new FrameLayout(screen), 0);
        // Position 0 is this session's transfer with its one file.
        adapter.onBindViewHolder(row, 0);
        assertEquals(1, row.filesRecyclerView.getAdapter().getItemCount());
        // The same holder rebound to the second row must drop the first row's file adapter.
        adapter.onBindViewHolder(row, 1);
        assertNull("no other transfer's files", row.filesRecyclerView.getAdapter());
    }

    @Test
    public void controlLinkHandlerStopsWhenTheReceiverGoes() throws Exception {
        // The screen is built as if a device were connected.
        new PreferenceStore(app).setDeviceConnected(true);
        FileTransferActivity screen = Robolectric.buildActivity(FileTransferActivity.class).setup().get();
        // The client end plays the other phone; accept gives the handler the server end.
        Socket receiver = new Socket(sender.getInetAddress(), sender.getLocalPort());
        Thread handler = new Thread(screen.new ClientHandler(sender.accept()));
        handler.start();
        // An orderly close, so the handler's read sees the end of the stream.
        receiver.close();
        handler.join(5000);
        assertFalse("a closed link is not read forever", handler.isAlive());
        // A link that breaks (reset) rather than closes.
        receiver = new Socket(sender.getInetAddress(), sender.getLocalPort());
        handler = new Thread(screen.new ClientHandler(sender.accept()));
        handler.start();
        // A linger of 0 makes close reset the connection, so the handler's read fails instead of
        // ending.
        receiver.setSoLinger(true, 0);
        receiver.close();
        handler.join(5000);
        assertFalse("a broken link is not read forever", handler.isAlive());
    }

    /**
     * Fails the test after 20 s of real time. The looper is idled on each pass so that posted UI
     * updates happen.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
