/*
 * Static helpers for storage and runtime permission checks, network state, file-size text and
 * timestamp conversion. Each method stands alone and keeps no state, so they can be called in any
 * order.
 */
package app.ads2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import java.util.Calendar;
import java.util.Date;

public class AppUtils {

    /**
     * Picks the check by API level. On 30 and above the answer is whether all-files access is
     * granted. Below 23 permissions are granted at install, so it returns true. From 23 to 29 it
     * checks READ_EXTERNAL_STORAGE at runtime.
     */
    public static boolean hasStoragePermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= 30) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.isExternalStorageManager() : true;
        } else {
            return Build.VERSION.SDK_INT < 23 || activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Chooses a unit by the binary thresholds 1024, 1024*1024 and 1024*1024*1024, and rounds half
     * up by adding 0.5 before the int cast. For example, 1536 bytes gives 1.5 + 0.5 = 2, so "2
     * kB". The bytes branch appends "Bytes" with no space, and negative sizes land there.
     */
    public static String formatFileSize(long size) {
        String gb;
        if (size < 1024) {
            gb = size + "Bytes";
        } else if (size < 1024 * 1024) {
            gb = (int) (size / (1024.0) + 0.5) + " kB";
        } else if (size < 1024 * 1024 * 1024) {
            gb = (int) (size / (1024.0 * 1024) + 0.5) + " MB";
        } else {
            gb = (int) (size / (1024.0 * 1024 * 1024) + 0.5) + " GB";
        }
        return gb;
    }


    /**
     * Wraps epoch milliseconds in a Date through a Calendar in the default time zone; the instant
     * is unchanged.
     */
    public static Date toDate(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return calendar.getTime();
    }

    /**
     * Returns false at the first permission not granted; a null context, a null array or an empty
     * array all give true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Gives false when the context, the connectivity service or the active network is missing;
     * otherwise it returns whether the active network is connected.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork != null) {
                    return activeNetwork.isConnected();
                }
            }
        }
        return false;
    }


}
