package com.lanmenia.shareapps.filetransfer.shareit.service;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.hotspot.helper.HotspotHelper;

/**
 * The hotspot did not start: tries again while the service's retryCount is below 2 (three attempts
 * in all), then reports the failure to the service's callback with no SSID and no QR code.
 */
public class HotspotFailureListener implements HotspotHelper.OnFailureListener {
    public final HotSpotService service;
    public final Activity activity;

    public HotspotFailureListener(HotSpotService service, Activity activity) {
        this.service = service;
        this.activity = activity;
    }

    @Override
    public void onFailure(int failureCode, Exception e) {
        Log.e(HotSpotService.TAG, "Hotspot failed: " + failureCode, e);
        if (service.retryCount < 2) {
            service.retryCount++;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                service.startHotspot(activity);
            } else {
                service.startLocalHotspot(activity);
            }
            return;
        }
        if (service.qrImageStore != null) {
            service.qrImageStore.onBitmapLoaded(null, null);
        }
    }
}
