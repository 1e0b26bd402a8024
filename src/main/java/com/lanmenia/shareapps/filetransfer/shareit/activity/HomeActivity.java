/*
 * Main screen that routes its buttons and drawer items through one click handler and keeps two
 * dialogs and a Play update manager across its lifecycle. onCreate builds the drawer toggle,
 * requests an interstitial only when a network is connected, and starts the update check. onResume
 * re-checks storage access on every return, so the permission sheet keeps reappearing until access
 * exists and closes once it does. Both permission result paths fall back to that same sheet.
 * onDestroy unregisters the install listener and dismisses open dialogs.
 */
package com.lanmenia.shareapps.filetransfer.shareit.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.lanmenia.shareapps.filetransfer.shareit.R;

import app.ads2.AppUtils;
import app.ads2.NativeAdHelper;
import app.cleanup.HotspotConnectActivity;
import app.shareit.ui.listeners.AppUpdateSuccessListener;
import app.shareit.ui.listeners.DialogDismissListener;
import app.shareit.ui.listeners.DialogExitClickListener;
import app.shareit.ui.listeners.DrawerToggleListener;
import app.shareit.ui.listeners.HomeDrawerToggle;
import app.shareit.ui.listeners.HomeExitClickListener;
import app.shareit.ui.listeners.InstallStateListener;
import app.shareit.ui.listeners.RequestStoragePermissionClickListener;

/**
 * The main screen. Its four actions (send, receive, history, storage) store CLICK_ACTION and go
 * through the interstitial, whose dismissal (InterstitialCallback) opens the screen; with no
 * interstitial loaded the screen opens at once. The drawer leads to About and to the profile
 * editor. Without storage access a sheet asks for it (2296 all-files access, or 896), and back
 * asks before leaving the app. A Play in-app update check runs on start.
 */
public class HomeActivity extends HotspotConnectActivity implements View.OnClickListener {

    /**
     * These request codes are only compared here, in the two result callbacks below; whatever
     * starts those requests must use the same values.
     */
    public static final int REQUEST_ALL_FILES_ACCESS = 2296;
    public static final int REQUEST_STORAGE = 896;
    public static final int REQUEST_UPDATE = 987;

