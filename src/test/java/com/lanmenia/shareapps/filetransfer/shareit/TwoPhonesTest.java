package com.lanmenia.shareapps.filetransfer.shareit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmenia.shareapps.filetransfer.shareit.activity.CreateHotspotActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.FileTransferActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.FileTransferReportActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.HomeActivity;
import com.lanmenia.shareapps.filetransfer.shareit.fragments.FileTransferFragment;
import com.lanmenia.shareapps.filetransfer.shareit.transfer.TransferService;
import com.lanmenia.shareapps.filetransfer.shareit.transfer.TransferStatus;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.ads2.AdState;
import app.ads2.FileSizeFormatter;
import app.cleanup.HotspotConnectActivity;
import app.model.FileItem;

/**
 * Both phones run the app, each a Robolectric run in its own JVM on this machine, talking over loopback: this JVM is
 * the sender, {@link ReceiverPhone} the receiver. They pass milestones and the QR image as files in a folder of target/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HotspotDevice.class)
public class TwoPhonesTest {
    static final String[] SENT = {"Download/base.apk", "DCIM/photo.jpg", "Music/song.mp3"};
    static final int[] SIZES = {700_000, 300_000, 1_600_000};
    static final int TOTAL = 2_600_000;
    static final String BACK = "Pictures/back.jpg";

    @Test
    public void twoPhonesPairShareSendBackAndEnd() throws Exception {
        new File("target").mkdirs();
        File shared = Files.createTempDirectory(new File("target").getAbsoluteFile().toPath(), "two-phones").toFile();
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty(TransferService.PORT_PROPERTY, String.valueOf(port));
        // A session an earlier test left open would hold port 6678.
        if (HotspotConnectActivity.listenerThread != null) HotspotConnectActivity.listenerThread.interrupt();
        if (HotspotConnectActivity.serverSocket != null) HotspotConnectActivity.serverSocket.close();
        Process receiver = startReceiver(shared, port);
        Phone phone = new Phone(shared, "sender");
        phone.other = receiver;
        try {
            HotspotDevice.reset();
            // What the sender's checklist leaves behind: location granted, Wi-Fi off.
            shadowOf(phone.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            phone.app.getSystemService(WifiManager.class).setWifiEnabled(false);
            List<FileItem> selection = new ArrayList<>();
            for (int i = 0; i < SENT.length; i++) selection.add(phone.pick(SENT[i], SIZES[i]));
            hostAndShowQr(phone, selection, "qr.png");

            phone.until("the transfer screen", 180, () -> phone.top() instanceof FileTransferActivity);
            TextView files = phone.top().findViewById(R.id.txt_files_transferred);
            phone.until("3/3 Files", 60, () -> "3/3 Files".contentEquals(files.getText()));
            phone.shows(R.id.txt_bytes_transferred, "Transferred: " + FileSizeFormatter.formatSize(TOTAL));
            phone.shows(R.id.btn_send_more, "Send More");
            phone.awaitMark("received", 60);

            phone.until("4/4 Files", 120, () -> "4/4 Files".contentEquals(files.getText()));
            assertArrayEquals(Files.readAllBytes(new File(shared, "receiver-sdcard/" + BACK).toPath()),
                    Files.readAllBytes(new File(phone.sdcard, "Download/XHAREit/back.jpg").toPath()));
            phone.mark("got-back");

            phone.until("the report", 60, () -> phone.top() instanceof FileTransferReportActivity);
            checkReportAndClose(phone);
            phone.mark("sender-report");
            phone.awaitMark("receiver-report", 30);

            // A second session, in which the receiver vanishes in the middle of a file.
            hostAndShowQr(phone, List.of(phone.pick("Movies/movie.mp4", 256 << 20)), "qr2.png");
            phone.until("the transfer screen", 120, () -> phone.top() instanceof FileTransferActivity);
            FileTransferFragment fragment = (FileTransferFragment) ((FileTransferActivity) phone.top())
                    .getSupportFragmentManager().findFragmentByTag(FileTransferFragment.class.getSimpleName());
            phone.other = null;
            phone.until("the receiver to vanish", 120, () -> phone.marked("vanishing") && !receiver.isAlive());
            phone.until("the transfer to fail", 60, () -> fragment.adapter.statuses.size() == 1
                    && fragment.adapter.statuses.valueAt(0).getState() == TransferStatus.State.Failed);
        } finally {
            phone.stop();
            receiver.destroyForcibly();
            System.clearProperty(TransferService.PORT_PROPERTY);
            // As the app does when a session ends, so that a later test can host on 6678 again.
            if (!phone.stack.isEmpty()) ((HotspotConnectActivity) phone.stack.get(0).get()).releaseResources();
        }
    }

    /** Send on the dashboard leaves the count and size; the send screen hosts the hotspot and shows its QR code. */
    static void hostAndShowQr(Phone phone, List<FileItem> selection, String png) throws Exception {
        AdState.selectedFileCount = String.valueOf(selection.size());
        AdState.selectedTotalSize = selection.stream().mapToLong(FileItem::getSize).sum();
        CreateHotspotActivity send = phone.launch(new Intent(phone.app, CreateHotspotActivity.class));
        phone.until("the QR code", 30, () -> ((ImageView) send.findViewById(R.id.qrImage)).getDrawable() != null);
        Bitmap qr = ((BitmapDrawable) ((ImageView) send.findViewById(R.id.qrImage)).getDrawable()).getBitmap();
        // The hotspot's name on the air, for the receiver's radio to find.
        Files.write(new File(phone.shared, "hotspot.ssid").toPath(), HotspotDevice.ssid.getBytes("UTF-8"));
        File part = new File(phone.shared, png + ".part");
        try (FileOutputStream out = new FileOutputStream(part)) {
            qr.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(part.renameTo(new File(phone.shared, png)));
    }

    /** The report counts what went both ways, the transfer screen has closed; rating opens the store; close goes Home. */
    static void checkReportAndClose(Phone phone) throws Exception {
        assertFalse("the transfer screen has closed", phone.stack.stream().anyMatch(s -> s.get() instanceof FileTransferActivity));
        long back = new File(phone.shared, "receiver-sdcard/" + BACK).length();
        phone.shows(R.id.txt_transferred_file_size, FileSizeFormatter.formatSize(TOTAL + back));
        phone.shows(R.id.txt_transferred_file_count, "4");
        FileTransferReportActivity report = (FileTransferReportActivity) phone.top();
        report.ratingBar.setRating(0f); // No star at all is not kept: one is.
        report.findViewById(R.id.btn_submit_rating).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=" + phone.app.getPackageName(),
                shadowOf(phone.app).getNextStartedActivity().getDataString());
        phone.top().findViewById(R.id.ic_close).performClick();
        phone.until("Home", 30, () -> phone.top() instanceof HomeActivity);
    }

    /** The second phone: java with this test run's class path and settings, JUnitCore on ReceiverPhone. */
    private static Process startReceiver(File shared, int port) throws Exception {
        List<String> command = new ArrayList<>(List.of(new File(System.getProperty("java.home"), "bin/java").getPath()));
        for (String arg : ManagementFactory.getRuntimeMXBean().getInputArguments()) {
            if (arg.startsWith("-D") || arg.startsWith("--add-opens") || arg.startsWith("-Xm")) command.add(arg);
        }
        command.addAll(List.of("-D" + TransferService.PORT_PROPERTY + "=" + port, "-Dtwo.phones.dir=" + shared,
                // The receiver's Wi-Fi: the DHCP gateway of the sender's hotspot is this machine.
                "-Dtwo.phones.gateway=127.0.0.1",
                "-cp", System.getProperty("java.class.path"), JUnitCore.class.getName(), ReceiverPhone.class.getName()));
        return new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(new File(shared, "receiver.log")).start();
    }
}
