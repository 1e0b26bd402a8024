package com.lanmenia.shareapps.filetransfer.shareit.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import org.junit.After;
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
import java.util.List;

import app.ads2.AdState;
import app.cleanup.HotspotConnectActivity;
import app.prefs.PreferenceStore;

/** The receiving end of the data link, against a host speaking the wire format: names, and a host gone silent mid-file. */
@RunWith(RobolectricTestRunner.class)
public class TransferServiceTest {
    private ServiceController<TransferService> service;

    @After
    public void tearDown() {
        if (service != null) service.destroy();
        System.clearProperty(TransferService.PORT_PROPERTY);
        System.clearProperty(TransferService.TIMEOUT_PROPERTY);
    }

    @Test
    public void filesKeepTheirPlainNameAndAHostSilentMidFileFailsTheTransfer() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Download/XHAREit");
        folder.mkdirs();
        Files.write(new File(folder, "photo.jpg").toPath(), new byte[]{1});
        try (ServerSocket host = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty(TransferService.PORT_PROPERTY, String.valueOf(host.getLocalPort()));
            System.setProperty(TransferService.TIMEOUT_PROPERTY, "1500");
            HotspotConnectActivity.serverLinkSocket = null;
            AdState.selectedPath = "127.0.0.1"; // the gateway the receiver reached the host by
            new PreferenceStore(RuntimeEnvironment.getApplication()).setSender(false);
            service = Robolectric.buildService(TransferService.class).create();
            try (Socket link = host.accept()) {
                DataOutputStream out = new DataOutputStream(link.getOutputStream());
                out.writeInt(2);
                out.writeUTF("{\"name\":\"../../photo.jpg\",\"size\":3,\"type\":\"image/jpeg\"}");
                out.writeUTF("{\"name\":\"movie.mp4\",\"size\":2000000,\"type\":\"video/mp4\"}");
                out.write(new byte[]{7, 8, 9});
                out.write(new byte[100_000]);
                out.flush();
                // the host's Wi-Fi is gone: the link stays open and silent
                long deadline = System.currentTimeMillis() + 20_000;
                while (state() != TransferStatus.State.Failed) {
                    assertTrue("the transfer hangs", System.currentTimeMillis() < deadline);
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(20);
                }
            }
        }
        assertArrayEquals("inside the folder, next to the file of that name", new byte[]{7, 8, 9},
                Files.readAllBytes(new File(folder, "photo (1).jpg").toPath()));
        assertArrayEquals(new byte[]{1}, Files.readAllBytes(new File(folder, "photo.jpg").toPath()));
        assertFalse("the partial file is dropped", new File(folder, "movie.mp4").exists());
        assertEquals(1, service.get().currentStatuses().get(0).getCurrentFileCount());
    }

    private TransferStatus.State state() {
        List<TransferStatus> statuses = service.get().currentStatuses();
        return statuses.isEmpty() ? null : statuses.get(0).getState();
    }
}
