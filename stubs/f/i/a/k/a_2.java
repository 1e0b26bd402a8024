// Stand-in for WifiUtils' DisconnectionErrorCode (com.thanosfisherman.wifiutils, not served here).
package f.i.a.k;

public enum a_2 {
    COULD_NOT_GET_WIFI_MANAGER,
    COULD_NOT_GET_CONNECTIVITY_MANAGER,
    COULD_NOT_DISCONNECT
}
