// Stand-in for Google Mobile Ads' internal request converter (com.google.android.gms.internal.ads, not served here): er.a.a(context, request) gives the request to send.
package f.f.b.e.g.a;

import android.content.Context;

public class er {
    public static final er a = new er();

    public su a(Context context, su request) {
        if (context == null) {
            throw new NullPointerException("context");
        }
        return request;
    }
}
