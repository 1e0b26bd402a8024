/*
 * Receives the barcodes found in one frame and passes the first non-null one to the analyzer's
 * barcode listener; when none is found, nothing is reported.
 */
package app.qr.scan;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.barcode.Barcode;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class BarcodeResultListener implements OnSuccessListener<List<Barcode>> {
    public final BarcodeAnalyzer scanner;

    public BarcodeResultListener(BarcodeAnalyzer qrScanner) {
        this.scanner = qrScanner;
    }

    @Override
    public final void onSuccess(List<Barcode> obj) {
        BarcodeAnalyzer qrScanner = this.scanner;
        Iterable<Barcode> iterable = obj;
        // The Kotlin null checks throw at once if the analyzer or the result list is null.
        Intrinsics.checkNotNullParameter(qrScanner, "this$0");
        Intrinsics.checkNotNullExpressionValue(iterable, "codes");
        ArrayList arrayList = new ArrayList();
        for (Barcode barcode : iterable) {
            Object candidate = barcode != null ? barcode : null;
            // Null entries are dropped, so a list holding only nulls counts as empty.
            if (candidate != null) {
                arrayList.add(candidate);
            }
        }
        Intrinsics.checkNotNullParameter(arrayList, "<this>");
        // Only the first detected barcode is reported
        Barcode first = arrayList.isEmpty() ? null : (Barcode) arrayList.get(0);
        if (first != null) {
            qrScanner.barcodeListener.invoke(first);
        }
    }
}
