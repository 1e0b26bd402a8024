package ui.splash;

import com.lanmenia.shareapps.filetransfer.shareit.AppController;
import com.lanmenia.shareapps.filetransfer.shareit.ui.splash.SplashActivity;

/**
 * Listens to the app-open ad shown from the splash: once it is gone (dismissed or failed to show)
 * the splash moves on at once.
 */
public final class AdShowDelayListener implements AppController.AdLoadListener {
    public final SplashActivity activity;

    public AdShowDelayListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdUnavailable() {
        if (activity.countDownTimer != null) {
            activity.countDownTimer.cancel();
        }
        if (activity.handler3 != null && activity.nextScreenTask != null) {
            activity.handler3.removeCallbacks(activity.nextScreenTask);
            activity.handler3.post(activity.nextScreenTask);
        }
    }
}
