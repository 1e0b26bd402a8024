/*
 * Wraps a BaseCallback so it can be passed where a MarkerCallback is expected, holding it in a
 * public mutable field.
 */
package app.callback;

import app.transfer.BaseCallback;
import app.transfer.MarkerCallback;

public class ModelWrapper implements MarkerCallback {
    public BaseCallback transferItem;

    public ModelWrapper(BaseCallback transferItem) {
        super();
        this.transferItem = transferItem;
    }
}
