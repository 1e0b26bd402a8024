/*
 * Switches from the connecting screen to the QR scanner. It disconnects the hotspot, removes any
 * remembered hotspot network, then starts QRScannerActivity and finishes the connecting screen.
 */
package app.shareit.ui.listeners;

import android.content.Intent;
import android.view.View;

import app.cleanup.HotspotConnectActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.ConnectingDevicesActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.QRScannerActivity;

public final class OpenQrScannerClickListener implements View.OnClickListener {
    public final ConnectingDevicesActivity activity;

    public OpenQrScannerClickListener(ConnectingDevicesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ConnectingDevicesActivity connectingActivity = this.activity;
        connectingActivity.disconnectHotspot(false);
        // hotspotSsid must not be null here; it is reset to empty afterwards so a later check
        // finds nothing left to remove.
        if (!HotspotConnectActivity.hotspotSsid.isEmpty()) {
            connectingActivity.removeNetwork(HotspotConnectActivity.hotspotSsid);
            HotspotConnectActivity.hotspotSsid = "";
        }
        connectingActivity.startActivity(new Intent(connectingActivity.activity, QRScannerActivity.class));
        connectingActivity.finish();
    }
}
