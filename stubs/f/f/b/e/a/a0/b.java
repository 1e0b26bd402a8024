// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback (com.google.android.gms.ads.interstitial, not served here): a(m) failed, b(ad) loaded.
package f.f.b.e.a.a0;

import f.f.b.e.a.m;

public abstract class b {
    public void a(m error) {
    }

    public void b(a_2 ad) {
    }
}
