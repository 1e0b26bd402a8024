package app.qr.scan;

import f.f.b.e.j.f_2;
import h.k.b.d_2;

/**
 * Records the failure and its time on the scanner, then forwards the exception.
 */
public final class ScanFailureListener implements f_2 {
    public final QrScanner scanner;

    public ScanFailureListener(QrScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public final void b(Exception exc) {
        QrScanner qrScanner = this.scanner;
        d_2.e(qrScanner, "this$0");
        d_2.e(exc, "it");
        // Set before the callback runs, so failureCallback already sees hasFailed as true.
        qrScanner.hasFailed = true;
        qrScanner.lastFailureTime = System.currentTimeMillis();
        qrScanner.failureCallback.a(exc);
    }
}
