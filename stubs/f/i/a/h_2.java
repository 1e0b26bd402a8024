// Stand-in for WifiUtils (com.thanosfisherman.wifiutils.WifiUtils, not served here): scans and joins a network through WifiManager/ConnectivityManager.
package f.i.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder: set the public fields, then call {@link #e()}. With {@link #m} set, e() scans and hands
 * the results over; with {@link #j} (SSID) and {@link #k} (password) set, it joins that network
 * and reports to {@link #n}, failing after {@link #d} milliseconds.
 */
@SuppressWarnings("deprecation")
public class h_2 {
    private static final String TAG = "WifiUtils";

    /** The connection attempt in progress; a() cancels it. */
    private static h_2 active;

    public final Context context;
    public WifiManager a;
    public ConnectivityManager b_3;
    /** Connection timeout in milliseconds. */
    public long d = 30000L;
    /** SSID to join. */
    public String j;
    /** Password of {@link #j}; empty for an open network. */
    public String k;
    public f.i.a.m.b m;
    public f.i.a.j.b n;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private BroadcastReceiver scanReceiver;
    private BroadcastReceiver connectionReceiver;
    private ConnectivityManager.NetworkCallback networkCallback;
    private Runnable timeoutTask;
    private boolean finished;
    private boolean succeeded;

    public h_2(Context context) {
        Context appContext = context.getApplicationContext();
        this.context = appContext != null ? appContext : context;
        a = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        b_3 = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Stands for isWifiConnected, true when Wi-Fi is connected and its SSID is the given one. */
    public boolean d(String ssid) {
        if (ssid == null || a == null || b_3 == null) {
            return false;
        }
        NetworkInfo networkInfo = b_3.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo == null || !networkInfo.isConnected()) {
            return false;
        }
        WifiInfo wifiInfo = a.getConnectionInfo();
        return wifiInfo != null && ssid.equals(unquote(wifiInfo.getSSID()));
    }

    /** Stands for cancelAutoConnect, which stops the attempt in progress and lets the other saved networks join again. */
    public void a() {
        h_2 current;
        synchronized (h_2.class) {
            current = active;
            active = null;
        }
        if (current != null) {
            current.finish();
            // A network request that never came up is released.
            if (!current.succeeded && f.i.a.j.c_2.b().isHeld(current.networkCallback)) {
                f.i.a.j.c_2.b().a();
            }
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && a != null) {
            try {
                List<WifiConfiguration> configured = a.getConfiguredNetworks();
                if (configured != null) {
                    for (WifiConfiguration config : configured) {
                        a.enableNetwork(config.networkId, false);
                    }
                }
            } catch (SecurityException e) {
                Log.w(TAG, "cannot re-enable saved networks", e);
            }
        }
    }

    /** Stands for enableWifi, which turns Wi-Fi on; the listener (may be null) hears whether it is on. */
    public void c(final f.i.a.n.b listener) {
        if (a == null) {
            if (listener != null) {
                listener.isSuccess(false);
            }
            return;
        }
        if (a.isWifiEnabled()) {
            if (listener != null) {
                listener.isSuccess(true);
            }
            return;
        }
        if (!a.setWifiEnabled(true)) {
            if (listener != null) {
                listener.isSuccess(false);
            }
            return;
        }
        if (listener == null) {
            return;
        }
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                if (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)
                        == WifiManager.WIFI_STATE_ENABLED) {
                    safeUnregister(this);
                    listener.isSuccess(true);
                }
            }
        }, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
    }

    /** Stands for start, which scans when a scan listener is set, then joins {@link #j} when it is set. */
    public void e() {
        if (j != null) {
            h_2 previous;
            synchronized (h_2.class) {
                previous = active;
                active = this;
            }
            if (previous != null && previous != this) {
                previous.finish();
            }
            timeoutTask = new Runnable() {
                @Override
                public void run() {
                    Log.w(TAG, "connection to " + j + " timed out");
                    fail(f.i.a.j.a.TIMEOUT_OCCURRED);
                }
            };
            handler.postDelayed(timeoutTask, d);
        }
        if (a == null || b_3 == null) {
            fail(f.i.a.j.a.COULD_NOT_ENABLE_WIFI);
            return;
        }
        if (!a.isWifiEnabled() && !a.setWifiEnabled(true) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            fail(f.i.a.j.a.COULD_NOT_ENABLE_WIFI);
            return;
        }
        if (m != null) {
            scan();
        } else if (j != null) {
            connect();
        }
    }

    private void scan() {
        scanReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                onScanDone();
            }
        };
        context.registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        if (!a.startScan()) {
            // Throttled or refused: the last results are all there is.
            onScanDone();
        }
    }

    private void onScanDone() {
        if (scanReceiver == null) {
            return;
        }
        safeUnregister(scanReceiver);
        scanReceiver = null;
        List<ScanResult> results;
        try {
            results = a.getScanResults();
        } catch (SecurityException e) {
            Log.w(TAG, "no permission to read scan results", e);
            results = null;
        }
        if (results == null) {
            results = new ArrayList<>();
        }
        if (m != null) {
            m.onScanResults(results);
        }
        if (j != null && !finished) {
            connect();
        }
    }

    private void connect() {
        if (d(j)) {
            succeed();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            connectWithSpecifier();
        } else {
            connectWithConfiguration();
        }
    }

    private void connectWithSpecifier() {
        NetworkRequest request;
        try {
            WifiNetworkSpecifier.Builder specifier = new WifiNetworkSpecifier.Builder().setSsid(j);
            if (!TextUtils.isEmpty(k)) {
                specifier.setWpa2Passphrase(k);
            }
            request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .setNetworkSpecifier(specifier.build())
                    .build();
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "bad network request for " + j, e);
            fail(f.i.a.j.a.COULD_NOT_CONNECT);
            return;
        }
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                b_3.bindProcessToNetwork(network);
                succeed();
            }

            @Override
            public void onUnavailable() {
                fail(f.i.a.j.a.COULD_NOT_CONNECT);
            }
        };
        f.i.a.j.c_2.b().hold(b_3, networkCallback);
        b_3.requestNetwork(request, networkCallback, handler);
    }

    private void connectWithConfiguration() {
        String quoted = "\"" + j + "\"";
        try {
            List<WifiConfiguration> configured = a.getConfiguredNetworks();
            if (configured != null) {
                for (WifiConfiguration old : configured) {
                    if (quoted.equals(old.SSID)) {
                        e_2.c(a, old);
                    }
                }
            }
        } catch (SecurityException e) {
            Log.w(TAG, "cannot read saved networks", e);
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = quoted;
        if (TextUtils.isEmpty(k)) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + k + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        int networkId = a.addNetwork(config);
        if (networkId == -1 || !a.enableNetwork(networkId, true)) {
            fail(f.i.a.j.a.COULD_NOT_CONNECT);
            return;
        }
        connectionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(intent.getAction())
                        && intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0) == WifiManager.ERROR_AUTHENTICATING) {
                    fail(f.i.a.j.a.AUTHENTICATION_ERROR_OCCURRED);
                } else if (d(j)) {
                    succeed();
                }
            }
        };
        IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        context.registerReceiver(connectionReceiver, filter);
        a.reconnect();
    }

    private void succeed() {
        if (finished) {
            return;
        }
        succeeded = true;
        finish();
        if (n != null) {
            n.success();
        }
    }

    private void fail(f.i.a.j.a errorCode) {
        if (finished) {
            return;
        }
        finish();
        if (networkCallback != null && f.i.a.j.c_2.b().isHeld(networkCallback)) {
            f.i.a.j.c_2.b().a();
        }
        if (n != null) {
            n.failed(errorCode);
        }
    }

    /** Ends this attempt: no timeout, no receivers. */
    private void finish() {
        finished = true;
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
        if (scanReceiver != null) {
            safeUnregister(scanReceiver);
            scanReceiver = null;
        }
        if (connectionReceiver != null) {
            safeUnregister(connectionReceiver);
            connectionReceiver = null;
        }
        synchronized (h_2.class) {
            if (active == this) {
                active = null;
            }
        }
    }

    private void safeUnregister(BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
            // It is not registered any more.
        }
    }

    private static String unquote(String ssid) {
        if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
