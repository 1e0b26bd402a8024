/*
 * Wraps an existing key/value map as a received item; getValues returns the same map instance
 * given to the constructor, so changes made through either reference are shared.
 */
package app.transfer2;

import java.util.Map;

public class MapTransferItem extends ReceivedItem {

    public Map<String, Object> values;

    public MapTransferItem(Map<String, Object> values) {
        this.values = values;
    }

    @Override
    public void reset() {

    }

    @Override
    public Map<String, Object> getValues() {
        return values;
    }

    @Override
    public void onCallback(TransferCallback callback) {

    }

    @Override
    public int readChunk(byte[] data) {
        return 0;
    }

    @Override
    public void writeChunk(byte[] buffer) {

    }
}
