package com.lanmenia.shareapps.filetransfer.shareit.tracking;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;

import app.prefs.PreferenceStore;

/**
 * Answers the install referrer connection: on OK the referrer string goes to
 * AfterInstall.handleReferrer; any other code (service unavailable, feature not supported,
 * developer error, ...) stores nothing. The connection is closed either way.
 */
public final class ReferrerStateListener implements com.android.installreferrer.api.InstallReferrerStateListener {
    public final AfterInstall service;
    public final InstallReferrerClient client;
    public final Context context;

    public ReferrerStateListener(AfterInstall service, InstallReferrerClient client, Context context) {
        this.service = service;
        this.client = client;
        this.context = context;
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
            try {
                service.handleReferrer(client.getInstallReferrer().getInstallReferrer());
                // The stored values go to the address in the setting xhareit.track.url (empty unless
                // set) until InstallTracker records AFTER_INS_SENT.
                if (!new PreferenceStore(context).preferences.getBoolean("AFTER_INS_SENT", false)) {
                    context.startService(new Intent(context, InstallTracker.class)
                            .putExtra("track_url", System.getProperty(InstallTracker.TRACK_URL_PROPERTY, "")));
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.i(AfterInstall.TAG, "Install referrer not available, code " + responseCode);
        }
        client.endConnection();
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
        Log.i(AfterInstall.TAG, "Install referrer service disconnected");
    }
}
