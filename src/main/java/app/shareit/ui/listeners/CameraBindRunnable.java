package app.shareit.ui.listeners;

import android.content.Intent;
import android.util.Size;

import androidx.camera.lifecycle.LifecycleCamera;
import androidx.camera.lifecycle.LifecycleCameraRepository;

import app.qr.scan.BarcodeAnalyzer;
import app.qr.scan.ScanOverlayDefaults;
import app.ui.views.ScannerViewHolder;

import com.lanmenia.shareapps.filetransfer.shareit.activity.QRScannerActivity;
import com.lanmenia.shareapps.filetransfer.shareit.goofy.qr.QROverlayView;

import e.e.b.e1;
import e.e.b.j2;
import e.e.b.l1;
import e.e.b.u1;
import e.e.b.v2.g1;
import e.e.b.v2.o1;
import e.e.b.v2.v0;
import e.e.c.f_2;
import h.k.b.d_2;

import java.util.Objects;
import java.util.concurrent.ExecutorService;

/**
 * Binds a camera preview and a barcode analysis use case to the scanner activity. If the provider
 * future has not finished, get() blocks until it does.
 */
public final class CameraBindRunnable implements Runnable {
    public final f.f.d.e.a.j_2 cameraProviderFuture;
    public final QRScannerActivity activity;

    public CameraBindRunnable(f.f.d.e.a.j_2 future, QRScannerActivity qRScannerActivity) {
        this.cameraProviderFuture = future;
        this.activity = qRScannerActivity;
    }

    @Override
    public final void run() {
        f.f.d.e.a.j_2 future = this.cameraProviderFuture;
        QRScannerActivity qRScannerActivity = this.activity;
        int i = QRScannerActivity.DEFAULT_VALUE;
        d_2.e(future, "$cameraProviderFuture");
        d_2.e(qRScannerActivity, "this$0");
        Object obj;
        try {
            // If the provider future fails or is interrupted, the whole bind is abandoned and
            // nothing below runs.
            obj = future.get();
        } catch (Exception ex) {
            throw sneakyThrow(ex);
        }
        f_2 cameraProvider = (f_2) obj;
        j2.b bVar = new j2.b();
        j2 preview = bVar.c();
        ScannerViewHolder scannerViewHolder = qRScannerActivity.binding;
        if (scannerViewHolder != null) {
            preview.C(scannerViewHolder.previewView.getSurfaceProvider());
            d_2.d(preview, "Builder().build()\n      \u2026ewView.surfaceProvider) }");
            u1.c_2 analysisBuilder = new u1.c_2(o1.A());
            // 1280x720 (16:9) is the size requested for analysis frames.
            Size size = new Size(1280, 720);
            analysisBuilder.a.C(g1.g, v0.c_2.OPTIONAL, size);
            // target resolution and target aspect ratio exclude each other
            if (analysisBuilder.a.d(g1.e_4, null) != null && analysisBuilder.a.d(g1.g, null) != null) {
                throw new IllegalArgumentException("Cannot use both setTargetResolution and setTargetAspectRatio on the same config.");
            }
            u1 u1Var = new u1(analysisBuilder.b());
            ExecutorService executorService = qRScannerActivity.analysisExecutor;
            if (executorService != null) {
                // Results, errors and loading state from the analyzer each reach the activity
                // through their own callback.
                u1.a_2 barcodeAnalyzer = new BarcodeAnalyzer(qRScannerActivity.barcodeFormats, new BarcodeResultHandler(u1Var, qRScannerActivity), new QrErrorHandler(qRScannerActivity), new QrLoadingHandler(qRScannerActivity));
                // The executor, the analyzer and the n field are all changed under u1Var.m, so
                // they change together.
                synchronized (u1Var.m) {
                    u1Var.l.i(executorService, barcodeAnalyzer::a);
                    if (u1Var.n == null) {
                        u1Var.k();
                    }
                    u1Var.n = barcodeAnalyzer;
                }
                d_2.d(u1Var, "Builder()\n              \u2026      )\n                }");
                // unbind every use case before binding again
                Objects.requireNonNull(cameraProvider);
                e.b.a_2.d();
                LifecycleCameraRepository repository = cameraProvider.d;
                synchronized (repository.a) {
                    for (LifecycleCameraRepository.a_2 key : repository.b_3.keySet()) {
                        LifecycleCamera lifecycleCamera = repository.b_3.get(key);
                        synchronized (lifecycleCamera.o) {
                            e.e.b.w2.e_2 useCaseAdapter = lifecycleCamera.q;
                            useCaseAdapter.s(useCaseAdapter.q());
                        }
                        repository.f(lifecycleCamera.h());
                    }
                }
                try {
                    // Any failure while binding lands in the catch below instead of propagating.
                    e1 camera = cameraProvider.a(qRScannerActivity, l1.c, preview, u1Var);
                    d_2.d(camera, "cameraProvider.bindToLif\u2026nalysis\n                )");
                    ScannerViewHolder scannerViewHolder2 = qRScannerActivity.binding;
                    if (scannerViewHolder2 != null) {
                        scannerViewHolder2.overlayView.setVisibility(0);
                        // The torch button is offered only when finishOnResult is set and d().f()
                        // is true. Otherwise it is turned off with ScanOverlayDefaults.NONE.
                        if (!qRScannerActivity.finishOnResult || !((LifecycleCamera) camera).d().f()) {
                            ScannerViewHolder scannerViewHolder3 = qRScannerActivity.binding;
                            if (scannerViewHolder3 != null) {
                                QROverlayView qROverlayView = scannerViewHolder3.overlayView;
                                d_2.d(qROverlayView, "binding.overlayView");
                                qROverlayView.setTorchButton(false, ScanOverlayDefaults.NONE);
                                return;
                            }
                            d_2.j("binding");
                            throw null;
                        }
                        ScannerViewHolder scannerViewHolder4 = qRScannerActivity.binding;
                        if (scannerViewHolder4 != null) {
                            scannerViewHolder4.overlayView.setTorchButton(true, new SetEnabledFunction(camera));
                            ((LifecycleCamera) camera).d().d().e(qRScannerActivity, new TorchStateObserver(qRScannerActivity));
                            return;
                        }
                        d_2.j("binding");
                        throw null;
                    }
                    d_2.j("binding");
                    throw null;
                } catch (Exception e) {
                    ScannerViewHolder scannerViewHolder5 = qRScannerActivity.binding;
                    if (scannerViewHolder5 != null) {
                        // Visibility 4 is View.INVISIBLE: the overlay is hidden but keeps its
                        // layout space.
                        scannerViewHolder5.overlayView.setVisibility(4);
                        Intent intent = new Intent();
                        // Exception is Serializable, so it fits in the Intent. The caller gets it
                        // under "quickie-exception" together with result code 3.
                        intent.putExtra("quickie-exception", e);
                        qRScannerActivity.setResult(3, intent);
                        return;
                    }
                    d_2.j("binding");
                    throw null;
                }
            } else {
                d_2.j("analysisExecutor");
                throw null;
            }
        } else {
            d_2.j("binding");
            throw null;
        }
    }

    // rethrows the future's checked exceptions unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
