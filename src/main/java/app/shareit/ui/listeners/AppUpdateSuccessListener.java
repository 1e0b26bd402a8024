/*
 * Handles the update info from HomeActivity's Play Core update manager. If a flexible update is
 * available, it starts the flexible update flow with request code REQUEST_UPDATE. Otherwise, if an
 * update is already downloaded, it asks the manager to complete it.
 */
package app.shareit.ui.listeners;

import android.content.IntentSender;

import com.lanmenia.shareapps.filetransfer.shareit.activity.HomeActivity;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;

public final class AppUpdateSuccessListener implements OnSuccessListener<AppUpdateInfo> {
    public final HomeActivity activity;

    public AppUpdateSuccessListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(AppUpdateInfo updateInfo) {
        HomeActivity activity = this.activity;
        // 2: update available, 11: update downloaded
        if (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && updateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            try {
                // A failure to launch the update intent is only logged, and the app carries on
                // unchanged.
                activity.appUpdateManager.startUpdateFlowForResult(updateInfo, AppUpdateType.FLEXIBLE, activity, HomeActivity.REQUEST_UPDATE);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else if (updateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            AppUpdateManager updateManager = activity.appUpdateManager;
            if (updateManager != null) {
                updateManager.completeUpdate();
            }
        }
    }
}
