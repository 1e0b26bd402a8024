// Stand-in for Google Mobile Ads' AdLoader (com.google.android.gms.ads, not served here): a = request converter, b = context, c = loader client.
package f.f.b.e.a;

import android.content.Context;

import f.f.b.e.g.a.er;
import f.f.b.e.g.a.ev;

public class e_2 {
    public final er a;
    public final Context b;
    public final ev c;

    public e_2(Context context, ev client, er converter) {
        this.a = converter;
        this.b = context;
        this.c = client;
    }
}
