package com.lanmenia.shareapps.filetransfer.shareit;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;

import app.ads.AppControllerListener;
import app.ads.AppOpenLoadCallback;
import app.model.FileItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The application. Holds the process-wide file lists of a session and the app-open ad state.
 */
public class AppController extends Application {

    public static AppController instance;

    /** Files picked on the dashboard for the next send. */
    public final List<FileItem> selectedFiles = new ArrayList<>();
    /** Files that went to the other phone during the current session. */
    public final List<FileItem> sentFiles = new ArrayList<>();
    /** Files that came from the other phone during the current session. */
    public final List<FileItem> receivedFiles = new ArrayList<>();

    public AdManager adManager;

    public static AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MobileAds.initialize(this, AppControllerListener.instance);
        adManager = new AdManager();
    }

    /**
     * Told when an app-open ad has loaded, or that there is none to show (failed to load, failed
     * to show, or dismissed).
     */
    public interface AdLoadListener {
        void onAdLoaded();

        void onAdUnavailable();
    }

    /**
     * Loads and keeps one app-open ad. An ad older than four hours counts as expired.
     */
    public static class AdManager {
        public static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

        public f.f.b.e.a.u.a_2 appOpenAd = null;
        public boolean isLoadingAd = false;
        public boolean isShowing = false;
        public boolean adDismissed = false;
        public long loadTime = 0;

        public boolean isAdAvailable() {
            return appOpenAd != null && new Date().getTime() - loadTime < 4 * 3600000L;
        }

        /**
         * Starts one load unless one is running or a fresh ad is held. The result reaches the
         * listener through AppOpenLoadCallback.
         */
        public void loadAd(Context context, AdLoadListener listener) {
            if (isLoadingAd || isAdAvailable()) {
                return;
            }
            isLoadingAd = true;
            Log.d("AppOpenAdManager", "loadAd");
            f.f.b.e.a.u.a_2.load(context, AD_UNIT_ID, new f.f.b.e.a.f_2(new f.f.b.e.a.f_2.a_2()),
                    new AppOpenLoadCallback(this, listener));
        }
    }
}
