// Stand-in for Google Mobile Ads' internal mediation adapter creator (com.google.android.gms.internal.ads, not served here): there are no adapters.
package f.f.b.e.g.a;

public class w60 {
}
