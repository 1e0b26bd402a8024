/*
 * Drives PermissionDialogActivity through its three-step checklist for sending and receiving, and
 * also checks how Home's receive button chooses between the checklist and the scanner. setUp makes
 * every check pass by setting up app ops, airplane mode, Wi-Fi, GPS and runtime permissions in
 * Robolectric's shadows. Each test then breaks some checks, opens the activity with open and walks
 * its steps with click. comeBack replays the lifecycle so the checklist re-reads device state, and
 * answerPermissions feeds a permission result back into the activity. The main looper is idled
 * after each action so posted UI work runs before the assertions.
 */
package com.lanmenia.shareapps.filetransfer.shareit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.lanmenia.shareapps.filetransfer.shareit.activity.CreateHotspotActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.HomeActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.PermissionDialogActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.QRScannerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWifiManager;

import java.io.File;

import app.dialog.listeners.PermissionFragment;

/** The checklist PermissionDialogActivity shows before sending ("Generate QR") or receiving ("Scan QR"). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PermissionChecklistTest.ShadowHotspotWifiManager.class)
public class PermissionChecklistTest {
    /** Stand-in for the device's hotspot state, which Robolectric's WifiManager does not keep. */
    @Implements(WifiManager.class)
    public static class ShadowHotspotWifiManager extends ShadowWifiManager {
        /**
         * Read by the shadowed isWifiApEnabled. It is static because Robolectric builds the shadow
         * instance itself, so tests set the flag on the class and setUp resets it.
         */
        static boolean apEnabled;

        @Implementation
        protected boolean isWifiApEnabled() {
            return apEnabled;
        }
    }

    /**
     * App-op codes passed as the op argument of ShadowAppOpsManager.setMode by writeSettings and
     * allFilesAccess.
     */
    private static final int OP_WRITE_SETTINGS = 23;
    private static final int OP_MANAGE_EXTERNAL_STORAGE = 92;

    private Application app;
    /**
     * Replaced by each open and used by comeBack, click and answerPermissions, so those helpers
     * always act on the most recently opened activity.
     */
    private ActivityController<PermissionDialogActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The flag is static, so a true value would otherwise survive into the next test or into
        // the next pass of homeReceiveOpensTheChecklistWhenAnyCheckFails.
        ShadowHotspotWifiManager.apEnabled = false;
        ShadowEnvironment.addExternalDir(new File("target/device/sdcard").getAbsolutePath());
        // Every row passes unless a test says otherwise.
        allFilesAccess(true);
        writeSettings(true);
        ShadowSettings.setAirplaneMode(false);
        wifi().setWifiEnabled(true);
        // With the gps provider enabled, the location-services row passes.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled("gps", true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private WifiManager wifi() {
        return (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * on maps to MODE_ALLOWED and off to MODE_ERRORED, for this app's uid and package only.
     */
    private void allFilesAccess(boolean on) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(OP_MANAGE_EXTERNAL_STORAGE, Process.myUid(),
                app.getPackageName(), on ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    private void writeSettings(boolean on) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(OP_WRITE_SETTINGS, Process.myUid(),
                app.getPackageName(), on ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /**
     * from goes into the "From" extra; the tests use "Generate QR" for sending and "Scan QR" for
     * receiving. The fragment is looked up by the activity's TAG, so this returns null if no
     * fragment was added under that tag.
     */
    private PermissionFragment open(String from) {
        controller = Robolectric.buildActivity(PermissionDialogActivity.class,
                new Intent(app, PermissionDialogActivity.class).putExtra("From", from)).setup();
        // Lets work the activity posted during setup run before the fragment lookup.
        idle();
        return (PermissionFragment) controller.get().getSupportFragmentManager().findFragmentByTag(PermissionDialogActivity.TAG);
    }

    private void idle() {
        // Robolectric holds posted main-thread tasks until the looper is idled, so each UI action
        // in these tests is followed by this call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user went to another screen (settings, a permission prompt) and came back. */
    private void comeBack() {
        // Runs onPause, onStop, onRestart, onStart and onResume in order; the tests rely on this
        // pass for rows to re-read device state.
        controller.pause().stop().restart().resume();
        idle();
    }

    private void click(int id) {
        controller.get().findViewById(id).performClick();
        idle();
    }

    private String nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Gives the class name for explicit intents and the action for implicit ones such as
        // settings screens, or null when the queue is empty. Each call consumes one queued start.
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    /** Answers the pending runtime permission prompt the way Android does: its result comes back to the activity. */
    private String[] answerPermissions(boolean granted) {
        ShadowActivity.IntentForResult prompt;
        // Skips earlier for-result starts, such as settings screens, until it reaches the runtime
        // permission request; it fails if none is queued.
        do {
            prompt = shadowOf(controller.get()).getNextStartedActivityForResult();
            assertNotNull(prompt);
        } while (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(prompt.intent.getAction()));
        String[] names = prompt.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        // 0 and -1 are PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED, one result for
        // each requested name.
        java.util.Arrays.fill(results, granted ? 0 : -1);
        // Keeps the shadow's permission state in line with the delivered result, so later
        // checkSelfPermission calls agree with it.
        if (granted) shadowOf(app).grantPermissions(names);
        else shadowOf(app).denyPermissions(names);
        // Passing back the request intent lets the shadow match the result to the request code the
        // activity used.
        shadowOf(controller.get()).receiveResult(prompt.intent, android.app.Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        idle();
        return names;
    }

    @Test
    public void sendingTicksRowsAsTheUserFixesThemThenOkOpensTheHotspotScreen() {
        // Only storage fails at first. Wi-Fi is still on from setUp, so the Wi-Fi-off row starts
        // unchecked as well, and Next stays disabled until both rows pass.
        allFilesAccess(false);
        PermissionFragment f = open("Generate QR");
        assertFalse(f.storageRb.isChecked());
        assertFalse(f.wifiOffRb.isChecked());
        assertTrue(f.hotspotRb.isChecked());
        assertFalse(f.nextButton1.isEnabled());
        assertEquals(View.GONE, f.cameraLayout.getVisibility());

        // Storage row: the all-files access screen; the user allows it and comes back.
        click(R.id.ll_storage_permission);
        // The storage row starts its screen for a result, unlike the Wi-Fi row, which is read from
        // the plain start queue.
        ShadowActivity.IntentForResult forResult = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", forResult.intent.getAction());
        allFilesAccess(true);
        // The result is delivered before comeBack, in the same order Android uses:
        // onActivityResult comes before onResume.
        shadowOf(controller.get()).receiveResult(forResult.intent, android.app.Activity.RESULT_OK, null);
        comeBack();
        assertTrue(f.storageRb.isChecked());
        assertFalse(f.nextButton1.isEnabled());

        // Wi-Fi-off row: the Wi-Fi settings screen; the user turns Wi-Fi off and comes back
        click(R.id.ll_turn_off_wifi_permission);
        assertEquals("android.settings.WIFI_SETTINGS", nextStarted());
        wifi().setWifiEnabled(false);
        comeBack();
        assertTrue(f.wifiOffRb.isChecked());
        // All three step-one rows now pass, so Next is enabled.
        assertTrue(f.nextButton1.isEnabled());

        click(R.id.btn_next_1);
        assertEquals(View.VISIBLE, f.permissionDialog2.getVisibility());
        // When sending, the Wi-Fi row of step two is hidden, and Next is enabled without any
        // further action.
        assertEquals(View.GONE, f.wifiLayout.getVisibility());
        assertTrue(f.nextButton2.isEnabled());
        click(R.id.btn_next_2);
        assertTrue(f.okButton.isEnabled());
        click(R.id.btn_ok);
        assertEquals(CreateHotspotActivity.class.getName(), nextStarted());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void receivingWithEverythingOnOpensTheScanner() {
        // With setUp's defaults, every row on all three steps passes, and the Wi-Fi-off row is
        // hidden when receiving.
        PermissionFragment f = open("Scan QR");
        assertTrue(f.storageRb.isChecked() && f.hotspotRb.isChecked());
        assertEquals(View.GONE, f.wifiOffLayout.getVisibility());
        click(R.id.btn_next_1);
        assertTrue(f.aeroplaneModeRb.isChecked() && f.writePermissionRb.isChecked() && f.wifiRb.isChecked());
        click(R.id.btn_next_2);
        assertTrue(f.locationRb.isChecked() && f.locationServicesRb.isChecked() && f.cameraRb.isChecked());
        click(R.id.btn_ok);
        assertEquals(QRScannerActivity.class.getName(), nextStarted());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void aRecreatedChecklistKeepsOneSheet() { // E.g. after a rotation.
        open("Scan QR");
        controller.recreate();
        idle();
        // Counts PermissionFragment instances because the fragment manager restores fragments on
        // recreate, so adding the fragment again would leave two sheets. The back stack must also
        // hold exactly one entry.
        int sheets = 0;
        for (androidx.fragment.app.Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof PermissionFragment) sheets++;
        }
        assertEquals(1, sheets);
        assertEquals(1, controller.get().getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void deniedCameraKeepsOkDisabledAndItsSheetAsksForTheCameraAgain() {
        // Only the camera fails, and no rationale is set yet, so the first click goes straight to
        // the runtime prompt.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        PermissionFragment f = open("Scan QR");
        click(R.id.btn_next_1);
        click(R.id.btn_next_2);
        assertFalse(f.cameraRb.isChecked());
        assertFalse(f.okButton.isEnabled());

        click(R.id.ll_camera);
        // Denied once: Android would show the rationale, so the sheet's OK asks again rather than opening settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // After the denial, the activity shows a sheet whose title is the camera string, and both
        // the row and OK stay unchecked and disabled.
        assertTrue(java.util.Arrays.asList(answerPermissions(false)).contains(Manifest.permission.CAMERA));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals(app.getString(R.string.camera), ((TextView) sheet.findViewById(R.id.dialog_txt_title)).getText().toString());
        assertFalse(f.cameraRb.isChecked());
        assertFalse(f.okButton.isEnabled());

        // Pressing the sheet's OK closes the sheet and, because a rationale is now due, starts a
        // new runtime prompt.
        sheet.findViewById(R.id.btnOK).performClick();
        idle();
        assertFalse(sheet.isShowing());
        // The sheet's request is the camera's (code 899): granting it ticks the camera row.
        assertArrayEquals(controller.get().cameraPermissions, answerPermissions(true));
        assertTrue(f.cameraRb.isChecked());
        assertTrue(f.okButton.isEnabled());
    }

    @Test
    public void cancelFinishesOnEveryStep() {
        // Step 0 cancels on the first page, step 1 after one Next and step 2 after two. Each pass
        // opens a fresh activity, which replaces controller.
        for (int step = 0; step < 3; step++) {
            open("Scan QR");
            if (step > 0) click(R.id.btn_next_1);
            if (step > 1) click(R.id.btn_next_2);
            click(new int[]{R.id.tv_cancel_1, R.id.tv_cancel_2, R.id.tv_cancel_3}[step]);
            assertTrue(controller.get().isFinishing());
            // Cancelling must start nothing, so the started-activity queue must be empty.
            assertNull(nextStarted());
        }
    }

    private String nextForResult() {
        // Gives the action of the next for-result start, or null when none is queued. Each call
        // consumes one entry.
        ShadowActivity.IntentForResult next = shadowOf(controller.get()).getNextStartedActivityForResult();
        return next == null ? null : next.intent.getAction();
    }

    @Test
    public void hotspotRowOpensTetheringAndTicksOnceTheHotspotIsOff() {
        // The hotspot is on and Wi-Fi is off, so only the hotspot row fails.
        ShadowHotspotWifiManager.apEnabled = true;
        wifi().setWifiEnabled(false);
        PermissionFragment f = open("Generate QR");
        assertFalse(f.hotspotRb.isChecked());
        assertFalse(f.nextButton1.isEnabled());
        click(R.id.ll_hotspot_permission);
        Intent tether = shadowOf(app).getNextStartedActivity();
        // The hotspot row opens the tethering page of the Settings app through an explicit
        // component, not through an action.
        assertEquals("com.android.settings.TetherSettings", tether.getComponent().getClassName());
        ShadowHotspotWifiManager.apEnabled = false;
        comeBack();
        assertTrue(f.hotspotRb.isChecked());
        assertTrue(f.nextButton1.isEnabled());
    }

    @Test
    public void receiveSettingsRowsOpenTheirScreensAndTickWhenTheUserComesBack() {
        // Every step-two and step-three check fails, apart from the camera.
        ShadowSettings.setAirplaneMode(true);
        writeSettings(false);
        wifi().setWifiEnabled(false);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled("gps", false);
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        PermissionFragment f = open("Scan QR");
        click(R.id.btn_next_1);
        assertFalse(f.aeroplaneModeRb.isChecked() || f.writePermissionRb.isChecked() || f.wifiRb.isChecked());
        assertFalse(f.nextButton2.isEnabled());
        click(R.id.ll_aeroplane_mode);
        // Each row click queues its own for-result start, and the three starts are read in click
        // order.
        assertEquals("android.settings.AIRPLANE_MODE_SETTINGS", nextForResult());
        click(R.id.ll_write_permission);
        assertEquals("android.settings.action.MANAGE_WRITE_SETTINGS", nextForResult());
        click(R.id.ll_wifi);
        assertEquals("android.settings.panel.action.INTERNET_CONNECTIVITY", nextForResult());
        ShadowSettings.setAirplaneMode(false);
        writeSettings(true);
        wifi().setWifiEnabled(true);
        // A single return re-reads all three rows at once.
        comeBack();
        assertTrue(f.aeroplaneModeRb.isChecked() && f.writePermissionRb.isChecked() && f.wifiRb.isChecked());

        click(R.id.btn_next_2);
        assertFalse(f.locationRb.isChecked() || f.locationServicesRb.isChecked());
        assertFalse(f.okButton.isEnabled());
        click(R.id.ll_location_services);
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", nextForResult());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled("gps", true);
        comeBack();
        assertTrue(f.locationServicesRb.isChecked());
        click(R.id.ll_location);
        // The location row requests exactly the activity's locationPermissions array, and granting
        // it ticks the row and enables OK.
        assertArrayEquals(controller.get().locationPermissions, answerPermissions(true));
        assertTrue(f.locationRb.isChecked());
        assertTrue(f.okButton.isEnabled());
    }

    @Test
    public void deniedLocationSheetClosesOnExitAndOpensAppSettingsOnOk() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        PermissionFragment f = open("Scan QR");
        click(R.id.btn_next_1);
        click(R.id.btn_next_2);
        // Runs the denied-location path twice, closing the sheet first with Exit and then with OK.
        // Both ways must leave the row unchecked.
        for (int button : new int[]{R.id.btnExit, R.id.btnOK}) {
            click(R.id.ll_location);
            answerPermissions(false);
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertEquals(app.getString(R.string.location), ((TextView) sheet.findViewById(R.id.dialog_txt_title)).getText().toString());
            sheet.findViewById(button).performClick();
            idle();
            assertFalse(sheet.isShowing());
            assertFalse(f.locationRb.isChecked());
        }
        // Android shows no rationale after a refusal to ask again, so OK leads to the app's settings page
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", nextStartedAfterPrompts());
    }

    /**
     * Drains the started-activity queue, skipping permission request intents, and returns the
     * first other action or class name, or null when the queue is empty.
     */
    private String nextStartedAfterPrompts() {
        String action;
        do {
            action = nextStarted();
        } while ("android.content.pm.action.REQUEST_PERMISSIONS".equals(action));
        return action;
    }

    /** Home's receive action: the scanner opens only when every check passes, otherwise the checklist does. */
    @Test
    public void homeReceiveOpensTheChecklistWhenAnyCheckFails() {
        // Built once for the whole test: setUp only resets shadows, and the button reads device
        // state each time it is clicked.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        // Each entry breaks exactly one of the checks that setUp makes pass.
        Runnable[] failures = {
                () -> writeSettings(false),
                () -> ShadowSettings.setAirplaneMode(true),
                () -> wifi().setWifiEnabled(false),
                () -> shadowOf(app).denyPermissions(Manifest.permission.CAMERA),
                () -> shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION),
                () -> shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled("gps", false),
                () -> allFilesAccess(false),
                () -> ShadowHotspotWifiManager.apEnabled = true,
        };
        for (Runnable failure : failures) {
            // Restores the all-pass state first, so only this entry's check fails.
            setUp();
            failure.run();
            // Clears earlier starts so that only the start caused by this click is read.
            shadowOf(app).clearNextStartedActivities();
            home.findViewById(R.id.btn_home_receive).performClick();
            idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(PermissionDialogActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("Scan QR", next.getStringExtra("From"));
        }
        // With everything passing again, the receive click must go to the scanner instead.
        setUp();
        home.findViewById(R.id.btn_home_receive).performClick();
        idle();
        assertEquals(QRScannerActivity.class.getName(), nextStarted());
    }
}
