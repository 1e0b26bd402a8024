package app.ads;

import android.util.Log;

import com.lanmenia.shareapps.filetransfer.shareit.AppController;

import f.f.b.e.a.l;

/**
 * After a show failure or dismissal the holder has no ad until another load succeeds.
 */
public class AppOpenShowCallback extends l {

    public final AppController.AdManager holder;
    public final AppController.AdLoadListener callback;

    public AppOpenShowCallback(final AppController.AdManager holder, final AppController.AdLoadListener callback){
        this.holder = holder;
        this.callback = callback;
    }

    /** Called when fullscreen content failed to show. */
    @Override
    public void b(final f.f.b.e.a.a_2 error) {
        // Drop the ad reference.
        holder.appOpenAd = null;
        // The listener is told only after the reference is dropped, so it never sees the failed
        // ad.
        callback.onAdUnavailable();
        Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + error.b);
    }

    /** Called when fullscreen content is shown. */
    @Override
    public void c() {
        Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
    }

    /** Called when fullscreen content is dismissed. */
    @Override
    public void a() {
        // Drop the ad reference and mark the ad as dismissed.
        holder.appOpenAd = null;
        // Set before notifying so the listener can already read it.
        holder.adDismissed = true;

        callback.onAdUnavailable();
        Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
    }
}
