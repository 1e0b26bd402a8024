package app.ads2;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * How the received-files loaders read a file's type.
 */
public final class FileTypes {

    private FileTypes() {
    }

    /**
     * The file's absolute path as a Uri (no scheme), as the received-files loaders build it.
     */
    public static Uri pathUri(File file) {
        return Uri.parse(file.getAbsoluteFile().toString());
    }

    /**
     * True when the file's MIME type starts with the given top-level type, e.g. "video".
     */
    public static boolean hasMimeType(File file, Context context, Uri uri, String type) {
        return FileSizeFormatter.getMimeType(context, uri, file.getAbsolutePath()).startsWith(type);
    }
}
