// Stand-in for ML Kit's BarcodeScannerOptions (com.google.mlkit.vision.barcode, not served here): which barcode formats to look for.
package com.google.mlkit.vision.barcode;


public class BarcodeScannerOptions {
    private final int formats;

    private BarcodeScannerOptions(int formats) {
        this.formats = formats;
    }

    /** Bit set of Barcode.FORMAT_* values; 0 = all formats. */
    public int getBarcodeFormats() {
        return formats;
    }

    public static class Builder {
        private int formats = Barcode.FORMAT_ALL_FORMATS;

        public Builder setBarcodeFormats(int format, int... moreFormats) {
            int all = format;
            if (moreFormats != null) {
                for (int f : moreFormats) {
                    all |= f;
                }
            }
            formats = all;
            return this;
        }

        public BarcodeScannerOptions build() {
            return new BarcodeScannerOptions(formats);
        }
    }
}
