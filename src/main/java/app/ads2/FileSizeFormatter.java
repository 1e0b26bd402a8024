/*
 * Gives MIME types for URIs and human-readable size text. The three static thresholds are set by
 * one chained initializer, so static initialization fills all three before formatSize compares
 * against them.
 */
package app.ads2;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

public class FileSizeFormatter {

    public static long megaByteThreshold;
    public static long gigaByteThreshold;
    /**
     * Evaluated right to left: 1024*1024 = 1,048,576 goes to megaByteThreshold, times 1024 goes to
     * gigaByteThreshold, and times 1024 again lands here. Each assignment yields a long, so the
     * later products are long and 1024 to the fourth power does not overflow.
     */
    public static long teraByteThreshold = (gigaByteThreshold = (megaByteThreshold = 1024 * 1024) * 1024) * 1024;

    /**
     * Content URIs ask the ContentResolver. Other URIs take the extension from the URL, then from
     * name after its last dot, lower-cased before the MimeTypeMap lookup. With no dot, lastIndexOf
     * gives -1, so the whole name is used, and name must be non-null on that path. Either lookup
     * can return null for an unknown type.
     */
    public static String getMimeType(Context context, Uri uri, String name) {
        String mimeType;

        if (java.util.Objects.equals(uri.getScheme(), ContentResolver.SCHEME_CONTENT)) {
            //If scheme is a content
            mimeType = context.getContentResolver().getType(uri);
        } else {
            String first = MimeTypeMap.getFileExtensionFromUrl(uri.toString());

            if (first.trim().isEmpty()) {
                //Fall back to the extension in the file name
                first = name.substring(name.lastIndexOf('.') + 1);
            }

            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(first.toLowerCase());
        }
        return mimeType;
    }

    /**
     * Each unit is a successive division by 1024, printed with two decimals in the default locale.
     * For example, 1536 gives "1.50 KB" and 1,572,864 gives "1.50 MB". Below 1024, including
     * negatives, the raw count is used.
     */
    public static String formatSize(long size) {

        double kbDouble = size / 1024.0;
        double mbDouble = kbDouble / 1024.0;
        double gbDouble = mbDouble / 1024.0;
        double tbDouble = gbDouble / 1024.0;

        String sizeText = "";
        if (size < 1024) {
            sizeText = size + " Bytes";
        } else if (size >= 1024 && size < megaByteThreshold) {
            sizeText = String.format("%.2f", kbDouble) + " KB";
        } else if (size >= megaByteThreshold && size < gigaByteThreshold) {
            sizeText = String.format("%.2f", mbDouble) + " MB";
        } else if (size >= gigaByteThreshold && size < teraByteThreshold) {
            sizeText = String.format("%.2f", gbDouble) + " GB";
        } else if (size >= teraByteThreshold) {
            sizeText = String.format("%.2f", tbDouble) + " TB";
        }

        return sizeText;
    }
}
