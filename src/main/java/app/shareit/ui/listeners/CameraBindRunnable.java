/*
 * Runs once the camera provider future has completed. It builds a preview drawn on the scanner
 * view's preview surface and an image-analysis use case that feeds frames to a BarcodeAnalyzer on
 * the activity's analysisExecutor, then binds both to the activity's lifecycle on the back camera.
 * After binding it shows the scan overlay and either wires the torch button to the camera or turns
 * it off. If binding throws, the activity finishes with result code 3 and the exception as an
 * extra. The activity's binding and analysisExecutor must be set before this runs, or an
 * uninitialized-property exception is thrown.
 */
package app.shareit.ui.listeners;

import android.content.Intent;
import android.util.Size;


import app.qr.scan.BarcodeAnalyzer;
import app.qr.scan.ScanOverlayDefaults;
import app.ui.views.ScannerViewHolder;

import com.google.common.util.concurrent.ListenableFuture;

import com.lanmenia.shareapps.filetransfer.shareit.activity.QRScannerActivity;
import com.lanmenia.shareapps.filetransfer.shareit.goofy.qr.QROverlayView;

import androidx.camera.core.Camera;
import androidx.camera.core.Preview;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.lifecycle.ProcessCameraProvider;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.ExecutorService;

public final class CameraBindRunnable implements Runnable {
    public final ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    public final QRScannerActivity activity;

    public CameraBindRunnable(ListenableFuture<ProcessCameraProvider> future, QRScannerActivity qRScannerActivity) {
        this.cameraProviderFuture = future;
        this.activity = qRScannerActivity;
    }

    @Override
    public final void run() {
        ListenableFuture<ProcessCameraProvider> future = this.cameraProviderFuture;
        QRScannerActivity qRScannerActivity = this.activity;
        int i = QRScannerActivity.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(future, "$cameraProviderFuture");
        Intrinsics.checkNotNullParameter(qRScannerActivity, "this$0");
        Object obj;
        try {
            // get() blocks until the provider is ready. If the future failed, its exception leaves
            // run() through sneakyThrow without being wrapped.
            obj = future.get();
        } catch (Exception ex) {
            throw sneakyThrow(ex);
        }
        ProcessCameraProvider cameraProvider = (ProcessCameraProvider) obj;
        Preview.Builder previewBuilder = new Preview.Builder();
        Preview preview = previewBuilder.build();
        ScannerViewHolder scannerViewHolder = qRScannerActivity.binding;
        if (scannerViewHolder != null) {
            // The preview renders into the PreviewView's surface provider, so camera frames appear
            // on screen.
            preview.setSurfaceProvider(scannerViewHolder.previewView.getSurfaceProvider());
            Intrinsics.checkNotNullExpressionValue(preview, "Builder().build()\n      \u2026ewView.surfaceProvider) }");
            ImageAnalysis.Builder analysisBuilder = new ImageAnalysis.Builder();
            // CameraX treats 1280x720 as a request and may choose the closest size the camera
            // supports.
            Size size = new Size(1280, 720);
            analysisBuilder.setTargetResolution(size);
            // target resolution and target aspect ratio exclude each other
            ImageAnalysis imageAnalysis = analysisBuilder.build();
            ExecutorService executorService = qRScannerActivity.analysisExecutor;
            if (executorService != null) {
                // BarcodeResultHandler gets the analysis use case and the activity, while the
                // error and loading handlers get only the activity. All three go to
                // BarcodeAnalyzer with the activity's barcode formats.
                ImageAnalysis.Analyzer barcodeAnalyzer = new BarcodeAnalyzer(qRScannerActivity.barcodeFormats, new BarcodeResultHandler(imageAnalysis, qRScannerActivity), new QrErrorHandler(qRScannerActivity), new QrLoadingHandler(qRScannerActivity));
                // Each frame is analyzed on analysisExecutor rather than on the thread that calls
                // run().
                imageAnalysis.setAnalyzer(executorService, barcodeAnalyzer);
                Intrinsics.checkNotNullExpressionValue(imageAnalysis, "Builder()\n              \u2026      )\n                }");
                // unbind every use case before binding again
                cameraProvider.unbindAll();
                try {
                    // bindToLifecycle ties both use cases to the activity, so the camera starts
                    // and stops with it. It throws if no back camera can be bound, and that case
                    // lands in the catch below.
                    Camera camera = cameraProvider.bindToLifecycle(qRScannerActivity, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageAnalysis);
                    Intrinsics.checkNotNullExpressionValue(camera, "cameraProvider.bindToLif\u2026nalysis\n                )");
                    ScannerViewHolder scannerViewHolder2 = qRScannerActivity.binding;
                    if (scannerViewHolder2 != null) {
                        // 0 is View.VISIBLE, so the overlay is shown only after binding succeeds.
                        scannerViewHolder2.overlayView.setVisibility(0);
                        // The torch button is offered only when showTorchToggle is set and the camera
                        // has a flash unit. Otherwise it is turned off with ScanOverlayDefaults.NONE.
                        if (!qRScannerActivity.showTorchToggle || !camera.getCameraInfo().hasFlashUnit()) {
                            ScannerViewHolder scannerViewHolder3 = qRScannerActivity.binding;
                            if (scannerViewHolder3 != null) {
                                QROverlayView qROverlayView = scannerViewHolder3.overlayView;
                                Intrinsics.checkNotNullExpressionValue(qROverlayView, "binding.overlayView");
                                qROverlayView.setTorchButton(false, ScanOverlayDefaults.NONE);
                                return;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        ScannerViewHolder scannerViewHolder4 = qRScannerActivity.binding;
                        if (scannerViewHolder4 != null) {
                            // The button drives the torch through SetEnabledFunction on this
                            // camera. The observer then updates the button whenever the torch
                            // state changes, for as long as the activity's lifecycle is active.
                            scannerViewHolder4.overlayView.setTorchButton(true, new SetEnabledFunction(camera));
                            camera.getCameraInfo().getTorchState().observe(qRScannerActivity, new TorchStateObserver(qRScannerActivity));
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                } catch (Exception e) {
                    ScannerViewHolder scannerViewHolder5 = qRScannerActivity.binding;
                    if (scannerViewHolder5 != null) {
                        // 4 is View.INVISIBLE, so the overlay is hidden before the activity
                        // closes.
                        scannerViewHolder5.overlayView.setVisibility(4);
                        Intent intent = new Intent();
                        intent.putExtra("quickie-exception", e);
                        // Result code 3 and the exception extra let the caller tell a camera
                        // failure from other results.
                        qRScannerActivity.setResult(3, intent);
                        qRScannerActivity.finish();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            } else {
                // throwUninitializedPropertyAccessException always throws, so throw null after it
                // is never reached.
                Intrinsics.throwUninitializedPropertyAccessException("analysisExecutor");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    // rethrows the future's checked exceptions unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked exception pass without being declared. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
