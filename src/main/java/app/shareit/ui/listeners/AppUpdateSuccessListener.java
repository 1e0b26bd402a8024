package app.shareit.ui.listeners;

import android.content.IntentSender;

import com.lanmenia.shareapps.filetransfer.shareit.activity.HomeActivity;

/**
 * Handles the update-info result for HomeActivity and acts on at most one branch. The downloaded
 * check runs only when the first condition fails.
 */
public final class AppUpdateSuccessListener implements f.f.b.g.a.i.b {
    public final HomeActivity activity;

    public AppUpdateSuccessListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object obj) {
        HomeActivity activity = this.activity;
        f.f.b.g.a.a.a_2 updateInfo = (f.f.b.g.a.a.a_2) obj;
        // 2: update available, 11: update downloaded
        if (updateInfo.o() == 2 && updateInfo.b(f.f.b.g.a.a.c_2.c(0)) != null) {
            try {
                activity.appUpdateManager.d(updateInfo, 0, activity, 987);
            } catch (IntentSender.SendIntentException e) {
                // A failed start is only logged, and nothing here retries it.
                e.printStackTrace();
            }
        } else if (updateInfo.l() == 11) {
            f.f.b.g.a.a.b updateManager = activity.appUpdateManager;
            if (updateManager != null) {
                updateManager.b();
            }
        }
    }
}
