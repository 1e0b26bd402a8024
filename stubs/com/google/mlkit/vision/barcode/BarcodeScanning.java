// Stand-in for ML Kit's BarcodeScanning (com.google.mlkit.vision.barcode, not served here): hands out zxing-backed scanners.
package com.google.mlkit.vision.barcode;

public final class BarcodeScanning {
    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient() {
        return new BarcodeScanner(new BarcodeScannerOptions.Builder().build());
    }

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return new BarcodeScanner(options);
    }
}
