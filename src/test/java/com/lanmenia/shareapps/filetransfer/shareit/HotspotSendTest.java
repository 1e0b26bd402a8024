/*
 * Tests the Send screen, CreateHotspotActivity, end to end. HotspotDevice stands in for the
 * hotspot, and a real localhost TCP socket plays the receiver. open() registers HotSpotService for
 * binding and builds the screen. It then idles the main looper so the posted onStarted or onFailed
 * callback runs. A receiver connects to port 6678 and reads "Connected". The screen opens
 * FileTransferActivity only after the receiver writes its name. HotspotConnectActivity keeps its
 * acceptor thread and sockets in static fields, and AdState holds the selection in statics. setUp
 * and closeLink reset this shared state so tests do not leak ports or counters into one another.
 */
package com.lanmenia.shareapps.filetransfer.shareit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanmenia.shareapps.filetransfer.shareit.activity.CreateHotspotActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.FileTransferActivity;
import com.lanmenia.shareapps.filetransfer.shareit.roomdb.AppDataBase;
import com.lanmenia.shareapps.filetransfer.shareit.transfer.TransferService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ads2.AdState;
import app.cleanup.HotspotConnectActivity;
import app.data.ExecutorHolder;
import app.model.FileItem;
import app.prefs.PreferenceStore;

