/*
 * Checks whether Wi-Fi is on and, if so, posts a WifiScanRunnable to the connecting screen's UI
 * thread. With no WifiManager, or with Wi-Fi off, it does nothing and no scan starts.
 */
package app.shareit.ui.listeners;

import android.net.wifi.WifiManager;

import com.lanmenia.shareapps.filetransfer.shareit.activity.ConnectingDevicesActivity;

public final class WifiStatusRunnable implements Runnable {
    public final ConnectingDevicesActivity activity;

    public WifiStatusRunnable(ConnectingDevicesActivity connectingDevicesActivity) {
        this.activity = connectingDevicesActivity;
    }

    @Override
    public final void run() {
        ConnectingDevicesActivity connectingDevicesActivity = this.activity;
        int i = ConnectingDevicesActivity.defaultValue;
        WifiManager wifiManager = connectingDevicesActivity.wifiManager;
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            connectingDevicesActivity.activity.runOnUiThread(new WifiScanRunnable(connectingDevicesActivity));
        }
    }
}
