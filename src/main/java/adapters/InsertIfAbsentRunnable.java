/*
 * Inserts a RecordItem into the file table only when no entry with the same media id exists, so
 * repeated runs for one item add it once.
 */
package adapters;

import com.lanmenia.shareapps.filetransfer.shareit.roomdb.AppDataBase;

import app.model.RecordItem;

public final class InsertIfAbsentRunnable implements Runnable {
    public final RecordItem item;

    public InsertIfAbsentRunnable(RecordItem item) {
        this.item = item;
    }

    @Override
    public final void run() {
        if (!AppDataBase.getInstance().rootFileDao().existsByMediaId(item.id)) {
            AppDataBase.getInstance().rootFileDao().insertFile(item);
        }
    }
}
