package app.transfer;

/**
 * Declares no methods; it tags the holder of a BaseCallback (see app.callback.ModelWrapper).
 */
public interface MarkerCallback {
}
