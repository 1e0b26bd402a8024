// Stand-in for the receiving phone's Wi-Fi radio, set through Robolectric's WifiManager and ConnectivityManager shadows.
package com.lanmenia.shareapps.filetransfer.shareit;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The radio sees the sender's hotspot ({@link #inRange}), gets onto it ({@link #onHotspot}), and answers the app's
 * network requests ({@link #grantRequests}). The gateway is the sender's address, a setting of the run.
 */
public final class WifiDevice {
    private static final Set<ConnectivityManager.NetworkCallback> answered =
            Collections.newSetFromMap(new IdentityHashMap<>());

    private WifiDevice() {
    }

    private static WifiManager wifi() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** The next scans find these networks. */
    public static void inRange(String... ssids) {
        List<ScanResult> results = new ArrayList<>();
        for (String ssid : ssids) {
            ScanResult result = new ScanResult();
            result.SSID = ssid;
            result.BSSID = "02:00:00:00:00:0" + results.size();
            result.capabilities = "[WPA2-PSK-CCMP][ESS]";
            results.add(result);
        }
        shadowOf(wifi()).setScanResults(results);
    }

    /** The radio is connected to the hotspot, whose DHCP server names the gateway (e.g. "127.0.0.1"). */
    public static void onHotspot(String ssid, String gateway) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi()).setConnectionInfo(info);
        shadowOf(connectivity()).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        byte[] address = InetAddress.getByName(gateway).getAddress();
        DhcpInfo dhcp = new DhcpInfo();
        // DhcpInfo holds addresses little-endian
        dhcp.gateway = (address[0] & 0xff) | (address[1] & 0xff) << 8 | (address[2] & 0xff) << 16 | (address[3] & 0xff) << 24;
        shadowOf(wifi()).setDhcpInfo(dhcp);
    }

    /** Answers each network request not answered yet with the Wi-Fi network; returns how many it answered. */
    public static int grantRequests() {
        int count = 0;
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(connectivity()).getNetworkCallbacks())) {
            if (answered.add(callback)) {
                callback.onAvailable(ShadowNetwork.newInstance(100));
                count++;
            }
        }
        return count;
    }

    /** Refuses each network request not answered yet (wrong password, hotspot gone). */
    public static int refuseRequests() {
        int count = 0;
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(connectivity()).getNetworkCallbacks())) {
            if (answered.add(callback)) {
                callback.onUnavailable();
                count++;
            }
        }
        return count;
    }
}
