/*
 * Drives the receiving side of pairing under Robolectric. The app's own HotSpotService draws the
 * QR image, and the CameraDevice shadow feeds it to the scanner as a camera frame. The scanner
 * hands the decoded JSON to the connecting screen, while WifiDevice plays the radio that finds,
 * joins and reports the sender's hotspot. Tests run the main looper themselves, either moving the
 * clock in 100 ms steps or only running pending work, while the app's background threads run in
 * real time. Sockets held in the sender field or the static link socket are closed after each
 * test, so the next one starts with none.
 */
package com.lanmenia.shareapps.filetransfer.shareit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmenia.shareapps.filetransfer.shareit.activity.ConnectingDevicesActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.FileTransferActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.HomeActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.QRScannerActivity;
import com.lanmenia.shareapps.filetransfer.shareit.service.HotSpotService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.cleanup.HotspotConnectActivity;
import app.prefs.PreferenceStore;
import app.shareit.ui.listeners.ConnectingCountdownTimer;
import app.shareit.ui.listeners.WifiConnectCallable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The receiver scans the sender's QR code, joins its hotspot and opens the control link. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CameraDevice.Provider.class, CameraDevice.Analysis.class},
        instrumentedPackages = {"androidx.camera.core", "androidx.camera.lifecycle"})
public class QrReceiveTest {
    // Hotspot name written into every QR payload here; tests put it in range and report joining it
    // under the same name.
    private static final String SSID = "DIRECT-xy-Alice";
    private final Application app = RuntimeEnvironment.getApplication();
    // Set only by the test that plays the sender over TCP and null otherwise, which is why the
    // teardown checks it.
    private ServerSocket sender;

    @After
    public void closeSockets() throws Exception {
        if (sender != null) {
            sender.close();
        }
        // The link socket is static, so it outlives the activity; closing and nulling it keeps one
        // test's link from being seen by the next.
        if (HotspotConnectActivity.serverLinkSocket != null) {
            HotspotConnectActivity.serverLinkSocket.close();
            HotspotConnectActivity.serverLinkSocket = null;
        }
    }

    // Builds the payload the scanner decodes. The tests show that QR_ID decides acceptance: the
    // app's package name opens the connecting screen, another value is ignored, and a payload
    // without it is rejected with a toast.
    private static String qrJson(String qrId) throws Exception {
        return new JSONObject().put("SSID", SSID).put("Password", "pass1234word").put("DeviceName", "Alice")
                .put("QR_ID", qrId).toString();
    }

    /** The QR image the sender shows, drawn by the sender's own service. */
    private Bitmap senderQr(String text) {
        // The service is created but not started or bound; only its drawing path is used.
        HotSpotService service = Robolectric.buildService(HotSpotService.class).create().get();
        // A one-element array lets the lambda store the bitmap, since locals a lambda captures
        // must be effectively final.
        Bitmap[] drawn = new Bitmap[1];
        service.qrImageStore = (ssid, bitmap) -> drawn[0] = bitmap;
        // The image is read right after this call, so the result is null unless showQrCode passes
        // the bitmap to the store before it returns.
        service.showQrCode(Robolectric.buildActivity(Activity.class).setup().get(), SSID, text);
        return drawn[0];
    }

    private QRScannerActivity openScanner() {
        // Granted before the activity is built, so the scanner goes straight to the camera instead
        // of asking; the denial test takes the other path.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        QRScannerActivity scanner = Robolectric.buildActivity(QRScannerActivity.class).setup().get();
        // Runs the work the activity posted while starting, so the camera analyzer is in place
        // before a test shows it a frame.
        shadowOf(Looper.getMainLooper()).idle();
        return scanner;
    }

    /** Opens the connecting screen as the scanner does, on a device whose profile is set (name Bob, an avatar). */
    private ActivityController<ConnectingDevicesActivity> openConnecting() throws Exception {
        PreferenceStore profile = new PreferenceStore(app);
        // This name is what the receiver sends back to the sender once the link is up.
        profile.putString("DEVICE_NAME", "Bob");
        profile.putString("PROFILE_IMAGE", "");
        // Written through the raw preferences as an int. commit() is synchronous, so the value is
        // stored before the screen reads it, and the avatar can be matched against this resource
        // id.
        profile.preferences.edit().putInt("DEVICE_IMAGE", R.drawable.ic_image2).commit();
        // The same payload the scanner forwards, with the app's own package name as QR_ID.
        Intent intent = new Intent(app, ConnectingDevicesActivity.class).putExtra("SCAN_RESULT", qrJson(app.getPackageName()));
        return Robolectric.buildActivity(ConnectingDevicesActivity.class, intent).setup();
    }

