/*
 * Grant button handler for the home screen's storage permission dialog. It closes the dialog if
 * present, then asks for access in the way the running API level needs: the all-files access
 * settings screen from API 30, runtime permissions from API 23 to 29, and nothing below 23.
 */
package app.shareit.ui.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.lanmenia.shareapps.filetransfer.shareit.activity.HomeActivity;

public final class RequestStoragePermissionClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    @Override
    public final void onClick(View view) {
        HomeActivity activity = this.activity;
        Dialog dialog = activity.permissionDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 30) {
            try {
                Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                intent.addCategory("android.intent.category.DEFAULT");
                // The data URI has the form package:<this app's package name>, which opens the
                // settings page for this app only.
                intent.setData(Uri.parse(String.format("package:%s", activity.getApplicationContext().getPackageName())));
                // Request code 2296 identifies this result when it returns to the activity.
                activity.startActivityForResult(intent, 2296);
            } catch (Exception e) {
                // Fall back to the general all-files access screen
                Intent intent2 = new Intent();
                intent2.setAction("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
                activity.startActivityForResult(intent2, 2296);
            }
        } else if (sdkInt >= 23) {
            // The outcome arrives through the activity's permission result callback with request
            // code 896.
            ActivityCompat.requestPermissions(activity, activity.storagePermissions, 896);
        }
    }

    public RequestStoragePermissionClickListener(HomeActivity activity) {
        this.activity = activity;
    }
}
