package f.b.b.a;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import app.ads2.FileSizeFormatter;

/**
 * The app's string and file helpers that R8 outlined into one class.
 */
public final class a_2 {

    private a_2() {
    }

    /**
     * A builder that already holds the given text.
     */
    public static StringBuilder D(String text) {
        return new StringBuilder(text);
    }

    /**
     * Appends both parts to the builder and returns its text.
     */
    public static String u(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /**
     * The file's absolute path as a Uri (no scheme), as the received-files loaders build it.
     */
    public static Uri S(File file) {
        return Uri.parse(file.getAbsoluteFile().toString());
    }

    /**
     * True when the file's MIME type starts with the given top-level type, e.g. "video".
     */
    public static boolean Q(File file, Context context, Uri uri, String type) {
        return FileSizeFormatter.getMimeType(context, uri, file.getAbsolutePath()).startsWith(type);
    }
}