    /** Runs the main looper as time passes, 100 ms a step, until the condition holds or the time is up. */
    private static boolean runUntil(BooleanSupplier done, long millis) throws InterruptedException {
        // With millis 5000 the loop checks at t = 0, 100, ..., 5000, so the clock moves at most
        // 5100 ms before the final check. The short real sleep gives background threads time to
        // post their results.
        for (long t = 0; t <= millis; t += 100) {
            if (done.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        // One last check after the final step, so a condition met on that step still counts.
        return done.getAsBoolean();
    }

    /** Runs the main looper without moving the clock until the condition holds; at most 20 s of real time. */
    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // Uses real time, not looper time, which suits waits on sockets and threads that no timer
        // drives. It returns false rather than failing, so callers assert the result.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    private Intent nextStarted() {
        // Pops the oldest intent started since the last call, or null when there is none; each
        // call consumes one.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void confirmLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Idling after the click runs the work it posts, such as finishing the activity, before
        // the caller checks.
        dialog.findViewById(R.id.btnOK).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scanningTheSendersQrOpensConnectingWithItsJson() throws Exception {
        // Marked as sender first, so the check below shows that opening the scanner switches the
        // role.
        new PreferenceStore(app).setSender(true);
        QRScannerActivity scanner = openScanner();
        assertEquals(View.VISIBLE, scanner.binding.overlayView.getVisibility());
        // This phone is the receiver now.
        assertFalse(new PreferenceStore(app).isSender());
        String json = qrJson(app.getPackageName());

        // The frame goes through the app's analyzer; the scanner must decode it and start the
        // connecting screen with exactly this text.
        assertTrue(CameraDevice.show(senderQr(json)));

        Intent next = nextStarted();
        assertEquals(ConnectingDevicesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(json, next.getStringExtra("SCAN_RESULT"));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void codesThatAreNotTheSendersOpenNothing() throws Exception {
        // A frame with no code in it: the camera keeps scanning.
        QRScannerActivity scanner = openScanner();
        // A blank 64x64 frame that holds no code.
        assertTrue(CameraDevice.show(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)));
        assertNull(nextStarted());
        // The analyzer is still attached, so scanning goes on.
        assertNotNull(CameraDevice.analyzer());
        // Another app's QR_ID: ignored, the scanner stays.
        assertTrue(CameraDevice.show(senderQr(qrJson("com.example.other"))));
        assertNull(nextStarted());
        assertFalse(scanner.isFinishing());
        assertNull(ShadowToast.getLatestToast());
        // Text that is not JSON, or JSON without QR_ID: "scan a valid QR" and the scanner closes.
        for (String text : new String[]{"https://example.com/not-json", "{\"SSID\":\"" + SSID + "\"}"}) {
            // Each pass opens a new scanner, since the last one finished, and clears toasts so
            // that only this pass's toast is checked.
            ShadowToast.reset();
            scanner = openScanner();
            assertTrue(CameraDevice.show(senderQr(text)));
            assertNull(nextStarted());
            assertEquals(app.getString(R.string.scan_valid_qr), ShadowToast.getTextOfLatestToast());
            assertTrue(scanner.isFinishing());
        }
    }

    @Test
    public void scannerAsksForTheCameraAndClosesWhenDenied() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        QRScannerActivity scanner = Robolectric.buildActivity(QRScannerActivity.class).setup().get();
        // Building without the permission makes the scanner request it and leaves no analyzer
        // bound.
        assertEquals(Manifest.permission.CAMERA, shadowOf(scanner).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(CameraDevice.analyzer());

        // Answers with the same request code the scanner used, as Android does when the user
        // refuses.
        scanner.onRequestPermissionsResult(shadowOf(scanner).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});

        // The scanner reports result code 2 to its caller before finishing.
        assertEquals(2, shadowOf(scanner).getResultCode());
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void scannerBackConfirmsThenCloses() {
        QRScannerActivity scanner = openScanner();
        // Back only opens a confirm dialog; the scanner finishes once the dialog is confirmed.
        scanner.onBackPressed();
        assertFalse(scanner.isFinishing());
        confirmLatestDialog();
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void connectingJoinsTheHotspotAnswersTheSenderAndOpensTransfer() throws Exception {
        // Plays the sender on port 6678 at loopback, which is the gateway address
        // WifiDevice.onHotspot reports below, so the app's link reaches this socket. A backlog of
        // 1 is enough for the one receiver.
        sender = new ServerSocket(6678, 1, InetAddress.getByName("127.0.0.1"));
        // Bounds accept, so a receiver that never connects ends the future with an exception
        // instead of hanging it.
        sender.setSoTimeout(20_000);
        // A home network is in range too, so the app must pick the hotspot by its name.
        WifiDevice.inRange("HomeNet", SSID);
        ConnectingDevicesActivity connecting = openConnecting().get();
        // The sender: sends one line, reads the receiver's answer, closes the link.
        CompletableFuture<String> answer = CompletableFuture.supplyAsync(() -> {
            try (Socket link = sender.accept()) {
                link.setSoTimeout(20_000);
                new PrintWriter(link.getOutputStream(), true).println("Connected");
                return new BufferedReader(new InputStreamReader(link.getInputStream())).readLine();
            } catch (Exception e) {
                // The exception text becomes the answer, so a failed link shows its cause in the
                // assertion on the answer.
                return e.toString();
            }
        });
        // The heading takes the device name from the scanned payload.
        assertEquals("Connecting with Alice", ((TextView) connecting.findViewById(R.id.txt_heading)).getText().toString());
        assertEquals(R.drawable.ic_image2,
                shadowOf(((ImageView) connecting.findViewById(R.id.img_profile)).getDrawable()).getCreatedFromResId());

        // The app scans, finds the hotspot and asks for it; the radio joins it.
        assertTrue(runUntil(() -> !shadowOf(connecting.getSystemService(ConnectivityManager.class))
                .getNetworkCallbacks().isEmpty(), 5_000));
        // The radio joins and reports the loopback gateway; this grant answers the request the app
        // registered while scanning.
        WifiDevice.onHotspot(SSID, "127.0.0.1");
        assertEquals(1, WifiDevice.grantRequests());
        // The app checks it is on the hotspot and asks Android for that network.
        assertTrue(runUntil(() -> WifiDevice.grantRequests() > 0, 5_000));

        // The link thread appears only after the second grant and connects to the server socket
        // above.
        assertTrue(runUntil(() -> connecting.connectThread != null, 5_000));
        // The receiver answers the sender's line with its own device name from the profile.
        assertEquals("Bob", answer.get(20, TimeUnit.SECONDS));
        // Idles without moving the clock, so no countdown fires while the link thread finishes.
        assertTrue(waitFor(connecting::isFinishing));
        assertEquals(FileTransferActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The device name from the payload is stored as the connected device.
        assertEquals("Alice", new PreferenceStore(app).getConnectedDeviceName());
        // The sender has closed the link: the app's link thread ends.
        connecting.connectThread.join(5_000);
        assertFalse(connecting.connectThread.isAlive());
    }

    @Test
    public void onTheHotspotAlreadyTheAppRoutesThroughItUntilTheSessionEnds() throws Exception {
        // The hotspot is reported before the screen opens, so the app finds itself already on it.
        WifiDevice.inRange(SSID);
        WifiDevice.onHotspot(SSID, "127.0.0.1");
        ConnectingDevicesActivity connecting = openConnecting().get();
        assertTrue(runUntil(() -> WifiDevice.grantRequests() > 0, 5_000));
        ConnectivityManager connectivity = connecting.getSystemService(ConnectivityManager.class);
        assertNotNull("sockets go over the hotspot, not mobile data", connectivity.getBoundNetworkForProcess());
        assertFalse("the network request is held", shadowOf(connectivity).getNetworkCallbacks().isEmpty());

        // resetEverything releases the held request and unbinds the process, as the two checks
        // after it confirm.
        connecting.resetEverything();
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
        assertNull(connectivity.getBoundNetworkForProcess());
    }

    @Test
    public void joiningBeforeAndroidPKeepsTheUsersOtherSavedNetworks() throws Exception {
        // Granted so the saved-network calls made during the join are allowed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WifiManager wifi = app.getSystemService(WifiManager.class);
        WifiConfiguration home = new WifiConfiguration();
        // Saved SSIDs are stored in quotes, as WifiConfiguration expects for plain names.
        home.SSID = "\"HomeNet\"";
        wifi.addNetwork(home);
        WifiDevice.inRange("HomeNet", SSID);
        ConnectingDevicesActivity connecting = openConnecting().get();

        // Runs the join on the test thread and wraps the screen's countdown timer in the holder
        // the callable takes. The cast needs the field to hold a ConnectingCountdownTimer.
        Object joined = new WifiConnectCallable(connecting.new CountdownHolder(
                (ConnectingCountdownTimer) connecting.countDownTimer)).call();

        assertTrue(wifi.getConfiguredNetworks().stream().anyMatch(saved -> saved.SSID.equals("\"HomeNet\"")));
        assertEquals(Boolean.TRUE, joined);
        // Two saved networks: the home one kept and the hotspot added.
        assertEquals(2, wifi.getConfiguredNetworks().size());
    }

    @Test
    public void withNoSenderTheCountdownShowsRetryWhichOpensTheScanner() throws Exception {
        WifiDevice.inRange(SSID);
        ConnectingDevicesActivity connecting = openConnecting().get();
        View retry = connecting.findViewById(R.id.btn_retry);
        // Retry stays hidden while the countdown runs.
        assertEquals(View.GONE, retry.getVisibility());
        // The join is granted before the radio is on the hotspot: the app asks for the network only once it is.
        assertTrue(runUntil(() -> WifiDevice.grantRequests() > 0, 5_000));
        // For 4 s, with the radio not yet on the hotspot, no further request is made.
        assertFalse(runUntil(() -> WifiDevice.grantRequests() > 0, 4_000));
        WifiDevice.onHotspot(SSID, "127.0.0.1");
        assertTrue(runUntil(() -> WifiDevice.grantRequests() > 0, 5_000));

        // Together the two waits place the retry at about 50 to 61 s of clock after the join:
        // hidden through the first 50 s and shown within the next 11.
        assertFalse(runUntil(() -> retry.getVisibility() == View.VISIBLE, 50_000));
        assertTrue(runUntil(() -> retry.getVisibility() == View.VISIBLE, 11_000));
        // The countdown ending starts no screen by itself.
        assertNull(nextStarted());

        // Retry reopens the scanner and closes this screen.
        retry.performClick();
        assertEquals(QRScannerActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(connecting.isFinishing());
    }

    @Test
    public void cancelThenConfirmGoesHome() throws Exception {
        WifiDevice.inRange(SSID);
        ConnectingDevicesActivity connecting = openConnecting().get();
        assertTrue(runUntil(() -> WifiDevice.grantRequests() > 0, 5_000));

        // Cancel only asks first; the screen stays until the dialog is confirmed.
        connecting.findViewById(R.id.img_cancel_transfer).performClick();
        assertFalse(connecting.isFinishing());
        confirmLatestDialog();

        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(connecting.isFinishing());
        // The network is cleaned up: the request released, the process no longer bound to it.
        ConnectivityManager connectivity = connecting.getSystemService(ConnectivityManager.class);
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
        assertNull(connectivity.getBoundNetworkForProcess());
        // The static hotspot name is cleared as part of the cleanup.
        assertEquals("", HotspotConnectActivity.hotspotSsid);
    }

    @Test
    public void aScreenLeftBeforeTheRadioJoinedAsksForNoNetworkLater() throws Exception {
        WifiDevice.inRange(SSID);
        // The controller is kept so this screen can be taken through pause, stop and destroy.
        ActivityController<ConnectingDevicesActivity> left = openConnecting();
        // The join is granted, but the radio does not report the hotspot yet; the user cancels.
        assertTrue(runUntil(() -> WifiDevice.grantRequests() > 0, 5_000));
        left.get().findViewById(R.id.img_cancel_transfer).performClick();
        confirmLatestDialog();
        // The first screen is fully destroyed before the second one opens.
        left.pause().stop().destroy();

        // The sender's QR is scanned again and this time the radio gets onto the hotspot.
        openConnecting();
        assertTrue(runUntil(() -> WifiDevice.grantRequests() > 0, 5_000));
        WifiDevice.onHotspot(SSID, "127.0.0.1");
        int[] requests = {0};
        // The condition adds each grant count to the total and is never true, since counts are
        // never negative. runUntil therefore runs the full 7 s and sums every request that either
        // screen makes after the hotspot appears.
        runUntil(() -> (requests[0] += WifiDevice.grantRequests()) < 0, 7_000);
        assertEquals("only the open screen asks for the network", 1, requests[0]);
    }
}
