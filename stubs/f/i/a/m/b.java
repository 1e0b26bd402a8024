// Stand-in for WifiUtils' ScanResultsListener (com.thanosfisherman.wifiutils, not served here): receives the results of the scan h_2.e() starts.
package f.i.a.m;

import android.net.wifi.ScanResult;

import java.util.List;

public interface b {
    void onScanResults(List<ScanResult> scanResults);
}
