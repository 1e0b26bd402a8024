package com.lanmenia.shareapps.filetransfer.shareit.service;

import android.app.Activity;

import com.hotspot.helper.HotspotHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The hotspot is up: builds the pairing JSON (SSID, Password, DeviceName, QR_ID) and has the
 * service draw it as a QR code for the activity.
 */
public class HotspotSuccessListener implements HotspotHelper.OnSuccessListener {
    public final HotSpotService service;
    public final Activity activity;

    public HotspotSuccessListener(HotSpotService service, Activity activity) {
        this.service = service;
        this.activity = activity;
    }

    @Override
    public void onSuccess(String ssid, String password) {
        // A successful start resets the retry budget so a later failure gets fresh retries.
        service.retryCount = 0;
        JSONObject qrObject = new JSONObject();
        try {
            qrObject.put("SSID", ssid);
            qrObject.put("Password", password);
            qrObject.put("DeviceName", service.deviceInfo.getDeviceName());
            qrObject.put("QR_ID", "com.lanmenia.shareapps.filetransfer.shareit");
            service.showQrCode(activity, ssid, qrObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
