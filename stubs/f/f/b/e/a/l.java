// Stand-in for Google Mobile Ads' FullScreenContentCallback (com.google.android.gms.ads, not served here): a dismissed, b(a_2) failed to show, c shown.
package f.f.b.e.a;

public abstract class l {
    public void a() {
    }

    public void b(a_2 error) {
    }

    public void c() {
    }
}
