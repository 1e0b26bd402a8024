// Stand-in for Google Mobile Ads' InitializationStatus (com.google.android.gms.ads.initialization, not served here): no adapters.
package f.f.b.e.a.y;

import java.util.Collections;
import java.util.Map;

public class b {
    public Map<String, Object> getAdapterStatusMap() {
        return Collections.emptyMap();
    }
}
