package app.transfer2;

/**
 * Tells an item, when it is opened through {@link ReceivedItem#onCallback}, which way its bytes go.
 */
public interface TransferCallback {

    /**
     * True when the item is about to take received bytes (writeChunk); false when it is about to
     * hand out its bytes to send (readChunk).
     */
    boolean isReceiving();
}
