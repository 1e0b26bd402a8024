/*
 * Handles the first barcode the camera analyzer reports on the QR scanner screen. invoke takes a
 * detected Barcode, stops further analysis, gives visual and optional haptic feedback, then reads
 * the raw value as a JSON object. When its QR_ID field matches the expected id, the full raw text
 * goes to ConnectingDevicesActivity and the scanner closes. A value that is not JSON, or has no
 * QR_ID, shows a toast and closes the scanner.
 */
package app.shareit.ui.listeners;

import android.content.Intent;
import android.widget.Toast;

import app.ui.views.ScannerViewHolder;
import com.lanmenia.shareapps.filetransfer.shareit.R;
import com.lanmenia.shareapps.filetransfer.shareit.activity.ConnectingDevicesActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.QRScannerActivity;

import androidx.camera.core.ImageAnalysis;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.json.JSONException;
import org.json.JSONObject;
import com.google.mlkit.vision.barcode.Barcode;

public final class BarcodeResultHandler extends Lambda<Unit> implements Function1<Barcode, Unit> {
    public final ImageAnalysis controller;
    public final QRScannerActivity activity;

    public BarcodeResultHandler(ImageAnalysis controller, QRScannerActivity activity){
        super(1);
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public Unit invoke(Barcode barcode) {
        // Detach the analyzer so no further frames are delivered
        controller.clearAnalyzer();
        QRScannerActivity activity = this.activity;
        ScannerViewHolder scannerViewHolder = activity.binding;
        // The overlay is highlighted before any parsing, so the user sees the hit even when the
        // code is then rejected.
        scannerViewHolder.overlayView.setHighlighted(true);
        if (activity.hapticFeedback) {
            ScannerViewHolder scannerViewHolder2 = activity.binding;
            scannerViewHolder2.overlayView.performHapticFeedback(3, 3);
        }
        String rawValue = barcode.getRawValue();
        if (rawValue != null) {
            try {
                // The raw text must be a JSON object; plain text such as hello throws
                // JSONException and ends in the catch below.
                JSONObject jsonObject = new JSONObject(rawValue);
                if (jsonObject.has("QR_ID")) {
                    String string = jsonObject.getString("QR_ID");
                    if ((string != null && string.equalsIgnoreCase("com.lanmenia.shareapps.filetransfer.shareit")) == true) {
                        Intent intent = new Intent(activity.activity, ConnectingDevicesActivity.class);
                        String scanResult = barcode.getRawValue();
                        if (scanResult == null) {
                            scanResult = null;
                        }
                        // The whole raw JSON string is forwarded under SCAN_RESULT, not just the
                        // QR_ID value.
                        intent.putExtra("SCAN_RESULT", scanResult);
                        activity.startActivity(intent);
                        // Finishing removes the scanner, whose analyzer was already cleared, from
                        // the back stack.
                        activity.finish();
                    }
                } else {
                    // Valid JSON without a QR_ID key, for example {"a":1}, lands here.
                    Toast.makeText(activity.appContext, activity.activity.getResources().getString(R.string.scan_valid_qr), Toast.LENGTH_SHORT).show();
                    activity.finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity.appContext, activity.activity.getResources().getString(R.string.scan_valid_qr), Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        }
        return Unit.INSTANCE;
    }
}
