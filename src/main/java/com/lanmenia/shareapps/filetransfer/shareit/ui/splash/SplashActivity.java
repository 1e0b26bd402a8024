/*
 * Runs the splash screen: the header slides down and the footer slides up, then the activity
 * either counts down to an app-open ad or posts a navigation task after 1600 ms. On the first
 * launch (a stored flag), it clears the flag, starts the AfterInstall service when online and
 * posts navigation; later launches start an AppOpenAdTimer for splashDuration instead. onPause
 * shortens splashDuration to 1000 ms and clears AdState flags, onResume rebuilds the timer or
 * re-posts navigation, and onDestroy cancels both. showOpenAd is a static helper that reads the ad
 * from the AppController's ad manager.
 */
package com.lanmenia.shareapps.filetransfer.shareit.ui.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.databinding.DataBindingUtil;

import com.lanmenia.shareapps.filetransfer.shareit.AppController;
import com.lanmenia.shareapps.filetransfer.shareit.R;
import com.lanmenia.shareapps.filetransfer.shareit.tracking.AfterInstall;

import app.ads.AppOpenShowCallback;
import app.ads2.AdState;
import app.ads2.AppUtils;
import app.cleanup.HotspotConnectActivity;
import app.ui.views.HeaderBindingBase;
import ui.splash.AdShowDelayListener;
import ui.splash.AppOpenAdTimer;
import ui.splash.SplashAnimationListener;
import ui.splash.SplashNavigationTask;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends HotspotConnectActivity {

    /**
     * Static, so the value set in onPause outlives this instance; onCreate resets it to 7000 so a
     * new splash never starts with the shortened 1000 ms.
     */
    public static long splashDuration = 7000;
    public Handler handler3;
    public Runnable nextScreenTask;
    public HeaderBindingBase binding;
    public CountDownTimer countDownTimer;
    /**
     * Set in onPause and cleared in onResume; onCreate checks it before posting navigation.
     */
    public boolean isPaused = false;
    public Application application;

    public SplashActivity() {
        // Built once in the constructor so that every post and removeCallbacks call uses the same
        // instance, because removal matches by identity.
        nextScreenTask = new SplashNavigationTask(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //setting the binding
        binding = (HeaderBindingBase) DataBindingUtil.setContentView(this, R.layout.activity_splash);

        // The no-argument Handler binds to the looper of the current thread, which is the main
        // thread in onCreate, so nextScreenTask runs on the UI thread.
        handler3 = new Handler();
        application = getApplication();

        // These static flags are shared with showOpenAd: isFirstLaunch must be true there for an
        // ad to be shown, and onPause sets it false.
        AdState.isFirstLaunch = true;
        AdState.isAdShowing = false;
        AdState.isLoading = false;

        splashDuration = 7000;

        Animation topAnim = AnimationUtils.loadAnimation(
                getApplicationContext(),
                R.anim.slide_down
        );
        binding.headerView.startAnimation(topAnim);
        topAnim.setAnimationListener(new SplashAnimationListener(this));

        Animation bottomAnim = AnimationUtils.loadAnimation(
                getApplicationContext(),
                R.anim.slide_up
        );
        binding.footerTag.startAnimation(bottomAnim);
        bottomAnim.setAnimationListener(new SplashAnimationListener(this));


        // showOpenAd casts the application to AppController, so only that class takes the ad-timer
        // path; any other application class goes straight to delayed navigation.
        if (application instanceof AppController) {
            // The default of true treats a missing key as the first run, so a fresh install takes
            // the else branch once.
            if (!sessionStore.preferences.getBoolean("IS_FIRST_LAUNCH", true)) {
                countDownTimer = new AppOpenAdTimer(this, splashDuration, 1000L);
                countDownTimer.start();
            } else {

                // The flag is cleared before anything else, so the next launch takes the timer
                // path even if this one is interrupted.
                sessionStore.editor = sessionStore.preferences.edit();
                sessionStore.editor.putBoolean("IS_FIRST_LAUNCH", false);
                sessionStore.editor.apply();
                if (AppUtils.isNetworkConnected(appContext)) {
                    Intent intent = new Intent(activity, AfterInstall.class);
                    startService(intent);
                }

                if (handler3 != null) {
                    if (nextScreenTask != null) {
                        if (!isPaused) {
                            handler3.postDelayed(nextScreenTask, 1600L);
                        }
                    }
                }

            }
        } else {
            if (handler3 != null) {
                if (nextScreenTask != null) {
                    if (!isPaused) {
                        handler3.postDelayed(nextScreenTask, 1600L);
                    }
                }
            }


        }


    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("AppOpenAdManager", "onResume");

        // onResume also runs right after onCreate. Online, a new timer replaces and cancels the
        // running one. Offline, navigation is posted again after 1600 ms, replacing any queued one.
        isPaused = false;
        AdState.isFirstLaunch = true;

        if (AppUtils.isNetworkConnected(appContext)) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Example: after a pause, splashDuration is 1000, so resuming starts a 1 s timer with
            // a 1 s tick instead of the original 7 s.
            countDownTimer = new AppOpenAdTimer(this, splashDuration, 1000L);
            countDownTimer.start();

        } else {
            if (handler3 != null) {
                if (nextScreenTask != null) {
                    handler3.removeCallbacks(nextScreenTask);
                    handler3.postDelayed(nextScreenTask, 1600L);
                }
            }
        }

    }

    /**
     * Fades the view from transparent to opaque over 1000 ms after a 100 ms offset; fillAfter
     * keeps it opaque once the animation ends.
     */
    public void loadAlphaAnimation(View view) {
        final AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);

        alphaAnimation.setDuration(1000L);
        alphaAnimation.setStartOffset(100L);
        alphaAnimation.setFillAfter(true);

        view.startAnimation(alphaAnimation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("AppOpenAdManager", "onDestroy");
        if (handler3 != null) {
            if (nextScreenTask != null) {
                handler3.removeCallbacks(nextScreenTask);
            }
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        Log.e("AppOpenAdManager", "onPause");

        splashDuration = 1000;
        isPaused = true;
        AdState.isFirstLaunch = false;
        AdState.isLoading = false;

        // Online, the timer keeps running through the pause and onResume replaces it; offline,
        // only the queued navigation is removed, and onResume posts it again.
        if (!AppUtils.isNetworkConnected(appContext)) {
            if (handler3 != null) {
                if (nextScreenTask != null) {
                    handler3.removeCallbacks(nextScreenTask);
                }
            }
        }

    }

    /**
     * Shows the ad only when one is loaded, the manager is not already showing one, and
     * AdState.isFirstLaunch is true, which onPause sets false until onResume. A non-AppController
     * application fails the cast.
     */
    public static void showOpenAd(SplashActivity activity, Application application) {

        AppController controller = (AppController) application;

        Activity currentActivity = activity.activity;

        // The listener is tied to this splash activity and is passed, together with the ad
        // manager, into the callback that is attached to the ad.
        AdShowDelayListener adDismissListener = new AdShowDelayListener(activity);

        AppController.AdManager adManager = controller.adManager;

        f.f.b.e.a.u.a_2 appOpenAd = adManager.appOpenAd;
        if (appOpenAd != null) {
            appOpenAd.a(new AppOpenShowCallback(adManager, adDismissListener));
            if (!adManager.isShowing) {
                if (AdState.isFirstLaunch) {
                    // The field is read again rather than reusing appOpenAd, so the null check
                    // applies to the value actually shown.
                    f.f.b.e.a.u.a_2 showAd = adManager.appOpenAd;
                    if (showAd != null) {
                        showAd.b(currentActivity);
                    }
                }
            }
        }

    }

}
