// Stand-in for Google Mobile Ads' internal client registry (com.google.android.gms.internal.ads, not served here): gs.f.b is the client factory.
package f.f.b.e.g.a;

public class gs {
    public static final gs f = new gs();

    public final es b = new es();
}
