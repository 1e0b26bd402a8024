// Stand-in for APManager (not served here): reads the Wi-Fi hotspot state through WifiManager.
package com.vkpapps.apmanager;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

public class APManager {
    private static final int WIFI_AP_STATE_ENABLING = 12;
    private static final int WIFI_AP_STATE_ENABLED = 13;

    private static APManager instance;

    private final Utils utils = new Utils();
    public final WifiManager wifiManager;

    private APManager(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized APManager getApManager(Context context) {
        if (instance == null) {
            instance = new APManager(context);
        }
        return instance;
    }

    public Utils getUtils() {
        return utils;
    }

    /** Read through the hidden isWifiApEnabled or getWifiApState; false when neither is reachable. */
    public boolean isWifiApEnabled() {
        if (wifiManager == null) {
            return false;
        }
        try {
            Method method = wifiManager.getClass().getMethod("isWifiApEnabled");
            return (Boolean) method.invoke(wifiManager);
        } catch (Exception ignored) {
            // Fall back to the state.
        }
        try {
            Method method = wifiManager.getClass().getMethod("getWifiApState");
            int state = (Integer) method.invoke(wifiManager);
            return state == WIFI_AP_STATE_ENABLED || state == WIFI_AP_STATE_ENABLING;
        } catch (Exception ignored) {
            return false;
        }
    }

    /** APManager's helpers; the app opens the Wi-Fi settings itself. */
    public static class Utils {
    }
}
