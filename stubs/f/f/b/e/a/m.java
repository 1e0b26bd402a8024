// Stand-in for Google Mobile Ads' LoadAdError (com.google.android.gms.ads, not served here): why an ad did not load.
package f.f.b.e.a;

public class m extends a_2 {
    public static final int ERROR_CODE_NO_FILL = 3;

    public m(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** The only outcome of the stand-in: there is never an ad. */
    public static m noAd() {
        return new m(ERROR_CODE_NO_FILL, "No ad (stand-in)", "com.google.android.gms.ads");
    }
}
