/*
 * Runs when a barcode scan task finishes, whether it succeeded or failed, reports the analyzer's
 * failure flag to its result callback and then closes the analyzed frame.
 */
package app.qr.scan;

import androidx.camera.core.ImageProxy;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.mlkit.vision.barcode.Barcode;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ScanSuccessListener implements OnCompleteListener<List<Barcode>> {
    public final BarcodeAnalyzer scanner;
    public final ImageProxy imageProxy;

    public ScanSuccessListener(BarcodeAnalyzer scanner, ImageProxy imageProxy) {
        this.scanner = scanner;
        this.imageProxy = imageProxy;
    }

    @Override
    public final void onComplete(Task<List<Barcode>> task) {
        BarcodeAnalyzer qrScanner = this.scanner;
        ImageProxy proxy = this.imageProxy;
        Intrinsics.checkNotNullParameter(qrScanner, "this$0");
        Intrinsics.checkNotNullParameter(proxy, "$imageProxy");
        Intrinsics.checkNotNullParameter(task, "it");
        qrScanner.resultCallback.invoke(qrScanner.hasFailed);
        // Closing the ImageProxy hands the frame back to CameraX; until it is closed, the analyzer
        // receives no new frames.
        proxy.close();
    }
}
