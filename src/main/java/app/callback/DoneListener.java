/*
 * A callback with one no-argument method, onDone, for a completion signal.
 */
package app.callback;

public interface DoneListener {
    void onDone();
}
