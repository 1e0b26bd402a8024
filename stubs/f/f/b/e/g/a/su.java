// Stand-in for Google Mobile Ads' internal ad request (com.google.android.gms.internal.ads, not served here), built from an ru.
package f.f.b.e.g.a;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class su {
    public final Set<String> testDevices;

    public su(ru builder) {
        this.testDevices = Collections.unmodifiableSet(new HashSet<>(builder.d));
    }
}
