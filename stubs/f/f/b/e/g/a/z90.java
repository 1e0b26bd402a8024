// Stand-in for Google Mobile Ads' internal native-ad listener wrapper (com.google.android.gms.internal.ads, not served here).
package f.f.b.e.g.a;

import f.f.b.e.a.c0.b;

public class z90 {
    public final b.c a;

    public z90(b.c listener) {
        this.a = listener;
    }
}
