package app.transfer2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * An item backed by a file on this phone: the file that is sent, or the file a received item is
 * written to. The header values are kept as given.
 */
public class LocalFileItem extends ReceivedItem {

    public final File file;
    public final Map<String, Object> values;
    public InputStream input;
    public OutputStream output;

    public LocalFileItem(File file, Map<String, Object> values) {
        this.file = file;
        this.values = values;
    }

    @Override
    public void reset() throws IOException {
        try {
            if (input != null) {
                input.close();
            }
            if (output != null) {
                output.close();
            }
        } finally {
            input = null;
            output = null;
        }
    }

    @Override
    public Map<String, Object> getValues() {
        return values;
    }

    @Override
    public void onCallback(TransferCallback callback) throws IOException {
        reset();
        if (callback.isReceiving()) {
            output = new FileOutputStream(file);
        } else {
            input = new FileInputStream(file);
        }
    }

    /**
     * Fills as much of data as the file still has; -1 at its end.
     */
    @Override
    public int readChunk(byte[] data) throws IOException {
        int filled = 0;
        while (filled < data.length) {
            int read = input.read(data, filled, data.length - filled);
            if (read < 0) {
                break;
            }
            filled += read;
        }
        return filled == 0 && data.length > 0 ? -1 : filled;
    }

    @Override
    public void writeChunk(byte[] buffer) throws IOException {
        output.write(buffer);
    }
}
