/*
 * Loading callback for the QR scanner that shows or hides the overlay's loading state from a
 * Boolean.
 */
package app.shareit.ui.listeners;

import app.ui.views.ScannerViewHolder;
import com.lanmenia.shareapps.filetransfer.shareit.activity.QRScannerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class QrLoadingHandler extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final QRScannerActivity activity;

    public QrLoadingHandler(QRScannerActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Unit invoke(Boolean value) {
        // A null value throws when unboxed.
        boolean booleanValue = value;
        QRScannerActivity activity = this.activity;
        int defaultValue = QRScannerActivity.DEFAULT_VALUE;
        // Skipped once the activity is finishing, so the overlay is not updated on a screen that
        // is closing.
        if (!activity.isFinishing()) {
            ScannerViewHolder scannerViewHolder = activity.binding;
            scannerViewHolder.overlayView.setLoading(booleanValue);
        }
        return Unit.INSTANCE;
    }
}
