// Stand-in for Google Mobile Ads' internal ad-request builder (com.google.android.gms.internal.ads, not served here): d = test-device ids.
package f.f.b.e.g.a;

import java.util.HashSet;
import java.util.Set;

public class ru {
    public final Set<String> d = new HashSet<>();
}
