// Stand-in for Google Mobile Ads' internal ad-loader builder task (com.google.android.gms.internal.ads, not served here): d() makes the builder (an xs).
package f.f.b.e.g.a;

import android.content.Context;

public class zr {
    private final es factory;
    private final String adUnitId;

    public zr(es factory, Context context, String adUnitId, w60 adapterCreator) {
        this.factory = factory;
        this.adUnitId = adUnitId;
    }

    public Object d(Context context, boolean remote) {
        return factory.newAdLoaderBuilder(context, adUnitId);
    }
}
