/*
 * Handles a click on the permission dialog's button. It dismisses the dialog first, then takes one
 * of three paths chosen by the two flags. With wifiRequired set it opens the app's settings
 * screen. Otherwise, with cameraRequired set, it requests the activity's cameraPermissions with
 * code 899 if write storage or camera is not granted. With neither flag, it requests
 * storagePermissions with code 896 if read storage is not granted. The activity's permission
 * result callback receives these request codes.
 */
package app.shareit.ui.listeners;

import android.app.Dialog;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.cleanup.HotspotConnectActivity;

import com.lanmenia.shareapps.filetransfer.shareit.activity.SetDeviceProfileActivity;

import java.util.Objects;

public final class PermissionClickListener implements View.OnClickListener {
    public final boolean $cameraRequired;
    public final Dialog $dialog;
    public final boolean $wifiRequired;
    public final SetDeviceProfileActivity activity;

    public PermissionClickListener(SetDeviceProfileActivity setDeviceProfileActivity, Dialog dialog, boolean z, boolean z2) {
        this.activity = setDeviceProfileActivity;
        this.$dialog = dialog;
        this.$wifiRequired = z;
        this.$cameraRequired = z2;
    }

    @Override
    public final void onClick(View view) {
        HotspotConnectActivity hotspotConnectActivity = this.activity;
        Dialog dialog = this.$dialog;
        boolean z = this.$wifiRequired;
        boolean z2 = this.$cameraRequired;
        // A null activity fails here, before the dialog is dismissed.
        Objects.requireNonNull(hotspotConnectActivity);
        dialog.dismiss();
        if (z) {
            // wifiRequired takes precedence: when both flags are set, only the settings screen
            // opens.
            hotspotConnectActivity.openAppSettings(hotspotConnectActivity.activity);
        } else if (z2) {
            // 0 is PackageManager.PERMISSION_GRANTED. The request is made if either permission is
            // missing, and nothing is asked when both are granted.
            if (ContextCompat.checkSelfPermission(hotspotConnectActivity.appContext, "android.permission.WRITE_EXTERNAL_STORAGE") != 0 || ContextCompat.checkSelfPermission(hotspotConnectActivity.appContext, "android.permission.CAMERA") != 0) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(hotspotConnectActivity.activity, "android.permission.WRITE_EXTERNAL_STORAGE") && ActivityCompat.shouldShowRequestPermissionRationale(hotspotConnectActivity.activity, "android.permission.CAMERA")) {
                    ActivityCompat.requestPermissions(hotspotConnectActivity, hotspotConnectActivity.cameraPermissions, 899);
                } else {
                    ActivityCompat.requestPermissions(hotspotConnectActivity, hotspotConnectActivity.cameraPermissions, 899);
                }
            }
        } else if (ContextCompat.checkSelfPermission(hotspotConnectActivity.appContext, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
            ActivityCompat.requestPermissions(hotspotConnectActivity, hotspotConnectActivity.storagePermissions, 896);
        }
    }
}
