/*
 * Runs when the connecting screen is done and tears down the hotspot connection before returning
 * home. Cleanup removes saved or hotspot networks by API level, unbinds the network, clears the
 * shared hotspotSsid and releases resources. An Exception in any step skips the steps after it and
 * is only printed. The finally block starts HomeActivity and calls finishAffinity whether or not
 * cleanup succeeded.
 */
package app.shareit.ui.listeners;

import android.content.Intent;
import android.os.Build;

import app.ads2.WifiConfigHelper;
import app.callback.DoneListener;
import app.cleanup.HotspotConnectActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.ConnectingDevicesActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.HomeActivity;
import f.i.a.h_2;

public final class ConnectionReadyCallback implements DoneListener {
    public final ConnectingDevicesActivity activity;
    public ConnectionReadyCallback(ConnectingDevicesActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onDone() {
        ConnectingDevicesActivity connectingActivity = this.activity;
        int defaultValue = ConnectingDevicesActivity.defaultValue;
        try {
            try {
                // API 28 and below remove networks through wifiHelper; newer versions go
                // through h_2 and removeNetwork.
                if (Build.VERSION.SDK_INT <= 28) {
                    WifiConfigHelper wifiHelper = connectingActivity.wifiHelper;
                    if (wifiHelper != null) {
                        wifiHelper.removeSavedNetwork();
                        connectingActivity.wifiHelper.removeNetworksBySsid(HotspotConnectActivity.hotspotSsid);
                    }
                } else {
                    String hotspotSsid = HotspotConnectActivity.hotspotSsid;
                    // Skipped when the SSID is null or empty; only a non-empty SSID is passed to d
                    // and removeNetwork.
                    if (hotspotSsid != null && !hotspotSsid.isEmpty()) {
                        // When d returns true for the SSID, disconnectHotspot(false) runs before
                        // the network entry is removed.
                        if (new h_2(connectingActivity.activity).d(HotspotConnectActivity.hotspotSsid)) {
                            connectingActivity.disconnectHotspot(false);
                        }
                        if (!HotspotConnectActivity.hotspotSsid.isEmpty()) {
                            connectingActivity.removeNetwork(HotspotConnectActivity.hotspotSsid);
                        }
                    }
                    new h_2(connectingActivity.activity).a();
                }
                connectingActivity.unbindNetwork();
                // Reset to the empty string, not null, so later isEmpty checks such as the one in
                // OpenQrScannerClickListener do not throw.
                HotspotConnectActivity.hotspotSsid = "";
                connectingActivity.releaseResources();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } finally {
            connectingActivity.startActivity(new Intent(connectingActivity.activity, HomeActivity.class));
            connectingActivity.finishAffinity();
        }
    }
}
