// Stand-in for APManager (com.vkpapps.apmanager.APManager, not served here): reads the Wi-Fi hotspot state through WifiManager.
package f.k.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.lang.reflect.Method;

public class a_2 {
    private static final int WIFI_AP_STATE_ENABLING = 12;
    private static final int WIFI_AP_STATE_ENABLED = 13;

    private static a_2 instance;

    /** Utils. */
    public final d_2 a = new d_2();
    public final WifiManager wifiManager;

    private a_2(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** Stands for getApManager. */
    public static synchronized a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2(context);
        }
        return instance;
    }

    /** Stands for isWifiApEnabled, read through the hidden isWifiApEnabled or getWifiApState; false when neither is reachable. */
    public boolean b() {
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

    /** APManager.Utils. */
    public static class d_2 {
        /** Stands for askForDisableWifi, which opens the Wi-Fi settings screen. */
        public void a(Activity activity) {
            activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        }
    }
}
