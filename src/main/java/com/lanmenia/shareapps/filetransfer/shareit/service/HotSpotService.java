/*
 * Runs a bound Android service that turns on a Wi-Fi hotspot and makes a QR code bitmap from its
 * credentials. A binding activity gets the instance through HotspotBinder and then sets public
 * fields such as activity, qrImageStore and deviceInfo. onBind fills wifiManager, which
 * disableWifi, isWifiApEnabled, stopHotspot's pre-O path and the local-only hotspot path all use,
 * so a client must bind first. Starting picks a path by SDK level: HotspotHelper with success and
 * failure listeners on R and above, and a local-only hotspot callback on O up to R that keeps the
 * reservation, builds a JSON payload and calls showQrCode. stopHotspot uses matching SDK branches
 * to turn the hotspot off.
 */
package com.lanmenia.shareapps.filetransfer.shareit.service;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;

import androidmads.library.qrgenearator.QRGEncoder;
import androidx.core.content.ContextCompat;
import com.google.zxing.WriterException;
import com.hotspot.helper.HotspotHelper;
import app.prefs.PreferenceStore;
import app.transfer.BitmapCallback;
import com.vkpapps.apmanager.APManager;
import com.wifi.helper.WifiStateHelper;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class HotSpotService extends Service {

    public static final String TAG = HotSpotService.class.getSimpleName();
    /**
     * Every onBind returns this same binder, and its getService gives the client direct access to
     * the running service instance.
     */
    public IBinder binder = new HotspotBinder();
    public Activity activity;
    /**
     * When this is null, showQrCode still encodes the bitmap but passes it to no one.
     */
    public BitmapCallback qrImageStore;
    public WifiManager wifiManager;
    /**
     * When this is null, stopHotspot treats the device as a sender and still turns the hotspot
     * off.
     */
    public PreferenceStore deviceInfo;
    /** APManager for the host activity, set by the binding activity. */
    public APManager helper;
    /**
     * Counts consecutive local-only hotspot failures. A successful start resets it, and it limits
     * restarts to two.
     */
    public int retryCount = 0;

    public class HotspotBinder extends Binder {
        public HotSpotService getService() {
            return HotSpotService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after the process is killed.
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // wifiManager is assigned only here, so any method that uses it fails until a client has
        // bound.
        wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true makes the system call onRebind, not onBind, when a client binds again.
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy");
        // The hotspot is stopped before wifiManager is released because stopHotspot's pre-O branch
        // calls it.
        stopHotspot();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wifiManager = null;
        }
    }

    /**
     * Created lazily by startHotspot or startLocalHotspot and reused after that. On R and above,
     * stopHotspot closes its reservation.
     */
    public HotspotHelper hotspotHelper;
    /**
     * Set in the local-only onStarted callback on O up to R, and closed by stopHotspot on those
     * versions.
     */
    public WifiManager.LocalOnlyHotspotReservation hotspotReservation;

    /**
     * to disable phone hotspot service
     */
    public void stopHotspot() {
        // Only a sender, or a device with no deviceInfo set, turns the hotspot off. A receiver
        // leaves it alone.
        if (deviceInfo == null || deviceInfo.isSender()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                if (isWifiApEnabled()) {
                    try {
                        // Calls the hidden setWifiApEnabled through reflection with a null
                        // configuration and false. Any failure is logged and ignored.
                        Method method = wifiManager.getClass().getDeclaredMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
                        method.invoke(wifiManager, null, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (hotspotHelper != null) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // Any exception from closing the helper's reservation is logged and
                            // ignored.
                            hotspotHelper.reservation.close();
                        } else {
                            hotspotHelper.setHotspotEnabled(null, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (hotspotReservation != null) {
                    hotspotReservation.close();
                }
            }
        }
    }

    /**
     * to disable wifi
     */
    public void disableWifi() {
        // Acts only if Wi-Fi is on. After it is switched off, a WifiStateHelper built on the bound
        // activity refreshes, so activity must already be set.
        if (wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(false);
            WifiStateHelper wifiStateHelper = new WifiStateHelper(activity) ;
            wifiStateHelper.update();

        }
    }

    /**
     * to enable hotspot Service,
     */
    public void startHotspot(Activity activity) {
        // One helper instance is kept so that the reservation it holds is the one stopHotspot
        // closes later.
        if (hotspotHelper == null) {
            hotspotHelper = HotspotHelper.getInstance(activity);
        }
        // Unlike startLocalHotspot, this method checks neither the location permission nor the SDK
        // level. Both listeners receive this service and the activity.
        hotspotHelper.startHotspot(this, new HotspotSuccessListener(this,activity),new HotspotFailureListener(this,activity));
    }


    public final void showQrCode(Activity activity, String ssid, String qrText) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        int smallerDimension = width < height ? width : height;
        // The QR side is four fifths of the shorter screen side, multiplied before dividing in
        // integers. For example, a 1080×2340 screen gives 1080*4/5 = 864 px.
        smallerDimension = smallerDimension * 4 / 5;
        QRGEncoder qrCodeGenerator = new QRGEncoder(qrText, null,
                "TEXT_TYPE", smallerDimension);
        try {
            Bitmap bitmap = qrCodeGenerator.encodeAsBitmap();
            if (qrImageStore != null) {
                // The bitmap goes to the callback under the SSID. If encoding fails, the error is
                // logged and the callback is never called.
                qrImageStore.onBitmapLoaded(ssid, bitmap);
            }
        } catch (WriterException e) {
            e.printStackTrace();

        }
    }

    /**
     * check if phone hotspot is enabled or not
     *
     * @return boolean , enabled is true
     */
    public boolean isWifiApEnabled() {
        boolean response = false;
        try {
            // Reads the hidden getWifiApState through reflection and counts the hotspot as enabled
            // when it returns 13 or 12. Any reflection failure gives false.
            Method method = wifiManager.getClass().getMethod("getWifiApState");
            if ((Integer) method.invoke(wifiManager) == 13 || (Integer) method.invoke(wifiManager) == 12) {
                response = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public void startLocalHotspot(Activity activity) {

        // Without fine location permission the method returns silently, so no hotspot starts and
        // no QR code appears.
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // On R and above it takes the same HotspotHelper path as startHotspot and returns before
        // the local-only code.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (hotspotHelper == null) {
                hotspotHelper = HotspotHelper.getInstance(activity);
            }
            hotspotHelper.startHotspot(this, new HotspotSuccessListener(this,activity), new HotspotFailureListener(this,activity));
            return;

        }
        // This branch covers O up to R. Below O the method does nothing.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            WifiManager.LocalOnlyHotspotCallback callback = new WifiManager.LocalOnlyHotspotCallback() {

                @Override
                public void onStarted(WifiManager.LocalOnlyHotspotReservation reservation) {
                    // The stored reservation keeps the local-only hotspot alive until stopHotspot
                    // closes it.
                    hotspotReservation = reservation;
                    retryCount = 0;
                    JSONObject qrObject = new JSONObject();
                    try {
                        // The QR payload is JSON with the keys SSID, Password, DeviceName and
                        // QR_ID. deviceInfo must be set before the hotspot starts.
                        qrObject.put("SSID", reservation.getWifiConfiguration().SSID);
                        qrObject.put("Password", reservation.getWifiConfiguration().preSharedKey);
                        qrObject.put("DeviceName", deviceInfo.getDeviceName());
                        qrObject.put("QR_ID", "com.lanmenia.shareapps.filetransfer.shareit");
                        showQrCode(activity, reservation.getWifiConfiguration().SSID, qrObject.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onStopped() {
                    super.onStopped();
                }

                @Override
                public void onFailed(int reason) {
                    super.onFailed(reason);
                    // Failures at retryCount 0 and 1 each restart the hotspot, and a third failure
                    // in a row stops trying. Only onStarted resets the count.
                    if (retryCount < 2) {
                        retryCount++;
                        startLocalHotspot(activity);
                    }
                }
            };
            wifiManager.startLocalOnlyHotspot(callback, null);
        }

    }

}
