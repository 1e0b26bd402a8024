// Stand-in for Google Mobile Ads' NativeAd (com.google.android.gms.ads.nativead, not served here); c = OnNativeAdLoadedListener.
package f.f.b.e.a.c0;

public abstract class b {
    /** OnNativeAdLoadedListener: a(ad) = onNativeAdLoaded. */
    public interface c {
        void a(b nativeAd);
    }

    public abstract String getHeadline();

    public abstract void destroy();
}
