package app.ads2;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanmenia.shareapps.filetransfer.shareit.R;

import app.callback.DoneListener;
import app.dialog.listeners.DismissDialogListener;
import app.dialog.listeners.DismissThenCallbackListener;

/**
 * The two-button confirm dialog and the checks that gate sending and receiving (one per row of the
 * permission checklist).
 */
public final class DeviceChecks {

    /**
     * Confirm dialog: the first button only closes it, the second closes it and then runs onAction.
     */
    public static void showConfirmDialog(Activity activity, String message, String cancelLabel, String actionLabel, DoneListener onAction) {
        Dialog dialog = new Dialog(activity, R.style.WideDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_permission_explanation_app_permission);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.findViewById(R.id.dialog_txt_title).setVisibility(View.GONE);
        ((TextView) dialog.findViewById(R.id.dialog_txt_msg)).setText(message);
        Button cancel = dialog.findViewById(R.id.btnExit);
        Button action = dialog.findViewById(R.id.btnOK);
        cancel.setText(cancelLabel);
        action.setText(actionLabel);
        cancel.setOnClickListener(new DismissDialogListener(dialog));
        action.setOnClickListener(new DismissThenCallbackListener(dialog, onAction));
        dialog.show();
    }

    /** Write-settings access is granted (the checklist's write row). */
    public static boolean canWriteSettings(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
    }

    /** Aeroplane mode is off (the checklist's aeroplane row reads the same setting). */
    public static boolean isAirplaneModeOff(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 0;
    }

    /** Both location permissions are granted (the checklist's location row). */
    public static boolean hasLocationPermissions(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** The GPS provider is on (the checklist's location-services row). */
    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** Wi-Fi is on (the checklist's Wi-Fi row, receive side only). */
    public static boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    /** The camera permission is granted (the checklist's camera row, receive side only). */
    public static boolean hasCameraPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /** Android 10 (API 29) or later. */
    public static boolean isAndroidQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
