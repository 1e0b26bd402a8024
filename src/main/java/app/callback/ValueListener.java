/*
 * A callback that receives one untyped Object through onValue; receivers must cast it.
 */
package app.callback;

public interface ValueListener {

    void onValue(Object value);

}
