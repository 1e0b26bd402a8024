/*
 * A list of received items that keeps a running sum of each item's "size" value, but only for
 * items added through addItem, not through the inherited add methods.
 */
package app.transfer2;

import java.io.IOException;
import java.util.ArrayList;

public class TransferItemList extends ArrayList<ReceivedItem> {

    public long totalSize = 0L;

    public void addItem(ReceivedItem item) throws IOException {
        add(item);
        totalSize = item.getLong("size", true) + totalSize;
    }
}
