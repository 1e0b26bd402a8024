package com.lanmenia.shareapps.filetransfer.shareit.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.lanmenia.shareapps.filetransfer.shareit.AppController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import app.ads2.AdState;
import app.cleanup.HotspotConnectActivity;
import app.model.FileItem;
import app.prefs.PreferenceStore;

/** The data link's rules: framing and sizes end to end, and a peer that vanishes mid-file. */
@RunWith(RobolectricTestRunner.class)
public class TransferServiceTest {
    private final List<ServiceController<TransferService>> services = new ArrayList<>();
    private PreferenceStore store;
    private int port;

    @Before
    public void setUp() throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty(TransferService.PORT_PROPERTY, String.valueOf(port));
        System.setProperty(TransferService.TIMEOUT_PROPERTY, "1500");
        HotspotConnectActivity.serverLinkSocket = null;
        AdState.selectedPath = "127.0.0.1";
        store = new PreferenceStore(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        for (ServiceController<TransferService> service : services) {
            service.destroy();
        }
        System.clearProperty(TransferService.PORT_PROPERTY);
        System.clearProperty(TransferService.TIMEOUT_PROPERTY);
    }

    @Test
    public void selectionGoesByteIdenticalFromTheHostToThePeer() throws Exception {
        File source = Files.createTempDirectory("picked").toFile();
        File apk = file(source, "base.apk", 300_000);
        File photo = file(source, "photo.jpg", 45_000);
        File song = file(source, "song.mp3", 1_600_000);
        for (File picked : new File[]{apk, photo, song}) {
            FileItem item = new FileItem();
            item.path = picked.getPath();
            AppController.getInstance().selectedFiles.add(item);
        }
        store.setSender(true);
        TransferService host = start();
        waitFor(() -> host.serverSocket != null);
        store.setSender(false);
        TransferService peer = start();
        services.get(0).withIntent(new Intent(TransferService.ACTION_START_TRANSFER)
                .putExtra(TransferService.EXTRA_DEVICE, "Peer")).startCommand(0, 2);

        waitFor(() -> state(peer) == TransferStatus.State.Succeeded && state(host) == TransferStatus.State.Succeeded);
        TransferStatus received = peer.currentStatuses().get(0);
        assertEquals(TransferStatus.Direction.Receive, received.getDirection());
        assertEquals(3, received.getCurrentFileCount());
        assertEquals(apk.length() + photo.length() + song.length(), received.getBytesTransferred());
        File folder = new File(Environment.getExternalStorageDirectory(), "Download/XHAREit");
        for (File sent : new File[]{apk, photo, song}) {
            assertArrayEquals(Files.readAllBytes(sent.toPath()), Files.readAllBytes(new File(folder, sent.getName()).toPath()));
        }
        assertEquals(3, AppController.getInstance().sentFiles.size());
        assertEquals(3, AppController.getInstance().receivedFiles.size());
        assertTrue("the selection goes once", AppController.getInstance().selectedFiles.isEmpty());
    }

    @Test
    public void peerVanishingMidFileFailsTheTransferInsteadOfHanging() throws Exception {
        // receiving: the host sends a header and part of the file, then falls silent
        try (ServerSocket hostSide = new ServerSocket()) {
            hostSide.bind(new InetSocketAddress("127.0.0.1", port));
            store.setSender(false);
            TransferService peer = start();
            Socket link = hostSide.accept();
            DataOutputStream out = new DataOutputStream(link.getOutputStream());
            out.writeInt(1);
            out.writeUTF("{\"name\":\"movie.mp4\",\"size\":2000000,\"type\":\"video/mp4\"}");
            out.write(new byte[100_000]);
            out.flush();
            waitFor(() -> state(peer) == TransferStatus.State.Failed);
            assertFalse("the partial file is deleted", new File(Environment.getExternalStorageDirectory(), "Download/XHAREit/movie.mp4").exists());
            link.close();
        }
        // sending: the peer reads the header and a little data, then goes away
        services.remove(0).destroy();
        File big = file(Files.createTempDirectory("picked").toFile(), "big.apk", 8_000_000);
        FileItem item = new FileItem();
        item.path = big.getPath();
        AppController.getInstance().selectedFiles.add(item);
        store.setSender(true);
        TransferService host = start();
        waitFor(() -> host.serverSocket != null);
        try (Socket link = new Socket("127.0.0.1", port)) {
            services.get(0).withIntent(new Intent(TransferService.ACTION_START_TRANSFER)).startCommand(0, 2);
            DataInputStream in = new DataInputStream(link.getInputStream());
            assertEquals(1, in.readInt());
            assertTrue(in.readUTF().contains("\"size\":8000000"));
            in.readFully(new byte[10_000]);
        }
        waitFor(() -> state(host) == TransferStatus.State.Failed);
    }

    private TransferService start() {
        ServiceController<TransferService> controller = Robolectric.buildService(TransferService.class).create();
        services.add(controller);
        return controller.get();
    }

    private static TransferStatus.State state(TransferService service) {
        List<TransferStatus> statuses = service.currentStatuses();
        return statuses.isEmpty() ? null : statuses.get(statuses.size() - 1).getState();
    }

    private static File file(File folder, String name, int size) throws Exception {
        byte[] bytes = new byte[size];
        new Random(size).nextBytes(bytes);
        File file = new File(folder, name);
        Files.write(file.toPath(), bytes);
        return file;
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
