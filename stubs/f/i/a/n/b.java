// Stand-in for WifiUtils' WifiStateListener (com.thanosfisherman.wifiutils, not served here): result of h_2.c() (enable Wi-Fi).
package f.i.a.n;

public interface b {
    void isSuccess(boolean isSuccess);
}
