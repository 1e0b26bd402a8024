/*
 * Wraps the app's private SharedPreferences for connection state: device names, a connected flag,
 * a sender flag, a profile image and a Gson-serialized IP address. Getters read fixed keys with
 * fallbacks of empty string, false or -1. Each setter opens a fresh editor, writes one key and
 * applies it. The three methods at the end forward to the matching getter or setter, so both names
 * use the same keys.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.net.InetAddress;

public class PreferenceStore {

    /**
     * Replaced by a new editor on every write, so it holds only the editor from the most recent
     * write call.
     */
    public SharedPreferences.Editor editor;
    public SharedPreferences preferences;

    public PreferenceStore(Context context) {
        // Same file name the platform uses for default shared preferences, so values are shared
        // with code using that default.
        preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public String getConnectedDeviceName() {
        return preferences.getString("CONNECTED_DEVICE_NAME", "");
    }

    public String getDeviceName() {
        return preferences.getString("DEVICE_NAME", "");
    }

    public int getImageRes() {
        // Returns -1 when DEVICE_IMAGE was never written.
        return preferences.getInt("DEVICE_IMAGE", -1);
    }

    public boolean isDeviceConnected() {
        return preferences.getBoolean("IS_DEVICE_CONNECTED", false);
    }

    public boolean isSender() {
        return preferences.getBoolean("IS_SENDER", false);
    }

    public String getProfileImage() {
        return preferences.getString("PROFILE_IMAGE", "");
    }

    public void putBoolean(String key, boolean value) {
        editor = preferences.edit();
        editor.putBoolean(key, value);
        // apply() updates memory at once and writes to disk in the background, so later reads see
        // the value immediately.
        editor.apply();
    }

    public void putLong(String key, long value) {
        editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public void putString(String key, String value) {
        editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void setConnectedDeviceName(String connectedDeviceName) {
        editor = preferences.edit();
        editor.putString("CONNECTED_DEVICE_NAME", connectedDeviceName);
        editor.apply();
    }

    public void setConnectedIpAddress(InetAddress inetAddress) {
        editor = preferences.edit();
        // Stored as a JSON string of the InetAddress produced by Gson.
        editor.putString("CONNECTED_IP_ADDRESS", new Gson().toJson(inetAddress));
        editor.apply();
    }

    public void setDeviceConnected(boolean deviceConnected) {
        editor = preferences.edit();
        editor.putBoolean("IS_DEVICE_CONNECTED", deviceConnected);
        editor.apply();
    }

    public void setSender(boolean sender) {
        editor = preferences.edit();
        editor.putBoolean("IS_SENDER", sender);
        editor.apply();
    }

    /** A transfer session is running: the devices are connected. */
    public boolean isSessionActive() {
        return isDeviceConnected();
    }

    /** The avatar resource stored with the profile (DEVICE_IMAGE), shown when no picture is set. */
    public int getDefaultAvatarRes() {
        return getImageRes();
    }

    /** Marks whether this device is the active (sending) side (IS_SENDER). */
    public void setActive(boolean active) {
        setSender(active);
    }

}
