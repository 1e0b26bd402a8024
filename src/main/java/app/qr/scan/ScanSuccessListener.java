package app.qr.scan;

import e.e.b.c2;

import f.f.b.e.j.j_2;
import f.f.b.e.j.e_2;
import h.k.b.d_2;

/**
 * When the task completes, reports the scanner's failure flag and then closes the image proxy.
 */
public final class ScanSuccessListener implements e_2 {
    public final QrScanner scanner;
    public final c2 imageProxy;

    public ScanSuccessListener(QrScanner scanner, c2 imageProxy) {
        this.scanner = scanner;
        this.imageProxy = imageProxy;
    }

    @Override
    public final void a(j_2 task) {
        QrScanner qrScanner = this.scanner;
        c2 proxy = this.imageProxy;
        d_2.e(qrScanner, "this$0");
        d_2.e(proxy, "$imageProxy");
        d_2.e(task, "it");
        qrScanner.resultCallback.a(qrScanner.hasFailed);
        // Closed only after resultCallback returns, so the callback runs while the proxy is still
        // open.
        proxy.close();
    }
}
