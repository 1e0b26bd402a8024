package app.qr.scan;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.google.mlkit.vision.barcode.Barcode;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.common.InputImage;

import java.nio.ByteBuffer;
import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Camera frame analyzer that looks for barcodes of the given formats. Each frame's luminance plane
 * goes to the barcode scanner; the first code found goes to barcodeListener, a failure to
 * failureCallback, and every finished pass to resultCallback with the failure flag. After a
 * failure, frames are skipped for a second.
 */
public final class BarcodeAnalyzer implements ImageAnalysis.Analyzer {
    public final int[] barcodeFormats;
    public final Function1<? super Barcode, Unit> barcodeListener;
    public final Function1<? super Exception, Unit> failureCallback;
    public final Function1<? super Boolean, Unit> resultCallback;
    public volatile boolean hasFailed;
    public long lastFailureTime;
    public BarcodeScanner barcodeScanner;

    public BarcodeAnalyzer(int[] barcodeFormats, Function1<? super Barcode, Unit> onSuccess,
                           Function1<? super Exception, Unit> onFailure, Function1<? super Boolean, Unit> onPassCompleted) {
        this.barcodeFormats = barcodeFormats;
        this.barcodeListener = onSuccess;
        this.failureCallback = onFailure;
        this.resultCallback = onPassCompleted;
    }

    public BarcodeScanner getBarcodeScanner() {
        if (barcodeScanner == null) {
            BarcodeScannerOptions.Builder builder = new BarcodeScannerOptions.Builder();
            if (barcodeFormats.length > 1) {
                builder.setBarcodeFormats(barcodeFormats[0], Arrays.copyOfRange(barcodeFormats, 1, barcodeFormats.length));
            } else {
                builder.setBarcodeFormats(barcodeFormats.length == 1 ? barcodeFormats[0] : Barcode.FORMAT_UNKNOWN);
            }
            barcodeScanner = BarcodeScanning.getClient(builder.build());
        }
        return barcodeScanner;
    }

    @Override
    public void analyze(@NonNull ImageProxy imageProxy) {
        // Throttle the analysis for a second after a failed pass
        if (hasFailed && System.currentTimeMillis() - lastFailureTime < 1000L) {
            imageProxy.close();
            return;
        }
        hasFailed = false;
        int width = imageProxy.getWidth();
        int height = imageProxy.getHeight();
        ImageProxy.PlaneProxy yPlane = imageProxy.getPlanes()[0];
        ByteBuffer buffer = yPlane.getBuffer();
        int rowStride = yPlane.getRowStride();
        if (rowStride != width) {
            // Rows carry padding: copy the visible part of each row into a packed plane
            byte[] packed = new byte[width * height];
            ByteBuffer rows = buffer.duplicate();
            for (int row = 0; row < height; row++) {
                rows.position(row * rowStride);
                rows.get(packed, row * width, width);
            }
            buffer = ByteBuffer.wrap(packed);
        }
        InputImage input = InputImage.fromByteBuffer(buffer, width, height,
                imageProxy.getImageInfo().getRotationDegrees(), InputImage.IMAGE_FORMAT_NV21);
        getBarcodeScanner().process(input)
                .addOnSuccessListener(new BarcodeResultListener(this))
                .addOnFailureListener(new ScanFailureListener(this))
                .addOnCompleteListener(new ScanSuccessListener(this, imageProxy));
    }
}
