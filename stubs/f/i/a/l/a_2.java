// Stand-in for WifiUtils' RemoveErrorCode (com.thanosfisherman.wifiutils, not served here).
package f.i.a.l;

public enum a_2 {
    COULD_NOT_GET_WIFI_MANAGER,
    COULD_NOT_GET_CONNECTIVITY_MANAGER,
    COULD_NOT_REMOVE
}
