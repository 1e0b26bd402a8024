/*
 * Connects the device to the stored hotspot through the activity's wifiHelper and returns a
 * Boolean. It turns Wi-Fi on if needed and finds the first scan result with the hotspot's SSID. It
 * removes earlier saved configurations for that SSID, reads the security type from the result's
 * capabilities, and adds an open, pre-shared-key or WEP configuration to match. It returns FALSE
 * when no result matches or when a pre-shared-key configuration is refused, and TRUE otherwise.
 * Each attempt overwrites wifiHelper.networkId.
 */
package app.shareit.ui.listeners;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;

import app.ads2.WifiConfigHelper;
import app.cleanup.HotspotConnectActivity;

import com.lanmenia.shareapps.filetransfer.shareit.activity.ConnectingDevicesActivity;

import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class WifiConnectCallable implements Callable {
    public final ConnectingDevicesActivity.CountdownHolder owner;

    public WifiConnectCallable(ConnectingDevicesActivity.CountdownHolder countdownHolder) {
        this.owner = countdownHolder;
    }

    @Override
    public final Object call() {
        ConnectingDevicesActivity.CountdownHolder countdownHolder = this.owner;
        int i = ConnectingDevicesActivity.defaultValue;
        HotspotConnectActivity hotspotConnectActivity = countdownHolder.activity;
        WifiConfigHelper wifiConfigHelper = hotspotConnectActivity.wifiHelper;
        String str = HotspotConnectActivity.hotspotSsid;
        String str2 = HotspotConnectActivity.hotspotPassword;
        Objects.requireNonNull(wifiConfigHelper);
        WifiConfiguration wifiConfiguration = new WifiConfiguration();
        boolean z = true;
        // Enabling Wi-Fi does not start a scan; the loop uses whatever results the manager already
        // holds.
        if (!wifiConfigHelper.wifiManager.isWifiEnabled()) {
            wifiConfigHelper.wifiManager.setWifiEnabled(true);
        }
        Iterator<ScanResult> it = wifiConfigHelper.wifiManager.getScanResults().iterator();
        while (true) {
            // Running out of results without a match returns FALSE.
            if (!it.hasNext()) {
                z = false;
                break;
            }
            ScanResult next = it.next();
            String str3 = next.SSID;
            // The match is case-sensitive, unlike the equalsIgnoreCase test in
            // ScanResultConnector.
            if (next.SSID.equals(str)) {
                // Only the hotspot's earlier configurations are removed before it is added again.
                wifiConfigHelper.removeNetworksBySsid(str3);
                String str4 = next.capabilities;
                // str5 stays OPEN when capabilities contain none of WPA, EAP or WEP. Example:
                // "[WPA2-PSK-CCMP][ESS]" contains WPA, so str5 becomes WPA. A string holding both
                // WEP and WPA gives WEP, because index 2 is tested first.
                String str5 = "OPEN";
                String[] strArr = {"WPA", "EAP", "WEP"};
                // the first match from the end of the list decides the security type
                for (int i2 = 2; -1 < i2; i2--) {
                    if (str4.contains(strArr[i2])) {
                        str5 = strArr[i2];
                        break;
                    }
                }
                if (str5.equalsIgnoreCase("OPEN")) {
                    StringBuilder sb = new StringBuilder();
                    // WifiConfiguration expects quoted ASCII values, so an SSID of home is stored
                    // as "home".
                    sb.append('\"');
                    sb.append(str);
                    sb.append('\"');
                    wifiConfiguration.SSID = sb.toString();
                    // Key management 0 is NONE, so the open network is added with no key.
                    wifiConfiguration.allowedKeyManagement.set(0);
                    wifiConfigHelper.networkId = wifiConfigHelper.wifiManager.addNetwork(wifiConfiguration);
                    wifiConfigHelper.wifiManager.enableNetwork(wifiConfigHelper.networkId, true);
                    try {
                        // The thread blocks for 500 ms after enabling the network. An interrupt is
                        // only printed, and the method carries on.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (!wifiConfigHelper.wifiManager.isWifiEnabled()) {
                        wifiConfigHelper.wifiManager.setWifiEnabled(true);
                    }
                    // Only the first matching result is configured. On this path the result stays
                    // TRUE whatever id addNetwork returned.
                    break;
                } else if (!str5.equalsIgnoreCase("WEP")) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append('\"');
                    sb2.append(str);
                    sb2.append('\"');
                    wifiConfiguration.SSID = sb2.toString();
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append('\"');
                    sb3.append(str2);
                    sb3.append('\"');
                    wifiConfiguration.preSharedKey = sb3.toString();
                    wifiConfiguration.hiddenSSID = true;
                    wifiConfiguration.priority = 40;
                    // Status 2 is ENABLED. Key management 1 is WPA_PSK. Group ciphers 0 to 3 allow
                    // WEP40, WEP104, TKIP and CCMP; pairwise ciphers 1 and 2 allow TKIP and CCMP;
                    // protocols 0 and 1 allow WPA and RSN.
                    wifiConfiguration.status = 2;
                    wifiConfiguration.allowedGroupCiphers.set(2);
                    wifiConfiguration.allowedGroupCiphers.set(3);
                    wifiConfiguration.allowedKeyManagement.set(1);
                    wifiConfiguration.allowedPairwiseCiphers.set(1);
                    wifiConfiguration.allowedPairwiseCiphers.set(2);
                    wifiConfiguration.allowedProtocols.set(1);
                    wifiConfiguration.allowedGroupCiphers.set(0);
                    wifiConfiguration.allowedGroupCiphers.set(1);
                    wifiConfiguration.allowedProtocols.set(0);
                    wifiConfigHelper.networkId = wifiConfigHelper.wifiManager.addNetwork(wifiConfiguration);
                    // addNetwork returns -1 on failure, and the call then returns FALSE; 0 is a valid id.
                    if (wifiConfigHelper.networkId != -1) {
                        // Disconnecting, enabling with attemptConnect true, then reconnecting
                        // moves the device from its current network to the hotspot.
                        wifiConfigHelper.wifiManager.disconnect();
                        wifiConfigHelper.wifiManager.enableNetwork(wifiConfigHelper.networkId, true);
                        wifiConfigHelper.wifiManager.reconnect();
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e2) {
                            e2.printStackTrace();
                        }
                        if (!wifiConfigHelper.wifiManager.isWifiEnabled()) {
                            wifiConfigHelper.wifiManager.setWifiEnabled(true);
                        }
                        break;
                    }
                    z = false;
                    break;
                } else {
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append('\"');
                    sb4.append(str);
                    sb4.append('\"');
                    wifiConfiguration.SSID = sb4.toString();
                    StringBuilder sb5 = new StringBuilder();
                    sb5.append('\"');
                    sb5.append(str2);
                    sb5.append('\"');
                    // The quoted password goes in WEP key slot 0, and wepTxKeyIndex 0 selects that
                    // slot. Key management NONE with group cipher 0 (WEP40) describes the WEP
                    // network.
                    wifiConfiguration.wepKeys[0] = sb5.toString();
                    wifiConfiguration.wepTxKeyIndex = 0;
                    wifiConfiguration.allowedKeyManagement.set(0);
                    wifiConfiguration.allowedGroupCiphers.set(0);
                    wifiConfigHelper.networkId = wifiConfigHelper.wifiManager.addNetwork(wifiConfiguration);
                    wifiConfigHelper.wifiManager.enableNetwork(wifiConfigHelper.networkId, true);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e3) {
                        e3.printStackTrace();
                    }
                    if (!wifiConfigHelper.wifiManager.isWifiEnabled()) {
                        wifiConfigHelper.wifiManager.setWifiEnabled(true);
                    }
                    break;
                }
            }
        }
        return Boolean.valueOf(z);
    }
}
