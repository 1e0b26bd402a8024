package app.transfer;

import android.graphics.Bitmap;

/**
 * Receives the hotspot's SSID and the QR code drawn from its credentials. Both are null when the
 * hotspot could not be started.
 */
public interface BitmapCallback {
    void onBitmapLoaded(String ssid, Bitmap qr);
}
