// Stand-in for ML Kit's BarcodeScanner (com.google.mlkit.vision.barcode, not served here): decodes frames with zxing on a background thread.
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;


import java.io.Closeable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A class in this stub; in ML Kit, BarcodeScanner is an interface obtained only from
 * BarcodeScanning.
 */
public class BarcodeScanner implements Closeable {
    private static final int[] ML_KIT_FORMATS = {
            Barcode.FORMAT_CODE_128, Barcode.FORMAT_CODE_39, Barcode.FORMAT_CODE_93, Barcode.FORMAT_CODABAR,
            Barcode.FORMAT_DATA_MATRIX, Barcode.FORMAT_EAN_13, Barcode.FORMAT_EAN_8, Barcode.FORMAT_ITF,
            Barcode.FORMAT_QR_CODE, Barcode.FORMAT_UPC_A, Barcode.FORMAT_UPC_E, Barcode.FORMAT_PDF417, Barcode.FORMAT_AZTEC};
    private static final BarcodeFormat[] ZXING_FORMATS = {
            BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODABAR,
            BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.ITF,
            BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.PDF_417, BarcodeFormat.AZTEC};

    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "barcode-scanner");
            thread.setDaemon(true);
            return thread;
        }
    });

    BarcodeScanner(BarcodeScannerOptions options) {
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        int wanted = options.getBarcodeFormats();
        if (wanted != Barcode.FORMAT_ALL_FORMATS) {
            List<BarcodeFormat> formats = new ArrayList<>();
            for (int i = 0; i < ML_KIT_FORMATS.length; i++) {
                if ((wanted & ML_KIT_FORMATS[i]) != 0) {
                    formats.add(ZXING_FORMATS[i]);
                }
            }
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        }
    }

    /** Finds the barcode in the image: a list with it, an empty list when there is none. */
    public Task<List<Barcode>> process(InputImage image) {
        if (executor.isShutdown()) {
            return Tasks.forException(new IllegalStateException("BarcodeScanner is closed"));
        }
        final LuminanceSource source;
        try {
            source = luminance(image);
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
        return Tasks.call(executor, new Callable<List<Barcode>>() {
            @Override
            public List<Barcode> call() {
                MultiFormatReader reader = new MultiFormatReader();
                try {
                    Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
                    // Returns at most one barcode per frame, whereas ML Kit's scanner returns
                    // every barcode found in the image.
                    return Collections.singletonList(new Barcode(result.getText(), toMlKitFormat(result.getBarcodeFormat())));
                } catch (ReaderException notFound) {
                    // No readable code in this frame (not found, bad checksum or format).
                    return Collections.emptyList();
                } finally {
                    reader.reset();
                }
            }
        });
    }

    /** Copies the luminance now, so the caller may release the frame once the task ends. */
    private static LuminanceSource luminance(InputImage image) {
        // This stub ignores rotation and reads only the Y plane of a buffer, whereas ML Kit turns
        // the frame by its rotationDegrees before detecting.
        int width = image.getWidth();
        int height = image.getHeight();
        ByteBuffer buffer = image.getByteBuffer();
        if (buffer != null) {
            byte[] y = new byte[width * height];
            buffer.duplicate().get(y);
            return new PlanarYUVLuminanceSource(y, width, height, 0, 0, width, height, false);
        }
        Bitmap bitmap = image.getBitmapInternal();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return new RGBLuminanceSource(width, height, pixels);
    }

    private static int toMlKitFormat(BarcodeFormat format) {
        for (int i = 0; i < ZXING_FORMATS.length; i++) {
            if (ZXING_FORMATS[i] == format) {
                return ML_KIT_FORMATS[i];
            }
        }
        return Barcode.FORMAT_UNKNOWN;
    }

    @Override
    public void close() {
        executor.shutdown();
    }
}
