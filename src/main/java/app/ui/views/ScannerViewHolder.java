/*
 * Groups the views of a camera preview screen, keeping the outer frame, the QROverlayView, the
 * PreviewView and the toolbar in final public fields.
 */
package app.ui.views;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.view.PreviewView;

import com.google.android.material.appbar.AppBarLayout;
import com.lanmenia.shareapps.filetransfer.shareit.goofy.qr.QROverlayView;

public final class ScannerViewHolder {
    public final FrameLayout frameContainer;
    public final QROverlayView overlayView;
    public final PreviewView previewView;
    public final Toolbar toolbar;

    public ScannerViewHolder(FrameLayout frameContainer, NativeAdHolder nativeAd,
                             AppBarLayout appBar, RelativeLayout cameraContainer,
                             QROverlayView overlay, PreviewView previewView,
                             RelativeLayout bottomContainer, Toolbar toolbar,
                             AppCompatTextView headerTitle) {
        // Only four of the nine arguments are stored. The ad holder, app bar, camera and bottom
        // containers and header title cannot be reached from this object afterwards.
        this.frameContainer = frameContainer;
        this.overlayView = overlay;
        this.previewView = previewView;
        this.toolbar = toolbar;
    }
}
