// Stand-in for Google Mobile Ads' internal logger (com.google.android.gms.ads.internal.util, not served here): h = error, k = warning.
package f.f.b.e.a.z.b;

import android.util.Log;

public final class h1 {
    private static final String TAG = "Ads";

    private h1() {
    }

    public static void h(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static void k(String message, Throwable error) {
        Log.w(TAG, message, error);
    }
}
