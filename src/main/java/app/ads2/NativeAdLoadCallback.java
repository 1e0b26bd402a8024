package app.ads2;

import android.app.Activity;

import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Receives a loaded native ad for NativeAdHelper.loadNativeAd: keeps it in AdState.nativeAd and
 * shows it in the placeholder view. An ad that arrives after the screen is gone is destroyed.
 */
public final class NativeAdLoadCallback implements f.f.b.e.a.c0.b.c {
    public final Activity activity;
    public final NativeAdView nativeAdView;

    public NativeAdLoadCallback(Activity activity, NativeAdView nativeAdView) {
        this.activity = activity;
        this.nativeAdView = nativeAdView;
    }

    @Override
    public void a(f.f.b.e.a.c0.b nativeAd) {
        if (activity.isDestroyed() || activity.isFinishing()) {
            nativeAd.destroy();
            return;
        }
        AdState.nativeAd = nativeAd;
        NativeAdHelper.populateNativeAdView(nativeAdView, nativeAd);
    }
}
