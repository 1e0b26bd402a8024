// Stand-in for the install-referrer library's internal logger (named androidx.logging.Logger in the app, not served here): writes to android.util.Log.
package androidx.logging;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
