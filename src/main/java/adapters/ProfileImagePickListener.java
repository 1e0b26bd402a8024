/*
 * Handles a tap in the avatar list by the row position it got as option. Position 10 opens the
 * gallery picker, position 11 opens the camera, and every other position sets that row's resource
 * id as the device avatar on SetDeviceProfileActivity.
 */
package adapters;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lanmenia.shareapps.filetransfer.shareit.activity.SetDeviceProfileActivity;

public final class ProfileImagePickListener implements View.OnClickListener {


    public final ProfileImageAdapter adapter;


    public final int imageRes;


    public final int option;

    public ProfileImagePickListener(ProfileImageAdapter profileImageAdapter, int i, int i2) {
        this.adapter = profileImageAdapter;
        this.imageRes = i;
        this.option = i2;
    }

    @Override
    public final void onClick(View view) {
        ProfileImageAdapter adapter2 = this.adapter;
        int i1 = this.imageRes;
        int i2 = this.option;
        // With no listener a tap does nothing.
        if (adapter2.listener != null) {
            Object valueOf = Integer.valueOf(i1);
            SetDeviceProfileActivity fragment = adapter2.listener.activity;
            if (valueOf instanceof Integer) {
                if (i2 == 10) {
                    // Without storage read permission the permission is requested under code 896
                    // and this tap stops, so the user must tap again once it is granted.
                    if (ContextCompat.checkSelfPermission(fragment.context, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(fragment.activity, fragment.storagePermissions, 896);
                        return;
                    }
                    // The chosen image arrives in the activity under request code 111.
                    fragment.startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 111);
                } else if (i2 != 11) {
                    int intValue = ((Integer) valueOf).intValue();
                    // Clearing imageUri makes the built-in avatar replace any image chosen
                    // earlier.
                    fragment.imageUri = "";
                    fragment.avatarRes = intValue;
                    fragment.imgDevice.setImageResource(intValue);
                } else {
                    fragment.openCamera();
                }
            }

        }
    }
}
