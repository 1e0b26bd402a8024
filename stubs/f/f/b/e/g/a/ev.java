// Stand-in for Google Mobile Ads' internal ad-loader client (com.google.android.gms.internal.ads, not served here): m1 loads, which always ends in "no ad" on the main thread.
package f.f.b.e.g.a;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import f.f.b.e.a.m;

public class ev {
    private final vq listener;

    public ev(fv fallback) {
        this.listener = null;
    }

    ev(vq listener) {
        this.listener = listener;
    }

    /** Stands for loadAd. */
    public void m1(su request) throws RemoteException {
        if (request == null) {
            throw new NullPointerException("request");
        }
        if (listener == null || listener.a == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a.c(m.noAd());
            }
        });
    }
}
