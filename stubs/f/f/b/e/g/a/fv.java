// Stand-in for Google Mobile Ads' internal fallback ad loader (com.google.android.gms.internal.ads, not served here): used when no loader could be built; it has no listener.
package f.f.b.e.g.a;

public class fv {
}
