package ui.splash;

import android.view.animation.Animation;

import com.lanmenia.shareapps.filetransfer.shareit.ui.splash.SplashActivity;

/**
 * When a slide-in of the splash ends, the app name under the logo fades in.
 */
public final class SplashAnimationListener implements Animation.AnimationListener {
    public final SplashActivity activity;

    public SplashAnimationListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.loadAlphaAnimation(activity.binding.appTag);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
