/*
 * Receives Wi-Fi scan results and acts on each result with a non-null SSID. A result whose SSID
 * equals the stored hotspot SSID, ignoring case, leads to a WPA connection with the stored SSID
 * and password when both are non-empty. Each other result may call disconnectHotspot(true),
 * depending on a check made on its SSID. Results are handled in list order, with no early exit.
 */
package app.shareit.ui.listeners;

import android.app.Activity;
import android.net.wifi.ScanResult;
import android.text.TextUtils;
import android.util.Log;

import app.cleanup.HotspotConnectActivity;

import com.lanmenia.shareapps.filetransfer.shareit.activity.ConnectingDevicesActivity;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class ScanResultConnector implements f.i.a.m.b {
    public final ConnectingDevicesActivity activity;

    public ScanResultConnector(ConnectingDevicesActivity connectingDevicesActivity) {
        this.activity = connectingDevicesActivity;
    }

    /**
     * WifiUtils hands over the scan that WifiScanRunnable started.
     */
    @Override
    public final void onScanResults(List<ScanResult> scanResults) {
        handleScanResults(scanResults);
    }

    public final void handleScanResults(List list) {
        HotspotConnectActivity hotspotConnectActivity = this.activity;
        Objects.requireNonNull(hotspotConnectActivity);
        // An empty list does nothing, and results with a null SSID are skipped.
        if (!list.isEmpty()) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ScanResult scanResult = (ScanResult) it.next();
                if (scanResult.SSID != null) {
                    if (!scanResult.SSID.equalsIgnoreCase(HotspotConnectActivity.hotspotSsid)) {
                        Activity activity2 = hotspotConnectActivity.activity;
                        // disconnectHotspot(true) runs once for every non-matching result that
                        // passes the check, so one scan can call it several times.
                        if (new f.i.a.h_2(activity2).d(scanResult.SSID)) {
                            hotspotConnectActivity.disconnectHotspot(true);
                        }
                        continue;
                    }
                    // Connecting needs both a hotspot SSID and a password. Only the hotspot's own
                    // result reaches this point.
                    if (!TextUtils.isEmpty(HotspotConnectActivity.hotspotSsid) && !TextUtils.isEmpty(HotspotConnectActivity.hotspotPassword)) {
                        Log.e(HotspotConnectActivity.logTag, "ShouldConnect:  connectWithWPA");
                        // connectWpa runs for each matching result, so a hotspot listed twice in
                        // one scan is connected twice.
                        hotspotConnectActivity.connectWpa(HotspotConnectActivity.hotspotSsid, HotspotConnectActivity.hotspotPassword);
                    }
                }
            }
        }
    }
}
