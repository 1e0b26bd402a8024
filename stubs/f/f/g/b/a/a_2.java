// Stand-in for ML Kit's Barcode (com.google.mlkit.vision.barcode.Barcode, not served here): one decoded code; a.j() is its raw value.
package f.f.g.b.a;

public class a_2 {
    public static final int FORMAT_UNKNOWN = -1;
    public static final int FORMAT_ALL_FORMATS = 0;
    public static final int FORMAT_CODE_128 = 1;
    public static final int FORMAT_CODE_39 = 2;
    public static final int FORMAT_CODE_93 = 4;
    public static final int FORMAT_CODABAR = 8;
    public static final int FORMAT_DATA_MATRIX = 16;
    public static final int FORMAT_EAN_13 = 32;
    public static final int FORMAT_EAN_8 = 64;
    public static final int FORMAT_ITF = 128;
    public static final int FORMAT_QR_CODE = 256;
    public static final int FORMAT_UPC_A = 512;
    public static final int FORMAT_UPC_E = 1024;
    public static final int FORMAT_PDF417 = 2048;
    public static final int FORMAT_AZTEC = 4096;

    /** The decoded source: j() = raw value. */
    public final Source a;

    public a_2(String rawValue, int format) {
        this.a = new Source(rawValue, format);
    }

    public String getRawValue() {
        return a.j();
    }

    public int getFormat() {
        return a.format;
    }

    public static final class Source {
        private final String rawValue;
        public final int format;

        Source(String rawValue, int format) {
            this.rawValue = rawValue;
            this.format = format;
        }

        /** Stands for getRawValue. */
        public String j() {
            return rawValue;
        }
    }
}
