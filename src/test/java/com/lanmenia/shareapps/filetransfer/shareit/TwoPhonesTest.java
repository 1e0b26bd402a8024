package com.lanmenia.shareapps.filetransfer.shareit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiManager;
import android.widget.ImageView;
import android.content.Intent;
import android.widget.TextView;

import com.lanmenia.shareapps.filetransfer.shareit.activity.CreateHotspotActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.FileTransferActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.FileTransferReportActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.HomeActivity;
import com.lanmenia.shareapps.filetransfer.shareit.fragments.FileTransferFragment;
import com.lanmenia.shareapps.filetransfer.shareit.roomdb.AppDataBase;
import com.lanmenia.shareapps.filetransfer.shareit.transfer.TransferService;
import com.lanmenia.shareapps.filetransfer.shareit.transfer.TransferStatus;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import app.ads2.AdState;
import app.ads2.FileSizeFormatter;
import app.cleanup.HotspotConnectActivity;
import app.data.ExecutorHolder;
import app.model.FileItem;
import app.prefs.PreferenceStore;

/**
 * Both phones run the app, each a Robolectric run in its own JVM on this machine, talking over loopback: this JVM is
 * the sender, {@link ReceiverPhone} the receiver. They pass milestones (and the QR image) as files in target/two-phones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HotspotDevice.class)
public class TwoPhonesTest {
    static final String[] SENT = {"Download/base.apk", "DCIM/photo.jpg", "Music/song.mp3"};
    static final int[] SIZES = {700_000, 300_000, 1_600_000};
    static final String BACK = "Pictures/back.jpg";

    @Test
    public void twoPhonesPairShareSendBackAndEnd() throws Exception {
        File shared = new File("target/two-phones").getAbsoluteFile();
        deleteTree(shared);
        shared.mkdirs();
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty(TransferService.PORT_PROPERTY, String.valueOf(port));
        Process receiver = startReceiver(shared, port);
        Phone phone = new Phone(shared, "sender");
        phone.other = receiver;
        try {
            File sdcard = device(phone, "Sender phone");
            HotspotDevice.reset();
            // what the sender's checklist leaves behind: location granted, Wi-Fi off
            org.robolectric.Shadows.shadowOf(phone.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            phone.app.getSystemService(WifiManager.class).setWifiEnabled(false);
            List<FileItem> selection = new ArrayList<>();
            for (int i = 0; i < SENT.length; i++) {
                selection.add(file(new File(sdcard, SENT[i]), SIZES[i]));
                Files.copy(new File(sdcard, SENT[i]).toPath(), mkParent(new File(shared, "sender/" + SENT[i])).toPath());
            }
            hostAndShowQr(phone, selection, "qr.png");

            phone.until("the transfer screen", 180, () -> phone.top() instanceof FileTransferActivity);
            TextView files = phone.top().findViewById(R.id.txt_files_transferred);
            phone.until("3/3 Files", 60, () -> "3/3 Files".contentEquals(files.getText()));
            assertShown(phone.top(), R.id.txt_bytes_transferred, "Transferred: " + FileSizeFormatter.formatSize(total()));
            phone.awaitMark("received", 60);

            File back = new File(sdcard, "Download/XHAREit/back.jpg");
            phone.until("4/4 Files", 120, () -> "4/4 Files".contentEquals(files.getText()));
            assertArrayEquals(Files.readAllBytes(new File(shared, "receiver-sdcard/" + BACK).toPath()), Files.readAllBytes(back.toPath()));
            phone.mark("got-back");

            phone.until("the report", 60, () -> phone.top() instanceof FileTransferReportActivity);
            checkReportAndClose(phone);
            phone.mark("sender-report");
            phone.awaitMark("receiver-report", 30);

            // a second session, in which the receiver vanishes in the middle of a file
            File movie = mkParent(new File(sdcard, "Movies/movie.mp4"));
            try (RandomAccessFile sparse = new RandomAccessFile(movie, "rw")) {
                sparse.setLength(256L << 20);
            }
            FileItem item = new FileItem();
            item.id = item.path = movie.getPath();
            item.size = movie.length();
            hostAndShowQr(phone, Collections.singletonList(item), "qr2.png");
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
            // the next test class may host on 6678
            if (HotspotConnectActivity.listenerThread != null) HotspotConnectActivity.listenerThread.interrupt();
            if (HotspotConnectActivity.serverSocket != null) HotspotConnectActivity.serverSocket.close();
            if (HotspotConnectActivity.clientSocket != null) HotspotConnectActivity.clientSocket.close();
            HotspotConnectActivity.serverSocket = null;
            HotspotConnectActivity.clientSocket = null;
            HotspotConnectActivity.listenerThread = null;
        }
    }

    /** The selection as the dashboard leaves it on Send; the send screen hosts the hotspot and shows its QR code. */
    static void hostAndShowQr(Phone phone, List<FileItem> selection, String png) throws Exception {
        ExecutorHolder.getInstance().diskExecutor.execute(() -> {
            for (FileItem item : selection) AppDataBase.getInstance().rootFileDao().insert(item);
        });
        long size = 0;
        for (FileItem item : selection) size += item.size;
        AdState.selectedName = String.valueOf(selection.size());
        AdState.lastShownTime = size;
        CreateHotspotActivity send = phone.launch(new Intent(phone.app, CreateHotspotActivity.class));
        phone.until("the QR code", 30, () -> ((ImageView) send.findViewById(R.id.qrImage)).getDrawable() != null);
        Bitmap qr = ((BitmapDrawable) ((ImageView) send.findViewById(R.id.qrImage)).getDrawable()).getBitmap();
        File part = new File(phone.shared, png + ".part");
        try (FileOutputStream out = new FileOutputStream(part)) {
            qr.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(part.renameTo(new File(phone.shared, png)));
    }

    /** The report counts what went both ways; close goes Home. */
    static void checkReportAndClose(Phone phone) throws Exception {
        Activity report = phone.top();
        for (org.robolectric.android.controller.ActivityController<? extends Activity> screen : phone.stack) {
            assertTrue("the transfer screen has closed", !(screen.get() instanceof FileTransferActivity));
        }
        long total = total() + new File(phone.shared, "receiver-sdcard/" + BACK).length();
        assertShown(report, R.id.txt_transferred_file_size, FileSizeFormatter.formatSize(total));
        assertShown(report, R.id.txt_transferred_file_count, "4");
        report.findViewById(R.id.ic_close).performClick();
        phone.until("Home", 30, () -> phone.top() instanceof HomeActivity);
    }

    static void assertShown(Activity activity, int id, String text) {
        assertEquals(text, ((TextView) activity.findViewById(id)).getText().toString());
    }

    static long total() {
        long total = 0;
        for (int size : SIZES) total += size;
        return total;
    }

    /** The phone's storage under the shared folder, its profile name, and a fresh database. */
    static File device(Phone phone, String deviceName) {
        File sdcard = new File(phone.shared, deviceName.startsWith("Sender") ? "sender-sdcard" : "receiver-sdcard");
        sdcard.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
        ShadowEnvironment.addExternalDir(sdcard.getPath());
        new PreferenceStore(phone.app).preferences.edit().putString("DEVICE_NAME", deviceName)
                .putInt("DEVICE_IMAGE", R.drawable.ic_image3).commit();
        AppDataBase.instance = null;
        return sdcard;
    }

    /** A file of random bytes, as the dashboard stores it when picked. */
    static FileItem file(File file, int size) throws Exception {
        byte[] bytes = new byte[size];
        new Random(size).nextBytes(bytes);
        Files.write(mkParent(file).toPath(), bytes);
        FileItem item = new FileItem();
        item.id = file.getPath();
        item.path = file.getPath();
        item.name = file.getName();
        item.size = size;
        return item;
    }

    private static File mkParent(File file) {
        file.getParentFile().mkdirs();
        return file;
    }

    /** The second phone: java with this test run's class path and settings, JUnitCore on ReceiverPhone. */
    private static Process startReceiver(File shared, int port) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        for (String arg : ManagementFactory.getRuntimeMXBean().getInputArguments()) {
            if (arg.startsWith("-D") || arg.startsWith("--add-opens") || arg.startsWith("-Xm")) command.add(arg);
        }
        command.add("-D" + TransferService.PORT_PROPERTY + "=" + port);
        command.add("-Dtwo.phones.dir=" + shared);
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add(JUnitCore.class.getName());
        command.add(ReceiverPhone.class.getName());
        return new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(new File(shared, "receiver.log")).start();
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteTree(child);
        file.delete();
    }
}
