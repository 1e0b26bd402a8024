// Stand-in for QRGenerator's QRGContents (androidmads QRGenerator, not served here): the content types QRGEncoder takes.
package androidmads.library.qrgenearator;

public final class QRGContents {
    private QRGContents() {
    }

    public static final class Type {
        public static final String TEXT = "TEXT_TYPE";

        private Type() {
        }
    }
}
