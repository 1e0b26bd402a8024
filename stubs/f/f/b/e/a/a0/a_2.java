// Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms.ads.interstitial, not served here): never has an ad, every load fails on the main thread.
package f.f.b.e.a.a0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import f.f.b.e.a.f_2;
import f.f.b.e.a.l;
import f.f.b.e.a.m;

public abstract class a_2 {
    /** Stands for load, which reports "no ad" to the callback, later, on the main thread. */
    public static void a(Context context, String adUnitId, f_2 request, final b callback) {
        if (context == null || adUnitId == null || request == null || callback == null) {
            throw new NullPointerException("context, adUnitId, request and callback are required");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.a(m.noAd());
            }
        });
    }

    /** Stands for setFullScreenContentCallback. */
    public abstract void b(l callback);

    /** Stands for show. */
    public abstract void c(Activity activity);
}
