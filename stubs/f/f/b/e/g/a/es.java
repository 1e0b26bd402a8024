// Stand-in for Google Mobile Ads' internal client factory (com.google.android.gms.internal.ads, not served here): makes ad-loader builders.
package f.f.b.e.g.a;

import android.content.Context;

public class es {
    public xs newAdLoaderBuilder(Context context, String adUnitId) {
        return new xs(context, adUnitId);
    }
}
