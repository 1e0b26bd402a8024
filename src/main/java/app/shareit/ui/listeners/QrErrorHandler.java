/*
 * Error callback for the QR scanner that stores the exception as the activity's result under
 * result code 3.
 */
package app.shareit.ui.listeners;

import android.app.Activity;
import android.content.Intent;

import com.lanmenia.shareapps.filetransfer.shareit.activity.QRScannerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class QrErrorHandler extends Lambda<Unit> implements Function1<Exception, Unit> {
    public final QRScannerActivity activity;

    public QrErrorHandler(QRScannerActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Unit invoke(Exception exc) {
        Activity activity = this.activity;
        int defaultValue = QRScannerActivity.DEFAULT_VALUE;
        // The exception is attached as a Serializable extra; the caller gets the result only once
        // the activity finishes, which this method does not do.
        activity.setResult(3, new Intent().putExtra("quickie-exception", exc));
        return Unit.INSTANCE;
    }
}
