/*
 * Gets the WifiManager from the application context into a static field, so each new instance
 * replaces the manager that every instance sees.
 */
package app.ads2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;

@SuppressLint("NewApi")
public class WifiInfoHelper {

    public static WifiManager wifiManager;
    public Context context;

    public WifiInfoHelper(Context context) {
        this.context = context;
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        wifiManager.getConnectionInfo();
    }


}
