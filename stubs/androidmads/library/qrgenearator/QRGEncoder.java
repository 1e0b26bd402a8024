// Stand-in for QRGenerator's QRGEncoder (androidmads QRGenerator, not served here): draws text as a QR-code bitmap with zxing.
package androidmads.library.qrgenearator;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

public class QRGEncoder {
    private final String contents;
    private final int dimension;
    private Bitmap bitmap;

    /** Only QRGContents.Type.TEXT is drawn; the bundle carries data of the other types and is unused for text. */
    public QRGEncoder(String data, Bundle bundle, String type, int dimension) {
        if (type != null && !QRGContents.Type.TEXT.equals(type)) {
            throw new IllegalArgumentException("unsupported QR content type: " + type);
        }
        this.contents = data;
        this.dimension = dimension;
    }

    public Bitmap encodeAsBitmap() throws WriterException {
        if (contents == null || contents.isEmpty()) {
            throw new WriterException("nothing to encode");
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, dimension, dimension, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int row = y * width;
            for (int x = 0; x < width; x++) {
                pixels[row + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** The bitmap drawn last, drawing it first when needed; null when the text cannot be encoded. */
    public Bitmap getBitmap() {
        if (bitmap == null) {
            try {
                encodeAsBitmap();
            } catch (WriterException e) {
                return null;
            }
        }
        return bitmap;
    }
}
