/*
 * Click handler for a permission dialog that first dismisses the dialog and then picks one action
 * from two flags. With openSettings set, it opens this app's system details page. Otherwise
 * requestMedia asks for the storage and camera permissions, and with neither flag set it asks for
 * location. The permission arrays come from the host fragment's context, which must be a
 * PermissionDialogActivity. Requests go through the fragment with code 899 for camera and 898 for
 * location.
 */
package app.dialog.listeners;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lanmenia.shareapps.filetransfer.shareit.activity.PermissionDialogActivity;


public final class PermissionDialogClickListener implements View.OnClickListener {
   public final Dialog dialog;
   /**
    * Checked before requestMedia, so when both flags are true only the settings page opens.
    */
   public final boolean openSettings;
   public final boolean requestMedia;
   public final PermissionFragment host;

   public PermissionDialogClickListener(PermissionFragment host, Dialog dialog, boolean openSettings, boolean requestMedia) {
      this.host = host;
      this.dialog = dialog;
      this.openSettings = openSettings;
      this.requestMedia = requestMedia;
   }

   @Override
   public final void onClick(View view) {
      PermissionFragment host = this.host;
      Dialog dialog = this.dialog;
      boolean openSettings = this.openSettings;
      boolean requestMedia = this.requestMedia;
      // Dismissed on every path, even when no permission is missing and nothing else happens.
      dialog.dismiss();
      if (openSettings) {
         // Send the user to this app's system settings page.
         Activity activity = (PermissionDialogActivity) host.hostContext;
         Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
               Uri.parse(new StringBuilder("package:").append(activity.getPackageName()).toString()));
         intent.addCategory("android.intent.category.DEFAULT");
         intent.setFlags(268435456);
         activity.startActivity(intent);
      } else if (requestMedia) {
         // Requests only when storage or camera is still missing; if both are granted, the click
         // just closes the dialog.
         if (ContextCompat.checkSelfPermission(host.hostContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
               || ContextCompat.checkSelfPermission(host.hostContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) host.hostContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                  && ActivityCompat.shouldShowRequestPermissionRationale((Activity) host.hostContext, Manifest.permission.CAMERA)) {
               host.requestPermissions(((PermissionDialogActivity) host.hostContext).cameraPermissions, 899);
            } else {
               host.requestPermissions(((PermissionDialogActivity) host.hostContext).cameraPermissions, 899);
            }
         }
      } else if (ContextCompat.checkSelfPermission(host.hostContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(host.hostContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
         // Reached only when neither coarse nor fine location is granted; holding either one skips
         // the request.
         host.requestPermissions(((PermissionDialogActivity) host.hostContext).locationPermissions, 898);
      }
   }
}
