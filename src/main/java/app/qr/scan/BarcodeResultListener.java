package app.qr.scan;

import f.f.b.e.j.g_2;
import h.k.b.d_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards only the first barcode of a result. A result with no barcodes forwards nothing.
 */
public final class BarcodeResultListener implements g_2 {
    public final QrScanner scanner;

    public BarcodeResultListener(QrScanner qrScanner) {
        this.scanner = qrScanner;
    }

    @Override
    public final void a(Object obj) {
        QrScanner qrScanner = this.scanner;
        Iterable<f.f.g.b.a.a_2> iterable = (List) obj;
        d_2.e(qrScanner, "this$0");
        d_2.d(iterable, "codes");
        ArrayList arrayList = new ArrayList();
        for (f.f.g.b.a.a_2 barcode : iterable) {
            // Null entries are dropped, so a list holding only nulls counts as empty.
            Object candidate = barcode != null ? barcode : null;
            if (candidate != null) {
                arrayList.add(candidate);
            }
        }
        d_2.e(arrayList, "<this>");
        // Only the first detected barcode is reported
        f.f.g.b.a.a_2 first = arrayList.isEmpty() ? null : (f.f.g.b.a.a_2) arrayList.get(0);
        if (first != null) {
            qrScanner.barcodeListener.a(first);
        }
    }
}
