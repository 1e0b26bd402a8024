/*
 * Removes saved Wi-Fi networks through the system WifiManager: either the one whose id is held in
 * networkId, or every one whose SSID contains the given text.
 */
package app.ads2;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import androidx.core.content.ContextCompat;

import java.util.List;

public class WifiConfigHelper {

    public int networkId;
    public WifiManager wifiManager;
    public Context context;

    public WifiConfigHelper(Context context) {
        this.context = context;
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.getConnectionInfo();
    }

    public void removeSavedNetwork() {
        try {
            // networkId starts at 0, so nothing is removed until it holds a positive id; any
            // exception is printed and swallowed.
            if (networkId > 0) {
                wifiManager.removeNetwork(networkId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the saved networks whose SSID contains the given text.
     *
     * @param ssid text to look for in the saved SSIDs
     */
    public void removeNetworksBySsid(String ssid) {
        // Without fine location permission it returns before touching anything, so
        // saveConfiguration is skipped too.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return;
        List<WifiConfiguration> network = wifiManager.getConfiguredNetworks();
        if (network != null) {
            for (WifiConfiguration i : network) {
                // Uses a substring match, so one text can remove several networks; each match is
                // disabled before it is removed.
                if (i.SSID.contains(ssid)) {
                    wifiManager.disableNetwork(i.networkId);
                    wifiManager.removeNetwork(i.networkId);
                }
            }
        }
        // Runs even when the configured list is null.
        wifiManager.saveConfiguration();
    }
}
