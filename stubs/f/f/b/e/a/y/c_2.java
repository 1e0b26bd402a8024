// Stand-in for Google Mobile Ads' OnInitializationCompleteListener (com.google.android.gms.ads.initialization, not served here).
package f.f.b.e.a.y;

public interface c_2 {
    void a(b initializationStatus);
}
