// The receiving phone of TwoPhonesTest, run in a second JVM (JUnitCore); the name keeps surefire from running it alone.
package com.lanmenia.shareapps.filetransfer.shareit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.lanmenia.shareapps.filetransfer.shareit.activity.ConnectingDevicesActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.FileTransferActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.FileTransferReportActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.QRScannerActivity;
import com.lanmenia.shareapps.filetransfer.shareit.ui.dashboard.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.ads2.FileSizeFormatter;
import app.prefs.PreferenceStore;

/**
 * Runs in its own JVM against the sender's. mark and awaitMark let each side wait for the other's
 * named step, and files pass between them through the shared folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CameraDevice.Provider.class, CameraDevice.Analysis.class},
        instrumentedPackages = {"androidx.camera.core", "androidx.camera.lifecycle"})
public class ReceiverPhone {

    @Test
    public void receive() throws Exception {
        ShadowLog.stream = System.out; // The app's log goes to receiver.log.
        // Both phones use the directory named by two.phones.dir as their shared folder.
        Phone phone = new Phone(new File(System.getProperty("two.phones.dir")), "receiver");
        shadowOf(phone.app).grantPermissions(Manifest.permission.CAMERA);
        try {
            pair(phone, "qr.png");
            TextView files = phone.top().findViewById(R.id.txt_files_transferred);
            // Allows up to 60 s for all three sent files to land.
            phone.until("3/3 Files", 60, () -> "3/3 Files".contentEquals(files.getText()));
            phone.shows(R.id.txt_bytes_transferred, "Transferred: " + FileSizeFormatter.formatSize(TwoPhonesTest.TOTAL));
            for (String sent : TwoPhonesTest.SENT) {
                // Each received file keeps only its name and lands in Download/XHAREit; its bytes
                // must equal the sender's copy in the shared folder.
                assertArrayEquals(sent, Files.readAllBytes(new File(phone.shared, "sender-sdcard/" + sent).toPath()),
                        Files.readAllBytes(new File(phone.sdcard, "Download/XHAREit/" + new File(sent).getName()).toPath()));
            }
            phone.mark("received");

            // Send back one file: pick it on the dashboard in session mode, press Send.
            phone.shows(R.id.btn_send_more, "Send Back");
            phone.top().findViewById(R.id.btn_send_more).performClick();
            // The click sets the receiver-sending flag at once, before the dashboard opens.
            assertTrue(new PreferenceStore(phone.app).preferences.getBoolean("IS_RECEIVER_SENDING", false));
            phone.until("the dashboard", 30, () -> phone.top() instanceof DashboardActivity);
            DashboardActivity dashboard = (DashboardActivity) phone.top();
            // Feeds the dashboard one picked file as if its list had loaded.
            dashboard.onListLoaded(List.of(phone.pick(TwoPhonesTest.BACK, 250_000)));
            phone.step();
            dashboard.sendFileButton.performClick();
            // The count now includes the file sent back, so the session shows 4/4.
            phone.until("4/4 Files", 60, () -> phone.top() instanceof FileTransferActivity
                    && "4/4 Files".contentEquals(((TextView) phone.top().findViewById(R.id.txt_files_transferred)).getText()));
            // Waits for the sender to report that the file arrived.
            phone.awaitMark("got-back", 60);

            // This phone ends the session: cancel, confirm.
            phone.top().findViewById(R.id.img_cancel_transfer).performClick();
            // Confirms the cancel dialog; ending the session opens the report.
            ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
            phone.until("the report", 30, () -> phone.top() instanceof FileTransferReportActivity);
            TwoPhonesTest.checkReportAndClose(phone);
            phone.mark("receiver-report");
            // Waits for the sender's report before pairing again.
            phone.awaitMark("sender-report", 60);

            // A second session, in which this phone vanishes in the middle of a file.
            pair(phone, "qr2.png");
            // The file this phone is partway through receiving when it vanishes.
            File partial = new File(phone.sdcard, "Download/XHAREit/movie.mp4");
            // Spins until the first bytes land, signals the sender, then halts the JVM. The halt
            // runs no finally blocks or shutdown hooks, as with a phone that drops out mid-file.
            Thread vanish = new Thread(() -> {
                while (partial.length() == 0) Thread.onSpinWait();
                try {
                    phone.mark("vanishing");
                } catch (Exception ignored) {
                }
                Runtime.getRuntime().halt(0);
            });
            // A daemon thread, so this thread alone does not keep the JVM running.
            vanish.setDaemon(true);
            vanish.start();
            // The condition is never true, so the looper keeps the transfer going until the halt
            // ends the process.
            phone.until("a file to vanish in", 120, () -> false);
        } finally {
            // Not reached after the halt.
            phone.stop();
        }
    }

    /** Scans the QR image the sender drew; the radio finds the sender's hotspot, joins it and reaches the sender. */
    private static void pair(Phone phone, String png) throws Exception {
        // Waits for the sender's mark for this image, then reads the hotspot name the sender left
        // in the shared folder.
        phone.awaitMark(png, 120);
        String ssid = new String(Files.readAllBytes(new File(phone.shared, "hotspot.ssid").toPath()), "UTF-8");
        WifiDevice.inRange("HomeNet", ssid);
        phone.launch(new Intent(phone.app, QRScannerActivity.class));
        phone.step();
        // The PNG is decoded and shown to the camera as one frame.
        assertTrue("the camera sees the code", CameraDevice.show(BitmapFactory.decodeFile(new File(phone.shared, png).getPath())));
        phone.until("the connecting screen", 30, () -> phone.top() instanceof ConnectingDevicesActivity);
        ConnectivityManager connectivity = phone.app.getSystemService(ConnectivityManager.class);
        // A registered network callback means the app has asked to join.
        phone.until("the join", 30, () -> !shadowOf(connectivity).getNetworkCallbacks().isEmpty());
        // The gateway address comes from two.phones.gateway, where the sender can be reached.
        WifiDevice.onHotspot(ssid, System.getProperty("two.phones.gateway"));
        // Grants are repeated on every check, since the app asks again once it sees the radio on
        // the hotspot.
        phone.until("the transfer screen", 60, () -> {
            WifiDevice.grantRequests(); // The radio answers each network request the app makes.
            return phone.top() instanceof FileTransferActivity;
        });
    }
}
