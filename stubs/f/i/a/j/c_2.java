// Stand-in for WifiUtils' DisconnectCallbackHolder (com.thanosfisherman.wifiutils, not served here): keeps the API 29+ network request so it can be released.
package f.i.a.j;

import android.net.ConnectivityManager;

public final class c_2 {
    private static c_2 instance;

    private ConnectivityManager connectivityManager;
    private ConnectivityManager.NetworkCallback networkCallback;

    public static synchronized c_2 b() {
        if (instance == null) {
            instance = new c_2();
        }
        return instance;
    }

    /** Keeps the callback of a new network request, releasing the one held before. */
    public synchronized void hold(ConnectivityManager manager, ConnectivityManager.NetworkCallback callback) {
        a();
        connectivityManager = manager;
        networkCallback = callback;
    }

    public synchronized boolean isHeld(ConnectivityManager.NetworkCallback callback) {
        return callback != null && callback == networkCallback;
    }

    /** Disconnects: releases the held network request. */
    public synchronized void a() {
        if (connectivityManager != null && networkCallback != null) {
            try {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            } catch (IllegalArgumentException ignored) {
                // It is already released.
            }
        }
        networkCallback = null;
    }

    /** Stops routing this process through the requested network. */
    public synchronized void c() {
        if (connectivityManager != null) {
            connectivityManager.bindProcessToNetwork(null);
        }
    }
}
