// Stand-in for play-services Preconditions (com.google.android.gms.common.internal, not served here): checkNotNull.
package f.f.b.e.d;

public final class k_2 {
    private k_2() {
    }

    public static <T> T i(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }
}
