// Stand-in for WifiUtils' ConnectorUtils (com.thanosfisherman.wifiutils, not served here): removal of a saved network configuration.
package f.i.a;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

public final class e_2 {
    private e_2() {
    }

    /** Removes the saved configuration; true when it is gone (or there was none). */
    @SuppressWarnings("deprecation")
    public static boolean c(WifiManager wifiManager, WifiConfiguration config) {
        if (config == null) {
            return true;
        }
        if (wifiManager == null || !wifiManager.removeNetwork(config.networkId)) {
            return false;
        }
        wifiManager.saveConfiguration();
        return true;
    }
}
