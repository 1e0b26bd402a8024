// Stand-in for Google Mobile Ads' AppOpenAd (com.google.android.gms.ads.appopen, not served here): never has an ad, every load fails on the main thread.
package f.f.b.e.a.u;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import f.f.b.e.a.f_2;
import f.f.b.e.a.l;
import f.f.b.e.a.m;

public abstract class a_2 {
    /** AppOpenAdLoadCallback: a(m) failed, b(ad) loaded (the ad is an a_2). */
    public abstract static class a_3 {
        public void a(m error) {
        }

        public void b(Object appOpenAd) {
        }
    }

    /** Stands for load, which reports "no ad" to the callback, later, on the main thread. */
    public static void load(Context context, String adUnitId, f_2 request, int orientation, final a_3 callback) {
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

    public static void load(Context context, String adUnitId, f_2 request, a_3 callback) {
        load(context, adUnitId, request, 1, callback);
    }

    /** Stands for setFullScreenContentCallback. */
    public abstract void a(l callback);

    /** Stands for show. */
    public abstract void b(Activity activity);
}
