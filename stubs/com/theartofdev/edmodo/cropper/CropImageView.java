// Stand-in for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo.cropper, not served here): shows a picture and cuts its largest centred frame.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private Bitmap bitmap;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
    }

    /** The largest centred part of the shown picture with proportions aspectX:aspectY, or null without a picture. */
    public Bitmap getCroppedImage(int aspectX, int aspectY) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = width;
        int cropHeight = (int) ((long) width * aspectY / aspectX);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = (int) ((long) height * aspectX / aspectY);
        }
        cropWidth = Math.max(1, cropWidth);
        cropHeight = Math.max(1, cropHeight);
        return Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
    }

    /** CropResult: p = the cropped picture's Uri, q = the error when cropping failed. */
    public static class b {
        public final Uri originalUri;
        public final Uri p;
        public final Exception q;

        public b(Uri originalUri, Uri uri, Exception error) {
            this.originalUri = originalUri;
            this.p = uri;
            this.q = error;
        }
    }
}
