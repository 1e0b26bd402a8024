// Stand-in for a Wi-Fi state holder the app names (not served here): re-reads WifiManager after the app switched Wi-Fi.
package com.wifi.helper;

import android.content.Context;
import android.net.wifi.WifiManager;

public class WifiStateHelper {
    public final WifiManager wifiManager;
    /** One of WifiManager.WIFI_STATE_*, as last read by update(). */
    public int wifiState = WifiManager.WIFI_STATE_UNKNOWN;
    public boolean wifiEnabled;

    public WifiStateHelper(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void update() {
        if (wifiManager == null) {
            wifiState = WifiManager.WIFI_STATE_UNKNOWN;
            wifiEnabled = false;
            return;
        }
        wifiState = wifiManager.getWifiState();
        wifiEnabled = wifiManager.isWifiEnabled();
    }
}
