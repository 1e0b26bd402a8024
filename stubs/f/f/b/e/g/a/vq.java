// Stand-in for Google Mobile Ads' internal ad-listener wrapper (com.google.android.gms.internal.ads, not served here).
package f.f.b.e.g.a;

import f.f.b.e.a.c_2;

public class vq {
    public final c_2 a;

    public vq(c_2 listener) {
        this.a = listener;
    }
}
