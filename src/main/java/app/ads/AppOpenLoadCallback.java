/*
 * Receives the result of an app-open ad load and records it on the shared AdManager. On failure it
 * clears the loading flag and reports the ad unavailable. On success it stores the ad, clears the
 * flag, stamps the load time in epoch milliseconds and reports it loaded.
 */
package app.ads;

import android.util.Log;

import com.lanmenia.shareapps.filetransfer.shareit.AppController;

import f.f.b.e.a.m;

import java.util.Date;

public class AppOpenLoadCallback extends f.f.b.e.a.u.a_2.a_3 {

    public final AppController.AdManager holder;
    public final AppController.AdLoadListener callback;

    public AppOpenLoadCallback(final AppController.AdManager holder, final AppController.AdLoadListener callback){
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public void a(final m error) {
        holder.isLoadingAd = false;
        callback.onAdUnavailable();
        Log.d("AppOpenAdManager", "onAdFailedToLoad: " + error.b);
    }

    @Override
    public void b(final Object _appOpenAd) {
        final f.f.b.e.a.u.a_2 appOpenAd = (f.f.b.e.a.u.a_2) _appOpenAd;
        holder.appOpenAd = appOpenAd;
        holder.isLoadingAd = false;
        holder.loadTime = new Date().getTime();
        callback.onAdLoaded();
        Log.d("AppOpenAdManager", "onAdLoaded.");
    }
}
