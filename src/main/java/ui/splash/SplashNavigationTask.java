package ui.splash;

import android.content.Intent;

import com.lanmenia.shareapps.filetransfer.shareit.activity.HomeActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.SetDeviceProfileActivity;
import com.lanmenia.shareapps.filetransfer.shareit.ui.splash.SplashActivity;

/**
 * Leaves the splash: to the profile screen (From = "Splash") until a profile is saved, to Home
 * after that. Runs at most once, since the splash is finished here.
 */
public final class SplashNavigationTask implements Runnable {
    public final SplashActivity activity;

    public SplashNavigationTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Intent intent;
        if (activity.sessionStore.preferences.getBoolean("IS_DEVICE_PROFILE_SET", false)) {
            intent = new Intent(activity, HomeActivity.class);
        } else {
            intent = new Intent(activity, SetDeviceProfileActivity.class);
            intent.putExtra("From", "Splash");
        }
        activity.startActivity(intent);
        activity.finish();
    }
}
