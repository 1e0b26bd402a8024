/*
 * Keeps the scan overlay's torch button in step with the camera's torch. Each state update becomes
 * on or off and is passed to setTorchState. Only the value 1, TorchState.ON in CameraX, counts as
 * on, so null or 0 show the torch as off. It throws if the activity's binding is not set.
 */
package app.shareit.ui.listeners;

import androidx.lifecycle.Observer;

import app.ui.views.ScannerViewHolder;

import com.lanmenia.shareapps.filetransfer.shareit.activity.QRScannerActivity;
import com.lanmenia.shareapps.filetransfer.shareit.goofy.qr.QROverlayView;

import kotlin.jvm.internal.Intrinsics;

public final class TorchStateObserver implements Observer<Integer> {
    public final QRScannerActivity activity;

    public TorchStateObserver(QRScannerActivity qRScannerActivity) {
        this.activity = qRScannerActivity;
    }

    @Override
    public final void onChanged(Integer obj) {
        QRScannerActivity qRScannerActivity = this.activity;
        Integer num = (Integer) obj;
        int i = QRScannerActivity.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(qRScannerActivity, "this$0");
        ScannerViewHolder scannerViewHolder = qRScannerActivity.binding;
        if (scannerViewHolder != null) {
            QROverlayView qROverlayView = scannerViewHolder.overlayView;
            boolean z = true;
            if (num == null || num.intValue() != 1) {
                z = false;
            }
            qROverlayView.setTorchState(z);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
