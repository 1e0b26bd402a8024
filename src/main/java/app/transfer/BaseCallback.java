package app.transfer;

/**
 * What the screen holding the control link hears from it. HotspotConnectActivity implements it and
 * passes its LoadListener results on: onLoaded to onConnectionReady, onFailed to onTransferUpdate.
 */
public interface BaseCallback {

    /** The peer is connected and the selection is loaded: the transfer can start. */
    default void onConnectionReady() {
    }

    /** The link is not ready yet: the screen keeps waiting. */
    default void onTransferUpdate() {
    }
}
