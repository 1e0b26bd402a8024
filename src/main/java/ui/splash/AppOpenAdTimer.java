package ui.splash;

import android.os.CountDownTimer;

import com.lanmenia.shareapps.filetransfer.shareit.AppController;
import com.lanmenia.shareapps.filetransfer.shareit.ui.splash.SplashActivity;

import app.ads2.AdState;

/**
 * The splash's ad window. The first tick asks for an app-open ad (once per splash, AdState.isLoading);
 * any tick that finds one loaded shows it and stops the timer, and the dismiss leads on through
 * AdShowDelayListener. With no ad the timer runs out and the splash moves on.
 */
public final class AppOpenAdTimer extends CountDownTimer implements AppController.AdLoadListener {
    public final SplashActivity activity;

    public AppOpenAdTimer(SplashActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (!(activity.application instanceof AppController)) {
            return;
        }
        AppController.AdManager adManager = ((AppController) activity.application).adManager;
        if (adManager.appOpenAd != null) {
            if (!adManager.isShowing && AdState.isFirstLaunch) {
                cancel();
                SplashActivity.showOpenAd(activity, activity.application);
            }
        } else if (!AdState.isLoading) {
            AdState.isLoading = true;
            adManager.loadAd(activity, this);
        }
    }

    @Override
    public void onFinish() {
        if (activity.handler3 != null && activity.nextScreenTask != null) {
            activity.handler3.post(activity.nextScreenTask);
        }
    }

    /** The next tick shows it. */
    @Override
    public void onAdLoaded() {
        AdState.isLoading = false;
    }

    /** Nothing to show: the timer runs out and moves on. */
    @Override
    public void onAdUnavailable() {
    }
}
