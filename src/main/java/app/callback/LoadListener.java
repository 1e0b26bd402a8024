/*
 * A callback with two no-argument outcomes: onLoaded for success, onFailed for failure.
 */
package app.callback;

public interface LoadListener {

    void onLoaded();

    void onFailed();

}
