// Stand-in for WifiUtils' ConnectionSuccessListener (com.thanosfisherman.wifiutils, not served here): result of h_2.e() when an SSID is set.
package f.i.a.j;

public interface b {
    /** The device joined the requested network. */
    default void success() {
    }

    /** The attempt ended without a connection. */
    default void failed(a errorCode) {
    }
}
