package app.transfer2;

import java.io.IOException;
import java.util.Map;

/**
 * One file of a transfer as it goes over the wire: its header values (name, size, type) and its
 * bytes. onCallback opens the item for one direction, readChunk/writeChunk move the bytes and
 * reset closes it again.
 */
public abstract class ReceivedItem {

    public abstract void reset() throws IOException;

    public abstract Map<String, Object> getValues();

    public abstract void onCallback(TransferCallback callback) throws IOException;

    public abstract int readChunk(byte[] data) throws IOException;

    public abstract void writeChunk(byte[] buffer) throws IOException;

    /**
     * A header value as a number. Numbers parsed from JSON arrive as Double and are cut to long;
     * text is parsed. A missing value is 0, or an IOException when it is required.
     */
    public long getLong(String key, boolean required) throws IOException {
        Object value = getValues().get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value != null) {
            try {
                return Long.parseLong(value.toString());
            } catch (NumberFormatException e) {
                throw new IOException("bad value for \"" + key + "\": " + value);
            }
        }
        if (required) {
            throw new IOException("missing \"" + key + "\"");
        }
        return 0L;
    }

    /**
     * A header value as text, or "" when it is missing and not required.
     */
    public String getString(String key, boolean required) throws IOException {
        Object value = getValues().get(key);
        if (value != null) {
            return value.toString();
        }
        if (required) {
            throw new IOException("missing \"" + key + "\"");
        }
        return "";
    }
}
