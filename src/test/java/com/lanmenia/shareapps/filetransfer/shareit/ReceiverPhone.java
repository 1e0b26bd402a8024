// The receiving phone of TwoPhonesTest, run in a second JVM (JUnitCore); the name keeps surefire from running it alone.
package com.lanmenia.shareapps.filetransfer.shareit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.lanmenia.shareapps.filetransfer.shareit.activity.FileTransferActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.FileTransferReportActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.HomeActivity;
import com.lanmenia.shareapps.filetransfer.shareit.roomdb.AppDataBase;
import com.lanmenia.shareapps.filetransfer.shareit.ui.dashboard.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import app.cleanup.HotspotConnectActivity;
import app.data.ExecutorHolder;
import app.model.FileItem;

@RunWith(RobolectricTestRunner.class)
public class ReceiverPhone {

    @Test
    public void receive() throws Exception {
        File shared = new File(System.getProperty("two.phones.dir"));
        Phone phone = new Phone(shared, "receiver");
        File sdcard = TwoPhonesTest.device(phone, "Receiver phone");
        try {
            pair(phone, "qr.png");

            phone.until("the transfer screen", 60, () -> phone.top() instanceof FileTransferActivity);
            TextView files = phone.top().findViewById(R.id.txt_files_transferred);
            phone.until("3/3 Files", 60, () -> "3/3 Files".contentEquals(files.getText()));
            TwoPhonesTest.assertShown(phone.top(), R.id.txt_bytes_transferred, "Transferred: " + app.ads2.FileSizeFormatter.formatSize(TwoPhonesTest.total()));
            for (String name : TwoPhonesTest.SENT) {
                assertArrayEquals(name, Files.readAllBytes(new File(shared, "sender/" + name).toPath()),
                        Files.readAllBytes(new File(sdcard, "Download/XHAREit/" + new File(name).getName()).toPath()));
            }
            phone.mark("received");

            // send back one file: pick it on the dashboard in session mode, press Send
            phone.top().findViewById(R.id.btn_send_more).performClick();
            phone.until("the dashboard", 30, () -> phone.top() instanceof DashboardActivity);
            DashboardActivity dashboard = (DashboardActivity) phone.top();
            FileItem picked = TwoPhonesTest.file(new File(sdcard, TwoPhonesTest.BACK), 250_000);
            ExecutorHolder.getInstance().diskExecutor.execute(() -> AppDataBase.getInstance().rootFileDao().insert(picked));
            dashboard.onListLoaded(Collections.singletonList(picked));
            phone.step();
            dashboard.sendFileButton.performClick();
            phone.until("4/4 Files", 60, () -> phone.top() instanceof FileTransferActivity
                    && "4/4 Files".contentEquals(((TextView) phone.top().findViewById(R.id.txt_files_transferred)).getText()));
            phone.awaitMark("got-back", 60);

            // end the session here: cancel, confirm
            phone.top().findViewById(R.id.img_cancel_transfer).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
            phone.until("the report", 30, () -> phone.top() instanceof FileTransferReportActivity);
            TwoPhonesTest.checkReportAndClose(phone);
            phone.mark("receiver-report");
            phone.awaitMark("sender-report", 60);

            // a second session, in which this phone vanishes in the middle of a file
            pair(phone, "qr2.png");
            File partial = new File(sdcard, "Download/XHAREit/movie.mp4");
            Thread vanish = new Thread(() -> {
                while (partial.length() == 0) Thread.onSpinWait();
                try {
                    phone.mark("vanishing");
                } catch (Exception ignored) {
                }
                Runtime.getRuntime().halt(0);
            });
            vanish.setDaemon(true);
            vanish.start();
            phone.until("a file to vanish in", 120, () -> false);
        } finally {
            phone.stop();
        }
    }

    /** Scans the QR image the sender drew, joins it and opens the link. */
    private static void pair(Phone phone, String png) throws Exception {
        phone.awaitMark(png, 120);
        HotspotConnectActivity home = phone.launch(new Intent(phone.app, HomeActivity.class));
        home.connectToHost("127.0.0.1");
    }
}
