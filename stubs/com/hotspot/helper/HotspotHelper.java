// Stand-in for APManager's hotspot starter (com.vkpapps.apmanager, not served here): starts a local-only hotspot through WifiManager.
package com.hotspot.helper;

import android.content.Context;
import android.net.wifi.SoftApConfiguration;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

@SuppressWarnings("deprecation")
public class HotspotHelper {
    private static HotspotHelper instance;

    public final WifiManager wifiManager;
    /** The running local-only hotspot; close() stops it. */
    public WifiManager.LocalOnlyHotspotReservation reservation;

    public interface OnSuccessListener {
        void onSuccess(String ssid, String password);
    }

    public interface OnFailureListener {
        void onFailure(int failureCode, Exception e);
    }

    private HotspotHelper(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized HotspotHelper getInstance(Context context) {
        if (instance == null) {
            instance = new HotspotHelper(context);
        }
        return instance;
    }

    /** Starts a local-only hotspot and reports its SSID and password, or the failure reason. */
    public void startHotspot(Context context, final OnSuccessListener successListener,
                             final OnFailureListener failureListener) {
        if (wifiManager == null) {
            failureListener.onFailure(WifiManager.LocalOnlyHotspotCallback.ERROR_GENERIC,
                    new IllegalStateException("no WifiManager"));
            return;
        }
        try {
            wifiManager.startLocalOnlyHotspot(new WifiManager.LocalOnlyHotspotCallback() {
                @Override
                public void onStarted(WifiManager.LocalOnlyHotspotReservation started) {
                    reservation = started;
                    String ssid = null;
                    String password = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        SoftApConfiguration config = started.getSoftApConfiguration();
                        ssid = config.getSsid();
                        password = config.getPassphrase();
                    } else {
                        WifiConfiguration config = started.getWifiConfiguration();
                        if (config != null) {
                            ssid = config.SSID;
                            password = config.preSharedKey;
                        }
                    }
                    successListener.onSuccess(ssid, password);
                }

                @Override
                public void onFailed(int reason) {
                    failureListener.onFailure(reason, new Exception("local-only hotspot failed: " + reason));
                }
            }, new Handler(Looper.getMainLooper()));
        } catch (RuntimeException e) {
            // SecurityException without location permission, IllegalStateException when one is running
            failureListener.onFailure(WifiManager.LocalOnlyHotspotCallback.ERROR_GENERIC, e);
        }
    }

    /** Turns the tethering hotspot on or off through the hidden setWifiApEnabled (before Android O). */
    public void setHotspotEnabled(WifiConfiguration config, boolean enabled) {
        try {
            Method method = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            method.invoke(wifiManager, config, enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
