/*
 * Reacts to an interstitial's callbacks: a() opens the screen named by the CLICK_ACTION
 * preference, b logs, and c clears AdState.interstitialAd. The parent AdLoadCallback supplies the
 * preference store and the context every navigation starts from, so that context decides where
 * screens launch.
 */
package app.ads2;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.lanmenia.shareapps.filetransfer.shareit.activity.PermissionDialogActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.QRScannerActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.ReceivedFilesActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.StorageLocationActivity;
import com.lanmenia.shareapps.filetransfer.shareit.ui.dashboard.DashboardActivity;
import com.vkpapps.apmanager.APManager;

public class InterstitialCallback extends f.f.b.e.a.l {


    /**
     * Source of the preferences and the launching context. For the "receive" action its context is
     * cast to Activity, so it must be one.
     */
    public final NativeAdHelper.AdLoadCallback parent;

    public InterstitialCallback(NativeAdHelper.AdLoadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void a() {
        Log.d(NativeAdHelper.TAG, "The inter ad was dismissed.");
        // Values match case-insensitively. An empty, missing or unknown CLICK_ACTION matches no
        // branch, and no screen opens.
        if (parent.preferenceStore.preferences.getString("CLICK_ACTION", "").equalsIgnoreCase("storage")) {

            parent.context.startActivity(new Intent(parent.context, StorageLocationActivity.class));

        } else if (parent.preferenceStore.preferences.getString("CLICK_ACTION", "").equalsIgnoreCase("history")) {

            parent.context.startActivity(new Intent(parent.context, ReceivedFilesActivity.class));

        } else if (parent.preferenceStore.preferences.getString("CLICK_ACTION", "").equalsIgnoreCase("send")) {

            parent.context.startActivity(new Intent(parent
                    .context, DashboardActivity.class));

        } else if (parent.preferenceStore.preferences.getString("CLICK_ACTION", "").equalsIgnoreCase("receive")) {

            // Checks run in order and stop at the first failure. The scanner opens only when every
            // DeviceChecks test, storage access and !isWifiApEnabled all pass; otherwise the
            // permission dialog opens with From set to "Scan QR".
            if (DeviceChecks.canWriteSettings(parent.context) && DeviceChecks.isAirplaneModeOff(parent.context) && DeviceChecks.isWifiEnabled(parent.context)
                    && DeviceChecks.hasCameraPermission(parent.context) && DeviceChecks.hasLocationPermissions(parent.context) && DeviceChecks.isGpsEnabled(parent.context)
                    && AppUtils.hasStoragePermission((Activity) parent.context) && !APManager.getApManager(parent.context).isWifiApEnabled()) {

                parent.context.startActivity(new Intent(parent.context, QRScannerActivity.class));
            } else {
                parent.context.startActivity(new Intent(parent.context, PermissionDialogActivity.class).putExtra("From", "Scan QR"));
            }

        }
    }

    @Override
    public void b(f.f.b.e.a.a_2 adError) {
        Log.d(NativeAdHelper.TAG, "The inter ad failed to show.");
    }

    @Override
    public void c() {
        // Clearing here makes showInterstitial fall back to opening the screen directly until
        // loadInterstitial stores a new ad.
        AdState.interstitialAd = null;
        Log.d(NativeAdHelper.TAG, "The inter ad was shown.");
    }
}
