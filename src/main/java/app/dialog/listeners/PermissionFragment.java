/*
 * Walks the user through three panels of device checks before a hotspot-creation or QR-scanner
 * screen opens. Page one covers storage access, hotspot off and, for the "Generate QR" flow, Wi-Fi
 * off. Page two covers system-settings write access, airplane mode off and, otherwise, Wi-Fi on.
 * Page three covers location permission, GPS and, otherwise, camera permission. Each row's radio
 * button mirrors live device state, re-read in onResume and the update methods, while clicking an
 * unticked row opens the matching settings screen or permission request. Panel visibility is the
 * shared state that picks which page is refreshed and which button is enabled.
 */
package app.dialog.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;

import app.ads2.AppUtils;
import app.ads2.RequestHandler;
import app.cleanup.HotspotConnectActivity;

import com.lanmenia.shareapps.filetransfer.shareit.activity.CreateHotspotActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.PermissionDialogActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.QRScannerActivity;
import com.vkpapps.apmanager.APManager;

import androidx.fragment.app.Fragment;

import java.util.Objects;

public class PermissionFragment extends Fragment implements View.OnClickListener {
    public static final int defaultCode = 0;
    /**
     * Runtime permissions requested only below API 30; from API 30 the storage row opens the
     * all-files access settings screen instead.
     */
    public final String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Host used for resources, casts, activity launches and receiver registration; set by the
     * one-argument constructor or else by onCreate, and cast to HotspotConnectActivity or
     * PermissionDialogActivity depending on the path, so the host must satisfy whichever cast is
     * reached or a ClassCastException is thrown.
     */
    public Context hostContext;
    public LinearLayout aeroplaneLayout;
    public RadioButton aeroplaneModeRb;
    public RadioButton cameraRb;
    public LinearLayout cameraLayout;
    public TextView cancelText1;
    public TextView cancelText2;
    public TextView cancelText3;
    public IntentFilter connectionFilter;
    /**
     * Stays empty unless a non-empty "From" argument is given; any value other than "Generate QR"
     * (compared ignoring case) selects the layout with the Wi-Fi-on and camera rows.
     */
    public String fromScreen = "";
    public LinearLayout hotspotLayout;
    public RadioButton hotspotRb;
    public LinearLayout locationLayout;
    public RadioButton locationRb;
    public LinearLayout locationServicesLayout;
    public RadioButton locationServicesRb;
    public AppCompatButton nextButton1;
    public AppCompatButton nextButton2;
    public AppCompatButton okButton;
    public LinearLayout permissionDialog1;
    public LinearLayout permissionDialog2;
    public LinearLayout permissionDialog3;
    public RadioButton storageRb;
    public LinearLayout storageLayout;
    public LinearLayout wifiLayout;
    public RadioButton wifiOffRb;
    public LinearLayout wifiOffLayout;
    public RadioButton wifiRb;
    public RadioButton writePermissionRb;
    public LinearLayout writeLayout;
    /**
     * Live only between onResume and onPause: a connected supplicant broadcast ticks both the
     * Wi-Fi row and the airplane row, a disconnect clears only the Wi-Fi row, and either way the
     * Next buttons are re-evaluated.
     */
    public final BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals("android.net.wifi.supplicant.CONNECTION_CHANGE")) {
                if (intent.getBooleanExtra("connected", false)) {
                    wifiRb.setChecked(true);
                    aeroplaneModeRb.setChecked(true);
                } else {
                    wifiRb.setChecked(false);
                }
                updateNextButton1();
            }
        }
    };

    /**
     * No-argument form for re-creation; hostContext is then filled from requireActivity() in onCreate.
     */
    public PermissionFragment() {
    }

    /**
     * Keeps the passed context as host, so onCreate does not replace it with requireActivity().
     */
    public PermissionFragment(Context context) {
        this.hostContext = context;
    }

    /**
     * Needs hostContext to be set, so it cannot be used before onCreate has run on the no-argument path.
     */
    public final String getStringRes(int resId) {
        return this.hostContext.getResources().getString(resId);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (this.hostContext == null) {
            this.hostContext = requireActivity();
        }
        // Copies the argument only when arguments exist and the value is non-empty, so fromScreen
        // is never set to null here.
        if (!(getArguments() == null || TextUtils.isEmpty(getArguments().getString("From")))) {
            this.fromScreen = getArguments().getString("From");
        }
        // Built here so it exists before onResume registers the receiver with it.
        this.connectionFilter = new IntentFilter();
        this.connectionFilter.addAction("android.net.wifi.supplicant.CONNECTION_CHANGE");
    }

    @Override
    public void onResume() {
        super.onResume();
        // 0 is View.VISIBLE; the visible panel decides which rows are re-read when the user comes
        // back from a settings screen or permission prompt.
        if (this.permissionDialog1.getVisibility() == 0) {
            boolean z = false;
            // Re-read on every resume because the storage request paths below report their result
            // elsewhere; the tick reflects current state instead.
            this.storageRb.setChecked(AppUtils.hasStoragePermission(requireActivity()));
            // The Wi-Fi-off row is shown only in the Generate QR layout and is ticked when Wi-Fi
            // is disabled; if no WifiManager is returned, z stays false and the row is ticked.
            if (this.wifiOffLayout.getVisibility() == 0) {
                RadioButton radioButton = this.wifiOffRb;
                WifiManager wifiManager = (WifiManager) requireActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    z = wifiManager.isWifiEnabled();
                }
                radioButton.setChecked(!z);
            }
            // Ticked when the access point is off; for example a running hotspot makes
            // isWifiApEnabled() true, the row unticked, and Next stays disabled.
            this.hotspotRb.setChecked(!APManager.getApManager(requireActivity()).isWifiApEnabled());
            updateNextButton1();
        } else if (this.permissionDialog2.getVisibility() == 0) {
            updateSettingsPage();
        } else {
            updateLocationPage();
        }
        // Registered on every run of onResume and unregistered in onPause, so the two must stay paired.
        // Unregistering a receiver that is not registered throws IllegalArgumentException.
        this.hostContext.registerReceiver(this.connectionReceiver, this.connectionFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.hostContext.unregisterReceiver(this.connectionReceiver);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Row handlers act only when their radio button is
        // unticked and never tick it themselves; the tick follows later from onResume, the
        // receiver or the update methods.
        if (view.getId() == com.lanmenia.shareapps.filetransfer.shareit.R.id.ll_storage_permission) {
            if (!this.storageRb.isChecked()) {
                // API 30 and above opens the all-files access screen scoped to this package
                // through the fragment's startActivityForResult under 2296.
                if (Build.VERSION.SDK_INT >= 30) {
                    try {
                        Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                        intent.addCategory("android.intent.category.DEFAULT");
                        intent.setData(Uri.parse(String.format("package:%s", new Object[]{this.requireActivity().getPackageName()})));
                        this.startActivityForResult(intent, 2296);
                    } catch (Exception e) {
                        Intent intent2 = new Intent();
                        intent2.setAction("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
                        startActivityForResult(intent2, 2296);
                    }
                } else {
                    // Requested through the activity, so the 896 result goes to the host
                    // activity's handler, not this fragment's onRequestPermissionsResult; the row
                    // is refreshed by onResume.
                    ActivityCompat.requestPermissions(this.requireActivity(), this.storagePermissions, 896);
                }
            } else {
                return;
            }
        } else if (view.getId() == com.lanmenia.shareapps.filetransfer.shareit.R.id.ll_hotspot_permission) {
            if (!this.hotspotRb.isChecked()) {
                try {
                    // Targets the tethering screen of the com.android.settings package explicitly;
                    // devices without that component throw ActivityNotFoundException and fall back
                    // to the main settings screen.
                    Intent intent2 = new Intent("android.intent.action.MAIN", (Uri) null);
                    intent2.addCategory("android.intent.category.LAUNCHER");
                    intent2.setComponent(new ComponentName("com.android.settings", "com.android.settings.TetherSettings"));
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent2);
                } catch (ActivityNotFoundException e2) {
                    Intent intent3 = new Intent("android.settings.SETTINGS");
                    intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.requireActivity().startActivity(intent3);
                }
            } else {
                return;
            }
        } else if (view.getId() == com.lanmenia.shareapps.filetransfer.shareit.R.id.ll_turn_off_wifi_permission) {
            if (!this.wifiOffRb.isChecked()) {
                // Only opens the Wi-Fi settings screen; the row is ticked later by onResume once
                // Wi-Fi reads as disabled.
                APManager.Utils wifiHelper = APManager.getApManager(requireActivity()).getUtils();
                Activity activity = this.requireActivity();
                Objects.requireNonNull(wifiHelper);
                activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
            } else {
                return;
            }
        } else if (view.getId() == com.lanmenia.shareapps.filetransfer.shareit.R.id.ll_write_permission) {
            if (!this.writePermissionRb.isChecked()) {
                // Below API 23, or when writing settings is already allowed, the click does
                // nothing; otherwise the write-settings screen for this package is handed to the
                // host's resultLauncher.
                int sdkInt = Build.VERSION.SDK_INT;
                if (sdkInt >= 23 && !((HotspotConnectActivity) hostContext).canWriteSettings()) {
                    Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS", Uri.parse("package:" + hostContext.getPackageName()));
                    RequestHandler handler = ((HotspotConnectActivity) hostContext).resultLauncher;
                    RequestHandler.Callback callback = handler.callback;
                    if (callback != null) {
                        handler.callback = callback;
                    }
                    handler.launcher.launch(intent, null);
                    return;
                }
                return;
            }
            return;
        } else if (view.getId() == com.lanmenia.shareapps.filetransfer.shareit.R.id.ll_aeroplane_mode) {
            if (!this.aeroplaneModeRb.isChecked()) {
                // Acts only from API 23 and only when the airplane_mode_on setting is non-zero,
                // read with default 0; for example a value of 1 opens airplane settings, while 0
                // leaves nothing to do.
                if (Build.VERSION.SDK_INT >= 23) {
                    HotspotConnectActivity hotspotConnectActivity = (HotspotConnectActivity) hostContext;
                    Objects.requireNonNull(hotspotConnectActivity);
                    if (Settings.System.getInt(hotspotConnectActivity.getContentResolver(), "airplane_mode_on", 0) != 0) {
                        Intent intent = new Intent("android.settings.AIRPLANE_MODE_SETTINGS");
                        RequestHandler handler = ((HotspotConnectActivity) hostContext).resultLauncher;
                        RequestHandler.Callback callback = handler.callback;
                        if (callback != null) {
                            handler.callback = callback;
                        }
                        handler.launcher.launch(intent, null);
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        } else if (view.getId() == com.lanmenia.shareapps.filetransfer.shareit.R.id.tv_cancel_1 || view.getId() == com.lanmenia.shareapps.filetransfer.shareit.R.id.tv_cancel_2 || view.getId() == com.lanmenia.shareapps.filetransfer.shareit.R.id.tv_cancel_3) {
            ((Activity) this.hostContext).finish();
            return;
        } else if (view.getId() == com.lanmenia.shareapps.filetransfer.shareit.R.id.btn_next_1) {
            // Exactly one panel is left visible, because onResume and updateNextButton1 pick the step
            // from visibility.
            this.permissionDialog1.setVisibility(View.GONE);
            this.permissionDialog2.setVisibility(View.VISIBLE);
            this.permissionDialog3.setVisibility(View.GONE);
            // Page two is refreshed at once so Next reflects current write, airplane and Wi-Fi
            // state without waiting for a resume.
            updateSettingsPage();
            return;
        } else if (view.getId() == com.lanmenia.shareapps.filetransfer.shareit.R.id.btn_next_2) {
            this.permissionDialog1.setVisibility(View.GONE);
            this.permissionDialog2.setVisibility(View.GONE);
            this.permissionDialog3.setVisibility(View.VISIBLE);
            // Page three's ticks are set from current location, GPS and camera state before the
            // user interacts with it.
            updateLocationPage();
            return;
        } else if (view.getId() == com.lanmenia.shareapps.filetransfer.shareit.R.id.ll_location) {
            // Skips the request when the host's location permissions are all held already.
            if (!AppUtils.hasPermissions(this.hostContext, ((PermissionDialogActivity) this.hostContext).locationPermissions)) {
                // The result arrives in onRequestPermissionsResult under 898.
                requestPermissions(((PermissionDialogActivity) this.hostContext).locationPermissions, 898);
                return;
            }
            return;
        } else if (view.getId() == com.lanmenia.shareapps.filetransfer.shareit.R.id.ll_location_services) {
            // Checks only the "gps" provider; when it is off, the location source settings screen
            // goes through the host's resultLauncher.
            if (!((LocationManager) ((HotspotConnectActivity) hostContext).getSystemService("location")).isProviderEnabled("gps")) {
                Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                RequestHandler handler = ((HotspotConnectActivity) hostContext).resultLauncher;
                RequestHandler.Callback callback = handler.callback;
                if (callback != null) {
                    handler.callback = callback;
                }
                handler.launcher.launch(intent, null);
                return;
            }
            return;
        } else if (view.getId() != com.lanmenia.shareapps.filetransfer.shareit.R.id.btn_ok) {
            if (view.getId() != com.lanmenia.shareapps.filetransfer.shareit.R.id.ll_wifi) {
                if (view.getId() == com.lanmenia.shareapps.filetransfer.shareit.R.id.ll_camera) {
                    if (!AppUtils.hasPermissions(this.hostContext, ((PermissionDialogActivity) this.hostContext).cameraPermissions)) {
                        // The result arrives in onRequestPermissionsResult under 899.
                        requestPermissions(((PermissionDialogActivity) this.hostContext).cameraPermissions, 899);
                        return;
                    }
                    return;
                }
                return;
            } else if (!((HotspotConnectActivity) hostContext).isWifiEnabled()) {
                // From API 29 the internet connectivity settings panel is shown through the
                // resultLauncher and the row waits for a later refresh.
                if (Build.VERSION.SDK_INT >= 29) {
                    Intent intent = new Intent("android.settings.panel.action.INTERNET_CONNECTIVITY");
                    RequestHandler handler = ((HotspotConnectActivity) hostContext).resultLauncher;
                    RequestHandler.Callback callback = handler.callback;
                    if (callback != null) {
                        handler.callback = callback;
                    }
                    handler.launcher.launch(intent, null);
                    return;
                }
                // Below API 29 Wi-Fi is switched on directly and the row is ticked immediately,
                // without checking what setWifiEnabled returned.
                WifiManager wifiManager = ((HotspotConnectActivity) hostContext).wifiManager;
                if (wifiManager != null) {
                    wifiManager.setWifiEnabled(true);
                }
                this.wifiRb.setChecked(true);
                this.updateNextButton1();
                return;
            } else {
                return;
            }
        } else {
            // The camera row is visible only outside the Generate QR flow, as set in
            // onViewCreated, so that flow opens hotspot creation while the other opens the QR
            // scanner.
            if (this.cameraLayout.getVisibility() == View.VISIBLE) {
                this.hostContext.startActivity(new Intent(this.hostContext, QRScannerActivity.class));
            } else {
                this.hostContext.startActivity(new Intent(this.hostContext, CreateHotspotActivity.class));
            }
            // The host is finished after either launch.
            requireActivity().finish();
            return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(com.lanmenia.shareapps.filetransfer.shareit.R.layout.permission_dialogfragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // All views are looked up here, before onResume reads their visibility and ticks; the
        // lifecycle runs onViewCreated first.
        this.permissionDialog1 = (LinearLayout) view.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.ll_permission_dialog_1);
        this.permissionDialog2 = (LinearLayout) view.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.ll_permission_dialog_2);
        this.permissionDialog3 = (LinearLayout) view.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.ll_permission_dialog_3);
        this.storageLayout = (LinearLayout) view.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.ll_storage_permission);
        this.writeLayout = (LinearLayout) view.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.ll_write_permission);
        this.aeroplaneLayout = (LinearLayout) view.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.ll_aeroplane_mode);
        this.wifiOffLayout = (LinearLayout) view.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.ll_turn_off_wifi_permission);
        this.locationLayout = (LinearLayout) view.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.ll_location);
        this.locationServicesLayout = (LinearLayout) view.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.ll_location_services);
        this.wifiLayout = (LinearLayout) view.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.ll_wifi);
        this.cameraLayout = (LinearLayout) view.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.ll_camera);
        this.hotspotLayout = (LinearLayout) view.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.ll_hotspot_permission);
        this.cancelText1 = (TextView) view.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.tv_cancel_1);
        this.cancelText2 = (TextView) view.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.tv_cancel_2);
        this.cancelText3 = (TextView) view.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.tv_cancel_3);
        this.nextButton1 = (AppCompatButton) view.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.btn_next_1);
        this.nextButton2 = (AppCompatButton) view.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.btn_next_2);
        this.okButton = (AppCompatButton) view.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.btn_ok);
        this.storageRb = (RadioButton) view.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.storage_permission_rb);
        this.hotspotRb = (RadioButton) view.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.hotspot_permission_rb);
        this.locationRb = (RadioButton) view.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.location_rb);
        this.aeroplaneModeRb = (RadioButton) view.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.aeroplane_mode_rb);
        this.writePermissionRb = (RadioButton) view.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.write_permission_rb);
        this.wifiRb = (RadioButton) view.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.rb_wifi);
        this.cameraRb = (RadioButton) view.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.rb_camera);
        this.locationServicesRb = (RadioButton) view.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.rb_location_services);
        this.wifiOffRb = (RadioButton) view.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.turn_off_wifi_permission_rb);
        // The two row sets are mutually exclusive: Generate QR shows the Wi-Fi-off row and hides
        // Wi-Fi-on and camera, any other value does the reverse, and the button rules below follow
        // these visibilities.
        if (this.fromScreen.equalsIgnoreCase("Generate QR")) {
            this.wifiLayout.setVisibility(View.GONE);
            this.wifiOffLayout.setVisibility(View.VISIBLE);
            this.cameraLayout.setVisibility(View.GONE);
        } else {
            this.wifiLayout.setVisibility(View.VISIBLE);
            this.wifiOffLayout.setVisibility(View.GONE);
            this.cameraLayout.setVisibility(View.VISIBLE);
        }
        // Every row, cancel text and button shares this fragment's onClick, which tells them apart
        // by id.
        this.storageLayout.setOnClickListener(this);
        this.writeLayout.setOnClickListener(this);
        this.aeroplaneLayout.setOnClickListener(this);
        this.cancelText1.setOnClickListener(this);
        this.cancelText2.setOnClickListener(this);
        this.cancelText3.setOnClickListener(this);
        this.nextButton1.setOnClickListener(this);
        this.nextButton2.setOnClickListener(this);
        this.locationLayout.setOnClickListener(this);
        this.locationServicesLayout.setOnClickListener(this);
        this.okButton.setOnClickListener(this);
        this.wifiLayout.setOnClickListener(this);
        this.cameraLayout.setOnClickListener(this);
        this.hotspotLayout.setOnClickListener(this);
        this.wifiOffLayout.setOnClickListener(this);
    }

    /**
     * Sets nextButton1 while page one is visible and nextButton2 otherwise. For example in
     * Generate QR with storage granted, hotspot off and Wi-Fi still on, wifiOffRb is unticked and
     * Next stays disabled.
     */
    public final void updateNextButton1() {
        boolean enabled = true;
        if (this.permissionDialog1.getVisibility() == View.VISIBLE) {
            if (this.wifiOffLayout.getVisibility() == View.VISIBLE) {
                AppCompatButton appCompatButton = this.nextButton1;
                // The Wi-Fi-off row counts only when it is shown; without it, storage and hotspot
                // alone decide.
                if (!this.storageRb.isChecked() || !this.hotspotRb.isChecked() || !this.wifiOffRb.isChecked()) {
                    enabled = false;
                }
                appCompatButton.setEnabled(enabled);
                return;
            }
            AppCompatButton appCompatButton2 = this.nextButton1;
            if (!this.storageRb.isChecked() || !this.hotspotRb.isChecked()) {
                enabled = false;
            }
            appCompatButton2.setEnabled(enabled);
        } else if (this.wifiLayout.getVisibility() == View.VISIBLE) {
            // Outside Generate QR the Wi-Fi-on row is shown, so it joins airplane and write access
            // as a third condition.
            this.nextButton2.setEnabled(this.aeroplaneModeRb.isChecked() && this.writePermissionRb.isChecked() && this.wifiRb.isChecked());
        } else {
            AppCompatButton appCompatButton4 = this.nextButton2;
            if (!this.aeroplaneModeRb.isChecked() || !this.writePermissionRb.isChecked()) {
                enabled = false;
            }
            appCompatButton4.setEnabled(enabled);
        }
    }

    /**
     * Governs the OK button on page three: location permission and GPS are always required, and
     * the camera tick is added outside the Generate QR flow.
     */
    public final void updateNextButton2() {
        AppCompatButton appCompatButton;
        boolean enabled = true;
        if (this.fromScreen.equalsIgnoreCase("Generate QR")) {
            appCompatButton = this.okButton;
            if (!this.locationRb.isChecked() || !this.locationServicesRb.isChecked()) {
                enabled = false;
            }
            appCompatButton.setEnabled(enabled);
            return;
        }
        appCompatButton = this.okButton;
        if (!this.locationRb.isChecked() || !this.locationServicesRb.isChecked() || !this.cameraRb.isChecked()) {
            enabled = false;
        }
        appCompatButton.setEnabled(enabled);
    }

    public final void updateSettingsPage() {
        // Write access is ticked from the host's canWriteSettings(), and the airplane row when
        // airplane_mode_on reads 0, so a value of 1 leaves it unticked.
        this.writePermissionRb.setChecked(((HotspotConnectActivity) hostContext).canWriteSettings());
        HotspotConnectActivity hotspotConnectActivity = (HotspotConnectActivity) hostContext;
        Objects.requireNonNull(hotspotConnectActivity);
        this.aeroplaneModeRb.setChecked(Settings.System.getInt(hotspotConnectActivity.getContentResolver(), "airplane_mode_on", 0) == 0);
        // The Wi-Fi-on state is read only when that row is shown, so in Generate QR wifiRb is left
        // as it was and does not affect Next.
        if (this.wifiLayout.getVisibility() == View.VISIBLE) {
            this.wifiRb.setChecked(((HotspotConnectActivity) hostContext).isWifiEnabled());
            this.updateNextButton1();
        }
        this.updateNextButton1();
    }

    public final void updateLocationPage() {
        // Camera and location ticks are only ever set here, never cleared, so a permission revoked
        // while the page is open stays ticked until the view is recreated.
        if (AppUtils.hasPermissions(this.hostContext, ((PermissionDialogActivity) this.hostContext).cameraPermissions)) {
            this.cameraRb.setChecked(true);
        }
        if (AppUtils.hasPermissions(this.hostContext, ((PermissionDialogActivity) this.hostContext).locationPermissions)) {
            this.locationRb.setChecked(true);
        }
        // GPS state is written both ways, so switching the provider off in settings clears the row
        // on the next refresh.
        this.locationServicesRb.setChecked(((LocationManager) ((HotspotConnectActivity) hostContext).getSystemService("location")).isProviderEnabled("gps"));
        updateNextButton2();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] strArr, int[] iArr) {
        boolean shouldAsk2;
        if (requestCode == 898) {
            if (iArr.length > 0) {
                for (int i = 0; i < strArr.length; i++) {
                    // Reads entries 0 and 1 of the results on every pass, so each pass reaches the
                    // same outcome; 0 is PERMISSION_GRANTED, and any denial shows the explanation
                    // dialog once and returns.
                    if (iArr[0] == 0 && iArr[1] == 0) {
                        this.locationRb.setChecked(true);
                        updateNextButton2();
                    } else {
                        // shouldAsk2 is false only when the rationale check is true for both coarse and
                        // fine location; it is passed on as the dialog's shouldAsk.
                        if (ActivityCompat.shouldShowRequestPermissionRationale((PermissionDialogActivity) hostContext, "android.permission.ACCESS_COARSE_LOCATION") && ActivityCompat.shouldShowRequestPermissionRationale((PermissionDialogActivity) hostContext, "android.permission.ACCESS_FINE_LOCATION")) {
                            shouldAsk2 = false;
                        } else {
                            shouldAsk2 = true;
                        }
                        showExplanationDialog(hostContext, false, shouldAsk2, getStringRes(com.lanmenia.shareapps.filetransfer.shareit.R.string.location), getStringRes(com.lanmenia.shareapps.filetransfer.shareit.R.string.location_details));
                        return;
                    }
                }
            }
        } else if (requestCode == 899) {
            if (iArr.length > 0) {
                for (int i = 0; i < strArr.length; i++) {
                    if (iArr[0] == 0 && iArr[1] == 0) {
                        this.cameraRb.setChecked(true);
                        updateNextButton2();
                    } else {
                        // shouldAsk is the inverse of the camera rationale check, so it is true
                        // when the system would show no rationale, which includes a permanent
                        // denial.
                        showExplanationDialog(hostContext, true, !ActivityCompat.shouldShowRequestPermissionRationale((PermissionDialogActivity) hostContext, "android.permission.CAMERA"), getStringRes(com.lanmenia.shareapps.filetransfer.shareit.R.string.camera), getStringRes(com.lanmenia.shareapps.filetransfer.shareit.R.string.camera_details));
                        return;
                    }
                }
            }
        }
    }

    /**
     * Builds a bottom-anchored, untitled explanation sheet with the given title and message and
     * shows it at once; isCAmera and shouldAsk are passed unchanged to the OK button's listener.
     */
    public void showExplanationDialog(Context hostContext, final boolean isCAmera, final boolean shouldAsk, String textTitle, String textDesc) {
        Dialog dialog = new Dialog(hostContext, com.lanmenia.shareapps.filetransfer.shareit.R.style.WideDialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        // Clears bit 2 of the window flags before the attributes are written back.
        wlp.flags &= ~2;
        window.setAttributes(wlp);
        // A zero ARGB colour gives a transparent window background, so only the inflated layout's
        // own shapes are drawn.
        window.setBackgroundDrawable(new ColorDrawable(0));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With cancelling disabled, back presses and outside touches do not close the sheet, so
        // only its two buttons' listeners can end it.
        dialog.setCancelable(false);
        dialog.setContentView(com.lanmenia.shareapps.filetransfer.shareit.R.layout.dialog_permission_explanation_app_permission);
        final TextView title = (TextView) dialog.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.dialog_txt_title);
        final TextView desc = (TextView) dialog.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.dialog_txt_msg);
        final Button btnExit = (Button) dialog.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.btnExit);
        final Button btnOK = (Button) dialog.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.btnOK);
        title.setText(textTitle);
        desc.setText(textDesc);
        btnExit.setOnClickListener(new ConstantDismissListener(dialog));
        // The listener gets this fragment and the dialog, so the follow-up after OK can reach both
        // the fragment and the sheet it must close.
        btnOK.setOnClickListener(new PermissionDialogClickListener(PermissionFragment.this, dialog, shouldAsk, isCAmera));
        dialog.show();
    }
}
