// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads, not served here): an ad request built from f_2.a_2 (Builder).
package f.f.b.e.a;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class f_2 {
    public final Set<String> keywords;

    public f_2(a_2 builder) {
        this.keywords = Collections.unmodifiableSet(new HashSet<>(builder.keywords));
    }

    /** AdRequest.Builder. */
    public static class a_2 {
        final Set<String> keywords = new HashSet<>();

        public a_2 addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public f_2 build() {
            return new f_2(this);
        }
    }
}
