// Stand-in for WifiUtils' ConnectionErrorCode (com.thanosfisherman.wifiutils, not served here): why a connection attempt failed.
package f.i.a.j;

public enum a {
    COULD_NOT_ENABLE_WIFI,
    COULD_NOT_CONNECT,
    AUTHENTICATION_ERROR_OCCURRED,
    TIMEOUT_OCCURRED,
    USER_CANCELLED
}
