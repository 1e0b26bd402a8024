/*
 * Removes the scanner's hotspot network before finishing the QR scanner activity. On API 28 and
 * below, it removes the saved network and any network with the hotspot SSID through
 * WifiConfigHelper. On newer versions, when the SSID is non-empty, it may disconnect the hotspot
 * and then removes its network. It always unbinds the network, clears the shared SSID and finishes
 * the activity.
 */
package app.shareit.ui.listeners;

import android.os.Build;

import com.lanmenia.shareapps.filetransfer.shareit.activity.QRScannerActivity;

import app.ads2.WifiConfigHelper;
import app.callback.DoneListener;
import app.cleanup.HotspotConnectActivity;

public final class QrScanPermissionListener implements DoneListener {
    public final QRScannerActivity activity;

    public QrScanPermissionListener(QRScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDone() {
        QRScannerActivity activity = this.activity;
        if (Build.VERSION.SDK_INT <= 28) {
            WifiConfigHelper helper = activity.wifiHelper;
            if (helper != null) {
                helper.removeSavedNetwork();
                activity.wifiHelper.removeNetworksBySsid(HotspotConnectActivity.hotspotSsid);
            }
        } else {
            String ssid = HotspotConnectActivity.hotspotSsid;
            if (ssid != null) {
                if (ssid.length() > 0) {
                    if (new f.i.a.h_2(activity.activity).d(HotspotConnectActivity.hotspotSsid)) {
                        activity.disconnectHotspot(false);
                    }
                    if (HotspotConnectActivity.hotspotSsid.length() > 0) {
                        activity.removeNetwork(HotspotConnectActivity.hotspotSsid);
                    }
                }
            }
            new f.i.a.h_2(activity.activity).a();
        }
        activity.unbindNetwork();
        // Resetting to an empty string, not null, leaves the length checks above safe to run on
        // the next pass.
        HotspotConnectActivity.hotspotSsid = "";
        activity.finish();
    }
}
