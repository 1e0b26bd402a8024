package app.shareit.ui.listeners;

import com.lanmenia.shareapps.filetransfer.shareit.activity.ConnectingDevicesActivity;

import f.i.a.h_2;

public final class WifiScanRunnable implements Runnable {
    public final ConnectingDevicesActivity activity;

    public WifiScanRunnable(ConnectingDevicesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ConnectingDevicesActivity connectingActivity = this.activity;
        int defaultValue = ConnectingDevicesActivity.defaultValue;
        h_2 hotspotHelper = new h_2(connectingActivity.activity);
        // The scan-results listener is attached before e() is called, so it is already in place for
        // anything e() starts.
        hotspotHelper.m = new ScanResultConnector(connectingActivity);
        hotspotHelper.e();
    }
}
