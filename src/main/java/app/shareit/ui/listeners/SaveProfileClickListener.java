/*
 * Save button handler for the device profile screen. It validates and stores the device name,
 * marks the profile as set, and stores the profile image URI and avatar resource id in the
 * activity's PreferenceStore. It then opens HomeActivity and finishes the profile screen with the
 * activities below it. Each preference is written with its own editor, which is also kept in
 * PreferenceStore.editor, and applied at once.
 */
package app.shareit.ui.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.view.View;

import app.prefs.PreferenceStore;
import com.lanmenia.shareapps.filetransfer.shareit.R;
import com.lanmenia.shareapps.filetransfer.shareit.activity.HomeActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.SetDeviceProfileActivity;

import java.util.Objects;

public final class SaveProfileClickListener implements View.OnClickListener {
    public final SetDeviceProfileActivity activity;

    public SaveProfileClickListener(SetDeviceProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SetDeviceProfileActivity setDeviceProfileActivity = this.activity;
        PreferenceStore preferenceStore = setDeviceProfileActivity.sessionStore;
        Editable text = setDeviceProfileActivity.etDeviceName.getText();
        // Throws NullPointerException if the field's text is null.
        Objects.requireNonNull(text);
        String asString = text.toString().trim();
        // Surrounding spaces are trimmed and inner spaces removed, so " My Phone " is stored as
        // MyPhone, and a name of only spaces becomes empty.
        String deviceName = asString.replace(" ", "");
        // An empty name is refused before anything is stored.
        if (deviceName.isEmpty()) {
            setDeviceProfileActivity.etDeviceName.setError(setDeviceProfileActivity.getString(R.string.enter_device_name));
            return;
        }
        SharedPreferences.Editor edit = preferenceStore.preferences.edit();
        preferenceStore.editor = edit;
        edit.putString("DEVICE_NAME", deviceName);
        // apply updates the in-memory preferences at once and writes to disk later, so each
        // following read sees the new value.
        preferenceStore.editor.apply();
        PreferenceStore preferenceStore2 = this.activity.sessionStore;
        SharedPreferences.Editor edit2 = preferenceStore2.preferences.edit();
        preferenceStore2.editor = edit2;
        edit2.putBoolean("IS_DEVICE_PROFILE_SET", true);
        preferenceStore2.editor.apply();
        SetDeviceProfileActivity setDeviceProfileActivity2 = this.activity;
        // imageUri must not be null. When a custom image is chosen, avatarRes becomes the
        // first entry of images, so that array must not be empty.
        if (!setDeviceProfileActivity2.imageUri.isEmpty()) {
            setDeviceProfileActivity2.avatarRes = setDeviceProfileActivity2.images[0];
        }
        String str = this.activity.imageUri;
        if (!str.isEmpty()) {
            PreferenceStore preferenceStore3 = this.activity.sessionStore;
            SharedPreferences.Editor edit3 = preferenceStore3.preferences.edit();
            preferenceStore3.editor = edit3;
            edit3.putString("PROFILE_IMAGE", str);
            preferenceStore3.editor.apply();
        } else {
            PreferenceStore preferenceStore4 = this.activity.sessionStore;
            SharedPreferences.Editor edit4 = preferenceStore4.preferences.edit();
            preferenceStore4.editor = edit4;
            edit4.putString("PROFILE_IMAGE", "");
            preferenceStore4.editor.apply();
        }
        PreferenceStore preferenceStore5 = this.activity.sessionStore;
        // With a custom image this is images[0] from the step above; otherwise it is the avatarRes
        // the activity already holds.
        int deviceImage = this.activity.avatarRes;
        SharedPreferences.Editor edit5 = preferenceStore5.preferences.edit();
        preferenceStore5.editor = edit5;
        edit5.putInt("DEVICE_IMAGE", deviceImage);
        preferenceStore5.editor.apply();
        SetDeviceProfileActivity setDeviceProfileActivity3 = this.activity;
        Intent intent = new Intent(this.activity.context, HomeActivity.class);
        setDeviceProfileActivity3.startActivity(intent);
        // finishAffinity closes the profile screen and the activities below it that share its
        // affinity, so back does not return to profile setup.
        setDeviceProfileActivity3.finishAffinity();
    }
}
