/*
 * Drives Home and the screens it opens in Robolectric and checks what each one starts, shows or
 * finishes. setUp saves a device profile before each test. home() then builds HomeActivity through
 * create, start and resume, and can first deny all-files access through app ops. Most tests click
 * a view and read the next intent from the application's started-activity queue. That queue is
 * consumed one intent per read, so each assertion sees the next screen started. Dialogs and sheets
 * are looked up through ShadowDialog. Finished screens are checked with isFinishing().
 */
package com.lanmenia.shareapps.filetransfer.shareit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.lanmenia.shareapps.filetransfer.shareit.activity.AboutActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.HomeActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.PermissionDialogActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.QRScannerActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.ReceivedFilesActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.SetDeviceProfileActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.StorageLocationActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.WebViewActivity;
import com.lanmenia.shareapps.filetransfer.shareit.ui.dashboard.DashboardActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import app.prefs.PreferenceStore;
import app.shareit.ui.listeners.CopyrightLinkSpan;

/** Home's actions, its drawer, sheets and exit dialog, and the About and storage screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeScreensTest {

    /**
     * The Robolectric application for the current test, set in setUp before any helper uses it.
     */
    private Application app;

    /**
     * Runs before each test. Home and the profile editor then find a name, a set-profile flag and
     * an avatar already stored.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Gives the environment an external storage directory named sdcard for code that looks one
        // up.
        ShadowEnvironment.addExternalDir("sdcard");
        // A saved profile, as on any visit to Home.
        PreferenceStore store = new PreferenceStore(app);
        store.putString("DEVICE_NAME", "MyPhone");
        store.putBoolean("IS_DEVICE_PROFILE_SET", true);
        // The avatar id goes through the store's own editor field. Only the apply() that follows
        // commits it.
        store.editor = store.preferences.edit().putInt("DEVICE_IMAGE", R.drawable.ic_image2);
        store.editor.apply();
    }

    /**
     * With allFilesAccess false, the app-op denial must be in place before setup(). The access
     * check runs while the activity is being created.
     */
    private HomeActivity home(boolean allFilesAccess) {
        // Robolectric's app ops allow all-files access unless told otherwise
        if (!allFilesAccess) {
            // Sets the op to MODE_IGNORED for this app's uid and package, so Home sees all-files
            // access as not granted.
            shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                    app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        }
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Idling the main looper runs any work the click posted before the queue is read. If no
     * activity was started, getNextStartedActivity returns null and the chained getComponent
     * throws.
     */
    private String clickAndGetStarted(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeActionsOpenTheirScreens() {
        HomeActivity home = home(true);
        // With access granted, no dialog may still be showing right after launch. This covers both
        // the permission sheet and the exit dialog.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));

        assertEquals(DashboardActivity.class.getName(), clickAndGetStarted(home.findViewById(R.id.btn_home_send)));
        // Send records which action led to the Dashboard as "send" under CLICK_ACTION.
        assertEquals("send", new PreferenceStore(app).preferences.getString("CLICK_ACTION", ""));
        assertEquals(ReceivedFilesActivity.class.getName(), clickAndGetStarted(home.findViewById(R.id.btn_home_history)));
        assertEquals(StorageLocationActivity.class.getName(), clickAndGetStarted(home.findViewById(R.id.btn_home_storage)));
        // Robolectric's device fails the receive checks (no write-settings access, no camera, ...)
        home.findViewById(R.id.btn_home_receive).performClick();
        Intent receive = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionDialogActivity.class.getName(), receive.getComponent().getClassName());
        // The permission screen is told which flow asked for it through the "From" extra.
        assertEquals("Scan QR", receive.getStringExtra("From"));
    }

    @Test
    public void receiveOpensTheScannerWhenEveryCheckPasses() {
        // Grants, the GPS provider and Wi-Fi are all set before Home is built. The receive click
        // then finds every check passing and goes straight to the scanner.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        HomeActivity home = home(true);

        assertEquals(QRScannerActivity.class.getName(), clickAndGetStarted(home.findViewById(R.id.btn_home_receive)));
    }

    @Test
    public void drawerOpensAboutAndTheProfileEditor() {
        HomeActivity home = home(true);
        View navigation = null;
        // Scans the toolbar's children for the navigation button. The last ImageButton found wins.
        // If there is none, navigation stays null and the click throws.
        for (int i = 0; i < home.toolbar.getChildCount(); i++) {
            if (home.toolbar.getChildAt(i) instanceof ImageButton) {
                navigation = home.toolbar.getChildAt(i);
            }
        }
        navigation.performClick();
        // The drawer's slide moves on only while the window is drawn.
        View window = home.getWindow().getDecorView();
        // A bitmap canvas the size of the decor view. Drawing into it each step makes the drawer's
        // animation advance.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // At most 50 steps of 20 ms, so the drawer gets up to one second of looper time to open.
        for (int i = 0; i < 50 && !home.drawerLayout.isDrawerOpen(GravityCompat.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            window.draw(canvas);
        }
        assertTrue(home.drawerLayout.isDrawerOpen(GravityCompat.START));

        assertEquals(AboutActivity.class.getName(), clickAndGetStarted(home.findViewById(R.id.nav_about)));
        // Clicked directly rather than through clickAndGetStarted, because the whole intent is
        // needed below to build the editor.
        home.findViewById(R.id.nav_edit_profile).performClick();
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(SetDeviceProfileActivity.class.getName(), edit.getComponent().getClassName());

        // The editor is built from the intent Home sent. It is expected to show the edit heading
        // and the saved name "MyPhone" from setUp.
        SetDeviceProfileActivity editor = Robolectric.buildActivity(SetDeviceProfileActivity.class, edit).setup().get();
        assertEquals(app.getString(R.string.edit_profile), editor.heading.getText().toString());
        assertEquals("MyPhone", editor.etDeviceName.getText().toString());
        editor.imgBack.performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void exitDialogFinishesTheApp() {
        HomeActivity home = home(true);
        // Back on Home does not finish at once; it shows an exit dialog, which becomes the latest
        // dialog.
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());

        exit.findViewById(R.id.btn_exit_confirm).performClick();
        assertFalse(exit.isShowing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void withoutAllFilesAccessHomeAsksForIt() {
        // With all-files access denied, the permission sheet is already showing once setup()
        // returns.
        HomeActivity home = home(false);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());

        sheet.findViewById(R.id.btn_permission_allow).performClick();
        // The allow button uses startActivityForResult, so the request is read from the activity's
        // shadow along with its request code.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(HomeActivity.REQUEST_ALL_FILES_ACCESS, request.requestCode);
        assertEquals("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", request.intent.getAction());
        assertFalse(sheet.isShowing());
    }

    @Test
    public void aboutShowsTheVersionAndItsLinksOpenTheWebView() {
        // Built without an intent extra; the screen is expected to fill the version line itself.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version: 2.0", about.appVersionText.getText().toString());

        about.privacyPolicyText.performClick();
        Intent privacy = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("https://www.filetransfer.example/privacy-policy/", privacy.getStringExtra("url"));
        assertEquals(app.getString(R.string.privacy_policy), privacy.getStringExtra("title"));
        about.termsOfUseText.performClick();
        Intent terms = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("https://www.filetransfer.example/terms-of-use/", terms.getStringExtra("url"));

        Spanned copyright = (Spanned) about.copyrightText.getText();
        CopyrightLinkSpan[] links = copyright.getSpans(0, copyright.length(), CopyrightLinkSpan.class);
        assertEquals(app.getString(R.string.innovana_techlabs_limited),
                copyright.subSequence(copyright.getSpanStart(links[0]), copyright.getSpanEnd(links[0])).toString());
        about.backImage.performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void storageLocationListsFourRowsAndGoesBack() {
        StorageLocationActivity storage = Robolectric.buildActivity(StorageLocationActivity.class).setup().get();
        // Idling lets the list bind and lay out its rows before they are inspected.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> texts = new ArrayList<>();
        collectTexts(storage.recyclerView, texts);
        // getChildCount counts the row views laid out, so all four rows must fit on the configured
        // screen.
        assertEquals(4, storage.recyclerView.getChildCount());
        for (int name : new int[] {R.string.apps, R.string.songs, R.string.photos, R.string.videos}) {
            assertTrue(texts.contains(app.getString(name)));
        }
        storage.imgBack.performClick();
        assertTrue(storage.isFinishing());
    }

    /**
     * Collects text depth-first. Any TextView, including subclasses, adds its text and stops the
     * descent. Other ViewGroups recurse into their children, and all other views are ignored.
     */
    private static void collectTexts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
