/*
 * Follows the install state of an in-app update for HomeActivity. Once the update is downloaded,
 * it asks the update manager to complete it. Once it is installed, it unregisters the listener
 * stored on the activity. Either step is skipped when the manager is null.
 */
package app.shareit.ui.listeners;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.lanmenia.shareapps.filetransfer.shareit.activity.HomeActivity;

public final class InstallStateListener implements InstallStateUpdatedListener {
    public final HomeActivity activity;

    public InstallStateListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStateUpdate(InstallState obj) {
        HomeActivity activity = this.activity;
        InstallState state = (InstallState) obj;
        // 11: downloaded, 4: installed
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            AppUpdateManager updateManager = activity.appUpdateManager;
            if (updateManager != null) {
                updateManager.completeUpdate();
            }
        } else if (state.installStatus() == InstallStatus.INSTALLED) {
            AppUpdateManager updateManager = activity.appUpdateManager;
            if (updateManager != null) {
                // It unregisters the activity's stored listener, so that field must hold the same
                // instance that was registered.
                updateManager.unregisterListener(activity.installStateListener);
            }
        }
    }
}
