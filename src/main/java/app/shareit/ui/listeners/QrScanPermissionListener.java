package app.shareit.ui.listeners;

import android.os.Build;

import com.lanmenia.shareapps.filetransfer.shareit.activity.QRScannerActivity;

import app.ads2.WifiConfigHelper;
import app.callback.ActionCallback;
import app.config.AppConstants;

public final class QrScanPermissionListener implements ActionCallback {
    public final QRScannerActivity activity;

    public QrScanPermissionListener(QRScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        QRScannerActivity activity = this.activity;
        // Up to API 28 the stored WifiConfigHelper is used. A null helper skips both disconnect
        // and removal.
        if (Build.VERSION.SDK_INT <= 28) {
            WifiConfigHelper helper = activity.wifiConfigHelper;
            if (helper != null) {
                helper.disconnect();
                activity.wifiConfigHelper.removeNetwork(AppConstants.SSID);
            }
        } else {
            // From API 29 on, network removal runs only for a non-null, non-empty SSID.
            String ssid = AppConstants.SSID;
            if (ssid != null) {
                if (ssid.length() > 0) {
                    if (new f.i.a.h_2(activity.currentActivity).d(AppConstants.SSID)) {
                        activity.updateConnectionStatus(false);
                    }
                    if (AppConstants.SSID.length() > 0) {
                        activity.removeSavedNetwork(AppConstants.SSID);
                    }
                }
            }
            new f.i.a.h_2(activity.currentActivity).a();
        }
        // These always run last and in this order: the connection is closed, then SSID is cleared,
        // then the screen finishes.
        activity.closeConnection();
        AppConstants.SSID = "";
        activity.finish();
    }
}
