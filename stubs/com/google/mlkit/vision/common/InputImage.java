// Stand-in for ML Kit's InputImage (com.google.mlkit.vision.common, not served here): a camera frame (NV21/YV12 buffer) or a bitmap to scan.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * Only buffer and bitmap sources exist in this stub; ML Kit's InputImage can also be built from a
 * media Image, a byte array or a file Uri.
 */
public class InputImage {
    public static final int IMAGE_FORMAT_BITMAP = -1;
    public static final int IMAGE_FORMAT_NV21 = 17;
    public static final int IMAGE_FORMAT_YV12 = 842094169;

    private final ByteBuffer byteBuffer;
    private final Bitmap bitmap;
    private final int width;
    private final int height;
    private final int rotationDegrees;
    private final int format;

    private InputImage(ByteBuffer byteBuffer, Bitmap bitmap, int width, int height, int rotationDegrees, int format) {
        this.byteBuffer = byteBuffer;
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
        this.rotationDegrees = rotationDegrees;
        this.format = format;
    }

    public static InputImage fromByteBuffer(ByteBuffer byteBuffer, int width, int height, int rotationDegrees, int format) {
        if (format != IMAGE_FORMAT_NV21 && format != IMAGE_FORMAT_YV12) {
            throw new IllegalArgumentException("Only NV21 and YV12 are supported, got " + format);
        }
        if (byteBuffer.remaining() < width * height) {
            throw new IllegalArgumentException("Buffer holds less than the luminance plane");
        }
        checkRotation(rotationDegrees);
        return new InputImage(byteBuffer, null, width, height, rotationDegrees, format);
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        checkRotation(rotationDegrees);
        return new InputImage(null, bitmap, bitmap.getWidth(), bitmap.getHeight(), rotationDegrees, IMAGE_FORMAT_BITMAP);
    }

    private static void checkRotation(int rotationDegrees) {
        if (rotationDegrees != 0 && rotationDegrees != 90 && rotationDegrees != 180 && rotationDegrees != 270) {
            throw new IllegalArgumentException("Invalid rotation: " + rotationDegrees);
        }
    }

    public ByteBuffer getByteBuffer() {
        return byteBuffer;
    }

    public Bitmap getBitmapInternal() {
        return bitmap;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }

    public int getFormat() {
        return format;
    }
}
