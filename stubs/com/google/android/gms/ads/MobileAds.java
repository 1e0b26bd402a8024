// Stand-in for Google Mobile Ads' MobileAds (com.google.android.gms.ads, not served here): initialization completes at once.
package com.google.android.gms.ads;

import android.content.Context;

import f.f.b.e.a.y.b;
import f.f.b.e.a.y.c_2;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
        initialize(context, null);
    }

    public static void initialize(Context context, c_2 listener) {
        if (listener != null) {
            listener.a(new b());
        }
    }
}