/** The sender hosts the hotspot, shows the pairing QR code and accepts the receiver on port 6678. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HotspotDevice.class)
public class HotspotSendTest {
    private Application app;
    /**
     * Every socket connectReceiver opened in this test; closeLink closes them all.
     */
    private final List<Socket> receivers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // HotspotDevice's counters, flags and the helper singleton are static and outlive a test.
        // They must be reset before the screen is opened.
        HotspotDevice.reset();
        app = RuntimeEnvironment.getApplication();
        AppDataBase.instance = null; // This test's app, not an earlier test's.
        // What the sender's checklist leaves behind: location granted, Wi-Fi off; the profile is set.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ((WifiManager) app.getSystemService(WifiManager.class)).setWifiEnabled(false);
        // commit() writes synchronously, so the name and avatar are stored before any screen reads
        // them.
        new PreferenceStore(app).preferences.edit().putString("DEVICE_NAME", "Pixel_Ana")
                .putInt("DEVICE_IMAGE", R.drawable.ic_image3).commit();
    }

    /**
     * Order matters here. The thread is interrupted and the server socket is closed to unblock its
     * accept, then the client socket is closed. Only then does the join wait up to 5 s. Clearing
     * the statics afterwards lets the next test's checks, such as listenerThread being null, start
     * from nothing.
     */
    @After
    public void closeLink() throws Exception {
        Thread acceptor = HotspotConnectActivity.listenerThread;
        if (acceptor != null) acceptor.interrupt();
        if (HotspotConnectActivity.serverSocket != null) HotspotConnectActivity.serverSocket.close();
        if (HotspotConnectActivity.clientSocket != null) HotspotConnectActivity.clientSocket.close();
        if (acceptor != null) acceptor.join(5000);
        for (Socket receiver : receivers) receiver.close();
        HotspotConnectActivity.listenerThread = null;
        HotspotConnectActivity.serverSocket = null;
        HotspotConnectActivity.clientSocket = null;
        AdState.selectedFileCount = "";
        AdState.selectedTotalSize = 0;
    }

    @Test
    public void sendScreenHostsHotspotShowsQrAndAcceptsReceiver() throws Exception {
        // Two files chosen on the Dashboard: the Room selection, and the count and size Send hands over.
        onDisk(() -> {
            // The inserts run on the app's disk executor, and onDisk waits for both before the
            // screen opens.
            AppDataBase.getInstance().rootFileDao().insertFile(file("11", "a.jpg", 1_048_576));
            AppDataBase.getInstance().rootFileDao().insertFile(file("12", "b.mp3", 2_097_152));
        });
        // 1_048_576 + 2_097_152 = 3_145_728 bytes, which is exactly 3 MiB. The screen is expected
        // to show it as "3.00 MB".
        AdState.selectedFileCount = "2";
        AdState.selectedTotalSize = 3_145_728;

        CreateHotspotActivity screen = open().get();

        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_network_name).getVisibility());
        assertEquals("AndroidShare_5713", text(screen, R.id.txt_network_name));
        assertEquals("Pixel_Ana", text(screen, R.id.deviceName));
        assertEquals("(2 file(s), 3.00 MB)", text(screen, R.id.txt_transfer_data_size));
        ImageView avatar = screen.findViewById(R.id.profileImage);
        // Checks the avatar was inflated from the stored drawable resource, not merely that some
        // image is set.
        assertEquals(R.drawable.ic_image3, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        // The QR bitmap is decoded back into its JSON payload, which carries the keys SSID,
        // Password, DeviceName and QR_ID.
        JSONObject qr = new JSONObject(decodeQr(screen));
        assertEquals("AndroidShare_5713", qr.getString("SSID"));
        assertEquals("q7Kx2mWp", qr.getString("Password"));
        assertEquals("Pixel_Ana", qr.getString("DeviceName"));
        assertEquals(app.getPackageName(), qr.getString("QR_ID"));
        assertTrue("the transfer and reset code read IS_SENDER", new PreferenceStore(app).isSender());

        Socket receiver = connectReceiver();
        BufferedReader in = new BufferedReader(new InputStreamReader(receiver.getInputStream()));
        // The sender writes "Connected" as its first line once it accepts the socket.
        assertEquals("Connected", in.readLine());
        // Gives the acceptor 200 ms and drains the looper. A null next activity then shows the
        // screen really waits for the name rather than just being slow.
        Thread.sleep(200);
        idle();
        assertEquals("the transfer screen waits for the receiver's name", null, shadowOf(app).getNextStartedActivity());
        // Autoflush on println sends the name line at once.
        new PrintWriter(receiver.getOutputStream(), true).println("Galaxy_Ben");

        // Polled rather than read directly, because the name is handled off the main thread and
        // the start arrives later.
        assertEquals(FileTransferActivity.class.getName(), awaitStartedActivity().getComponent().getClassName());
        assertEquals("Galaxy_Ben", new PreferenceStore(app).getConnectedDeviceName());
        assertTrue(new PreferenceStore(app).isDeviceConnected());
        // startedServices drains the whole started-service queue, so the order in which services
        // were started does not matter.
        assertTrue(startedServices().contains(new ComponentName(app, TransferService.class)));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backAsksFirstThenStopsHotspotAndTheNextOpeningAcceptsAgain() throws Exception {
        ActivityController<CreateHotspotActivity> first = open();
        awaitListening();

        first.get().findViewById(R.id.img_back).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnExit).performClick(); // "Cancel": stay
        idle();
        // Cancel leaves the hotspot reservation open and the screen alive.
        assertTrue(HotspotDevice.running);
        assertFalse(first.get().isFinishing());

        first.get().findViewById(R.id.img_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick(); // "Exit"
        idle();
        assertFalse("the hotspot is stopped", HotspotDevice.running);
        assertTrue(first.get().isFinishing());
        // The first screen is fully destroyed before the second opens. open() then registers a
        // fresh HotSpotService, as the device would after its last client unbound.
        first.pause().stop().destroy();

        CreateHotspotActivity second = open().get();
        assertEquals("AndroidShare_5713", text(second, R.id.txt_network_name));
        // HotspotDevice throws if a start arrives while a hotspot is running. A running hotspot
        // here means the first one was stopped and a new one started.
        assertTrue(HotspotDevice.running);
        Socket receiver = connectReceiver();
        assertEquals("Connected", new BufferedReader(new InputStreamReader(receiver.getInputStream())).readLine());
        new PrintWriter(receiver.getOutputStream(), true).println("Galaxy_Ben");
        assertEquals(FileTransferActivity.class.getName(), awaitStartedActivity().getComponent().getClassName());
        assertTrue("the second screen accepted the receiver", second.isFinishing());
    }

    @Test
    public void hotspotRefusedIsRetriedTwiceThenReported() throws Exception {
        // Requests 1 and 2 are refused and request 3 succeeds, so the screen must retry to show
        // the network.
        HotspotDevice.failuresLeft = 2; // Refused twice, up on the third try.
        CreateHotspotActivity retried = open().get();
        assertEquals(3, HotspotDevice.requests);
        assertEquals("AndroidShare_5713", text(retried, R.id.txt_network_name));
        assertNotNull(((ImageView) retried.findViewById(R.id.qrImage)).getDrawable());
        awaitListening();
        retried.findViewById(R.id.img_back).performClick();
        // Exiting stops the hotspot, so the next start is not refused for one already running.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        idle();

        // Requests 4, 5 and 6 are all refused. The count stopping at 6 shows the screen gives up
        // after three attempts in all.
        HotspotDevice.failuresLeft = 3; // Never comes up.
        CreateHotspotActivity refused = open().get();
        assertEquals(6, HotspotDevice.requests);
        assertEquals(app.getString(R.string.cant_create_hotspot), ShadowToast.getTextOfLatestToast());
        // INVISIBLE rather than GONE, so the layout keeps its place.
        assertEquals(View.INVISIBLE, refused.findViewById(R.id.txt_network_name).getVisibility());
        assertEquals(null, ((ImageView) refused.findViewById(R.id.qrImage)).getDrawable());
        assertEquals("no acceptor without a hotspot", null, HotspotConnectActivity.listenerThread);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void qrCarriesUnusualNamesIntactAndFitsTheScreen() throws Exception {
        // Apostrophe, quotes, backslash and non-ASCII characters must survive QR encoding and JSON
        // escaping unchanged.
        new PreferenceStore(app).preferences.edit().putString("DEVICE_NAME", "Zoë's_\"Tab\"\\5_日本").commit();
        HotspotDevice.ssid = "DIRECT-x9_Zoë";
        HotspotDevice.passphrase = "p\"a{s}s:w,o\\rd";
        CreateHotspotActivity screen = open().get();

        Bitmap qr = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.qrImage)).getDrawable()).getBitmap();
        // At xhdpi, 360 dp is 720 px. Four fifths of that is 576 px.
        assertEquals("4/5 of the 720 px short edge", 576, qr.getWidth());
        JSONObject json = new JSONObject(decodeQr(screen));
        assertEquals("DIRECT-x9_Zoë", json.getString("SSID"));
        assertEquals("p\"a{s}s:w,o\\rd", json.getString("Password"));
        assertEquals("Zoë's_\"Tab\"\\5_日本", json.getString("DeviceName"));
        assertEquals(app.getPackageName(), json.getString("QR_ID"));
        // Waits for the acceptor's socket to be set, so closeLink finds it and closes it.
        awaitListening();
    }

    // --- helpers ---

    /** Send's screen as the user reaches it, with the device binding HotSpotService for it. */
    private ActivityController<CreateHotspotActivity> open() {
        // Must run before the build, since the screen binds HotSpotService during setup().
        HotspotDevice.serveHotSpotService(app);
        ActivityController<CreateHotspotActivity> controller = Robolectric.buildActivity(CreateHotspotActivity.class).setup();
        // Delivers the hotspot callbacks HotspotDevice posted to the main looper, along with what
        // the screen does in response.
        idle();
        return controller;
    }

    /**
     * Retries every 50 ms for up to 5 s while the acceptor is not yet listening, closing each
     * failed socket. Each connect waits at most 1 s. A read timeout of 5 s makes a missing line
     * fail instead of hanging.
     */
    private Socket connectReceiver() throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        while (true) {
            Socket socket = new Socket();
            try {
                socket.connect(new InetSocketAddress("127.0.0.1", 6678), 1000);
                socket.setSoTimeout(5000);
                receivers.add(socket);
                return socket;
            } catch (IOException e) {
                socket.close();
                if (System.currentTimeMillis() > deadline) throw new AssertionError("nobody listens on 6678", e);
                Thread.sleep(50);
            }
        }
    }

    /** The app's acceptor has its port open (a probe connection would count as the receiver). */
    private static void awaitListening() throws InterruptedException {
        // Polls the static server socket every 20 ms rather than connecting. A probe connection
        // would be taken as the receiver.
        long deadline = System.currentTimeMillis() + 5000;
        while (HotspotConnectActivity.serverSocket == null || !HotspotConnectActivity.serverSocket.isBound()) {
            if (System.currentTimeMillis() > deadline) fail("nobody listens on 6678");
            Thread.sleep(20);
        }
    }

    /**
     * Reading drains the shadow's queue, so a second call in the same test returns only services
     * started since.
     */
    private List<ComponentName> startedServices() {
        List<ComponentName> started = new ArrayList<>();
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            started.add(i.getComponent());
        }
        return started;
    }

    /**
     * Each 20 ms step idles the looper and then reads the queue, for up to 5 s. fail throws, so
     * the trailing return is never reached.
     */
    private Intent awaitStartedActivity() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline) {
            idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        fail("no activity started");
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(CreateHotspotActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Copies the ARGB pixels, and HybridBinarizer turns them into black and white. The UTF-8 hint
     * lets non-ASCII payload characters decode intact.
     */
    private static String decodeQr(CreateHotspotActivity screen) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.qrImage)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        return new QRCodeReader().decode(image, Collections.singletonMap(DecodeHintType.CHARACTER_SET,
                StandardCharsets.UTF_8.name())).getText();
    }

    /**
     * Title and name are the same file name, and the path is built under /sdcard/Download/.
     */
    private static FileItem file(String id, String name, long size) {
        FileItem item = new FileItem();
        item.id = id;
        item.title = name;
        item.name = name;
        item.path = "/sdcard/Download/" + name;
        item.size = size;
        return item;
    }

    /**
     * FutureTask.get waits up to 10 s. It rethrows any failure of the work wrapped in an
     * ExecutionException, so a failed insert fails the test.
     */
    private static void onDisk(Runnable work) throws Exception {
        FutureTask<Void> task = new FutureTask<>(work, null);
        ExecutorHolder.getInstance().diskExecutor.execute(task);
        task.get(10, TimeUnit.SECONDS);
    }
}