    public DrawerLayout drawerLayout;
    public Toolbar toolbar;
    public HomeDrawerToggle drawerToggle;
    public Dialog permissionDialog;
    public Dialog exitDialog;
    public AppUpdateManager appUpdateManager;
    public InstallStateUpdatedListener installStateListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.home_toolbar);
        toolbar.setTitle(R.string.app_name);
        drawerToggle = new HomeDrawerToggle(this, this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        toolbar.setNavigationOnClickListener(new DrawerToggleListener(this));

        findViewById(R.id.btn_home_send).setOnClickListener(this);
        findViewById(R.id.btn_home_receive).setOnClickListener(this);
        findViewById(R.id.btn_home_history).setOnClickListener(this);
        findViewById(R.id.btn_home_storage).setOnClickListener(this);
        findViewById(R.id.nav_about).setOnClickListener(this);
        findViewById(R.id.nav_edit_profile).setOnClickListener(this);

        // With no network, no interstitial is requested, so every later openAction takes the path
        // where none is loaded.
        if (AppUtils.isNetworkConnected(appContext)) {
            NativeAdHelper.loadInterstitial(activity);
        }
        checkForUpdate();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on each resume, including the return from the system settings screen, so
        // granting access there closes the sheet even without a result callback.
        if (!AppUtils.hasStoragePermission(this)) {
            showPermissionDialog();
        } else if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_home_send) {
            // The four strings are the values stored as CLICK_ACTION; whatever reads that key must
            // match them exactly.
            openAction("send");
        } else if (id == R.id.btn_home_receive) {
            openAction("receive");
        } else if (id == R.id.btn_home_history) {
            openAction("history");
        } else if (id == R.id.btn_home_storage) {
            openAction("storage");
        } else if (id == R.id.nav_about) {
            // The drawer is shut before the next screen starts, so it is closed when the user
            // comes back.
            drawerLayout.closeDrawer(GravityCompat.START);
            startActivity(new Intent(activity, AboutActivity.class));
        } else if (id == R.id.nav_edit_profile) {
            drawerLayout.closeDrawer(GravityCompat.START);
            startActivity(new Intent(activity, SetDeviceProfileActivity.class).putExtra("From", "Home"));
        }
    }

    /** Stores the action for InterstitialCallback, then shows the interstitial or goes straight on. */
    public void openAction(String action) {
        // The action must be stored before the ad is shown, because the screen chosen after the
        // ad, or with no ad at all, is read from CLICK_ACTION.
        sessionStore.putString("CLICK_ACTION", action);
        NativeAdHelper.showInterstitial(activity);
    }

    /** The storage sheet; it cannot be cancelled, only answered (Allow) or left (Exit). */
    public void showPermissionDialog() {
        // The sheet is built once and then reused, so later calls never add a second dialog or a
        // second set of listeners.
        if (permissionDialog == null) {
            permissionDialog = new Dialog(activity, R.style.WideDialog);
            permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            permissionDialog.setCancelable(false);
            permissionDialog.setContentView(R.layout.dialog_home_storage_permission);
            permissionDialog.findViewById(R.id.btn_permission_allow)
                    .setOnClickListener(new RequestStoragePermissionClickListener(this));
            permissionDialog.findViewById(R.id.btn_permission_exit)
                    .setOnClickListener(new HomeExitClickListener(this));
        }
        // The isShowing check makes repeated calls from onResume and both result callbacks
        // harmless, because the sheet is never shown twice at once.
        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

    public void showExitDialog() {
        // Unlike the storage sheet, a new exit dialog is built on each call and is cancellable by
        // default; the field keeps only the latest one, which is the one onDestroy dismisses.
        exitDialog = new Dialog(activity, R.style.WideDialog);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.dialog_home_exit);
        exitDialog.findViewById(R.id.btn_exit_confirm).setOnClickListener(new DialogExitClickListener(this, exitDialog));
        exitDialog.findViewById(R.id.btn_exit_cancel).setOnClickListener(new DialogDismissListener(exitDialog));
        exitDialog.show();
    }

    /**
     * Play in-app update: registers the install listener and asks for the update info; an
     * available update starts the flexible flow (AppUpdateSuccessListener).
     */
    public void checkForUpdate() {
        appUpdateManager = AppUpdateManagerFactory.create(appContext);
        installStateListener = new InstallStateListener(this);
        // The listener stays registered from here until onDestroy unregisters it.
        appUpdateManager.registerListener(installStateListener);
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new AppUpdateSuccessListener(this));
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first. super.onBackPressed is never called, so back alone
        // never finishes this activity; leaving goes through the exit dialog.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            showExitDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not consulted here; all-files access is checked directly after
        // returning from settings.
        if (requestCode == REQUEST_ALL_FILES_ACCESS && !AppUtils.hasStoragePermission(this)) {
            showPermissionDialog();
        } else if (requestCode == REQUEST_UPDATE && resultCode != RESULT_OK) {
            // A declined or failed update is only logged, and the screen carries on as before.
            Log.e(logTag, "Update flow failed, result " + resultCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied runtime request brings the sheet back, so the only way forward without access
        // is the sheet's Exit button.
        if (requestCode == REQUEST_STORAGE && !AppUtils.hasStoragePermission(this)) {
            showPermissionDialog();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering stops the update manager from calling a listener that is tied to a
        // destroyed activity.
        if (appUpdateManager != null && installStateListener != null) {
            appUpdateManager.unregisterListener(installStateListener);
        }
        // Dialogs are dismissed before super.onDestroy, so no dialog window outlives the activity
        // it belongs to.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        super.onDestroy();
    }
}
