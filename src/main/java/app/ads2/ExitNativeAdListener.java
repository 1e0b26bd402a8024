/*
 * A listener whose only active override, c, logs adError.b and clears AdState.exitNativeAd; the
 * constructor and the remaining overrides do nothing.
 */
package app.ads2;

import android.util.Log;

public class ExitNativeAdListener extends f.f.b.e.a.c_2 {

    public ExitNativeAdListener(String adUnitId) {
    }

    @Override
    public void Q() {
    }

    @Override
    public void c(f.f.b.e.a.m adError) {
        Log.e("ExitNativeAd", "onAdFailedToLoad: " + adError.b);
        AdState.exitNativeAd = null;
    }

    @Override
    public void b() {
    }

    @Override
    public void d() {
    }

    @Override
    public void f() {
    }

    @Override
    public void e() {
    }
}
