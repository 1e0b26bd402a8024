/*
 * On a failed barcode scan, marks the analyzer as failed, records the failure time in epoch
 * milliseconds, and passes the exception to the analyzer's failure callback.
 */
package app.qr.scan;

import com.google.android.gms.tasks.OnFailureListener;
import kotlin.jvm.internal.Intrinsics;

public final class ScanFailureListener implements OnFailureListener {
    public final BarcodeAnalyzer scanner;

    public ScanFailureListener(BarcodeAnalyzer scanner) {
        this.scanner = scanner;
    }

    @Override
    public final void onFailure(Exception exc) {
        BarcodeAnalyzer qrScanner = this.scanner;
        Intrinsics.checkNotNullParameter(qrScanner, "this$0");
        Intrinsics.checkNotNullParameter(exc, "it");
        qrScanner.hasFailed = true;
        qrScanner.lastFailureTime = System.currentTimeMillis();
        qrScanner.failureCallback.invoke(exc);
    }
}
