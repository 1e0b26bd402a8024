// Stands in for the phone's hotspot: Robolectric's WifiManager has no local-only hotspot, so this shadow answers it as a device would.
package com.lanmenia.shareapps.filetransfer.shareit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.wifi.SoftApConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.hotspot.helper.HotspotHelper;
import com.lanmenia.shareapps.filetransfer.shareit.service.HotSpotService;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Use with {@code @Config(shadows = HotspotDevice.class)} and call {@link #reset()} before each test. The rest of
 * WifiManager stays Robolectric's ShadowWifiManager.
 */
@Implements(WifiManager.class)
public class HotspotDevice extends ShadowWifiManager {
    /** The network the device's hotspot offers. */
    public static String ssid = "AndroidShare_5713";
    public static String passphrase = "q7Kx2mWp";
    /** How many start requests the device still refuses, and with which LocalOnlyHotspotCallback reason. */
    public static int failuresLeft;
    public static int failureReason = WifiManager.LocalOnlyHotspotCallback.ERROR_GENERIC;
    /** Start requests received, and whether a hotspot is up now. */
    public static int requests;
    public static boolean running;

    @RealObject
    private WifiManager manager;

    /** A device fresh from boot, and a fresh process (APManager's helper is a per-process singleton). */
    public static void reset() {
        ssid = "AndroidShare_5713";
        passphrase = "q7Kx2mWp";
        failuresLeft = 0;
        failureReason = WifiManager.LocalOnlyHotspotCallback.ERROR_GENERIC;
        requests = 0;
        running = false;
        ReflectionHelpers.setStaticField(HotspotHelper.class, "instance", null);
    }

    @Implementation
    protected void startLocalOnlyHotspot(WifiManager.LocalOnlyHotspotCallback callback, Handler handler) {
        requests++;
        if (running) {
            // As WifiServiceImpl does while this app still holds a reservation.
            throw new IllegalStateException("Caller already has an active LocalOnlyHotspot request");
        }
        Handler target = handler != null ? handler : new Handler(Looper.getMainLooper());
        if (failuresLeft > 0) {
            failuresLeft--;
            target.post(() -> callback.onFailed(failureReason));
            return;
        }
        running = true;
        SoftApConfiguration.Builder builder = ReflectionHelpers.callConstructor(SoftApConfiguration.Builder.class);
        ReflectionHelpers.callInstanceMethod(builder, "setSsid", ClassParameter.from(String.class, ssid));
        ReflectionHelpers.callInstanceMethod(builder, "setPassphrase", ClassParameter.from(String.class, passphrase),
                ClassParameter.from(int.class, SoftApConfiguration.SECURITY_TYPE_WPA2_PSK));
        SoftApConfiguration config = ReflectionHelpers.callInstanceMethod(builder, "build");
        WifiManager.LocalOnlyHotspotReservation reservation = ReflectionHelpers.callConstructor(
                WifiManager.LocalOnlyHotspotReservation.class,
                ClassParameter.from(WifiManager.class, manager), ClassParameter.from(SoftApConfiguration.class, config));
        target.post(() -> callback.onStarted(reservation));
    }

    /** Reached from LocalOnlyHotspotReservation.close(). */
    @Implementation
    protected void stopLocalOnlyHotspot() {
        running = false;
    }

    @Implementation
    protected void cancelLocalOnlyHotspotRequest() {
        running = false;
    }

    /**
     * What the device's activity manager does on bindService(HotSpotService): creates the service and hands its
     * onBind binder to every connection that binds it. Call again after all its clients unbound (the device destroys
     * it then, and the next bind creates a new one).
     */
    public static HotSpotService serveHotSpotService(Application app) {
        Intent intent = new Intent(app, HotSpotService.class);
        HotSpotService service = Robolectric.buildService(HotSpotService.class, intent).create().get();
        IBinder binder = service.onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, HotSpotService.class), binder);
        return service;
    }
}
