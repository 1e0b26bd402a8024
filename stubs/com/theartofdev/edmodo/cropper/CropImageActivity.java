// Stand-in for Android-Image-Cropper's CropImageActivity (com.theartofdev.edmodo.cropper, not served here): a small crop screen built in code.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import f.j.a.a.d_2;
import f.j.a.a.f_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes the picture in "CROP_IMAGE_EXTRA_BUNDLE" ("CROP_IMAGE_EXTRA_SOURCE" Uri, "CROP_IMAGE_EXTRA_OPTIONS"),
 * and on "Crop" saves its largest centred frame to the cache dir and returns RESULT_OK with a
 * {@link d_2} under "CROP_IMAGE_EXTRA_RESULT". A failure returns {@link #RESULT_ERROR} with the error in
 * the same extra; "Cancel" returns RESULT_CANCELED.
 */
public class CropImageActivity extends Activity {
    public static final String EXTRA_BUNDLE = "CROP_IMAGE_EXTRA_BUNDLE";
    public static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    public static final String EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";
    public static final String EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";
    public static final int RESULT_ERROR = 204;
    /** Longest side the picture is decoded at. */
    private static final int MAX_SIDE = 2048;

    private Uri sourceUri;
    private f_2 options;
    private CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra(EXTRA_BUNDLE);
        if (bundle != null) {
            bundle.setClassLoader(getClassLoader());
            sourceUri = bundle.getParcelable(EXTRA_SOURCE);
            options = bundle.getParcelable(EXTRA_OPTIONS);
        }
        if (options == null) {
            options = new f_2();
        }
        Bitmap bitmap;
        try {
            // With no source Uri this stub returns RESULT_ERROR at once, whereas the library's
            // activity opens its picture picker instead.
            if (sourceUri == null) {
                throw new IOException("no picture to crop");
            }
            bitmap = decode(sourceUri);
        } catch (IOException e) {
            finishWithResult(RESULT_ERROR, null, e);
            return;
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The crop frame is fixed in this stub, whereas the library's activity lets the user move
        // and resize the crop window and rotate or flip the picture from its menu.
        cropImageView = new CropImageView(this);
        cropImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        cropImageView.setImageBitmap(bitmap);
        root.addView(cropImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropAndFinish();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(crop, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            BitmapFactory.decodeStream(in, null, bounds);
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / decode.inSampleSize > MAX_SIDE) {
            decode.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            bitmap = BitmapFactory.decodeStream(in, null, decode);
        }
        if (bitmap == null) {
            throw new IOException("not a picture: " + uri);
        }
        return bitmap;
    }

    /** Saves the cropped frame to the cache dir and returns its Uri. */
    private void cropAndFinish() {
        try {
            options.a();
            Bitmap cropped = cropImageView.getCroppedImage(options.aspectRatioX, options.aspectRatioY);
            if (cropped == null) {
                throw new IOException("nothing to crop");
            }
            String extension = options.outputCompressFormat == Bitmap.CompressFormat.PNG ? ".png" : ".jpg";
            // This stub always writes the file to the cache dir, whereas the library writes to the
            // options' output Uri when one is set.
            File out = new File(getCacheDir(), "cropped-" + System.currentTimeMillis() + extension);
            try (OutputStream stream = new FileOutputStream(out)) {
                if (!cropped.compress(options.outputCompressFormat, options.outputCompressQuality, stream)) {
                    throw new IOException("cannot write " + out);
                }
            }
            finishWithResult(RESULT_OK, Uri.fromFile(out), null);
        } catch (IOException | IllegalArgumentException e) {
            finishWithResult(RESULT_ERROR, null, e);
        }
    }

    private void finishWithResult(int resultCode, Uri uri, Exception error) {
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT, new d_2(sourceUri, uri, error));
        setResult(resultCode, data);
        finish();
    }
}
