package app.ads2;

import com.lanmenia.shareapps.filetransfer.shareit.roomdb.AppDataBase;

import app.model.RecordItem;

/**
 * Queued on the disk executor while the videos are scanned: marks a video selected when its
 * MediaStore id is already stored, so a selection survives a reload of the list.
 */
public final class IndexLookupTask implements Runnable {
    public final RecordItem item;
    public final int mediaStoreId;

    public IndexLookupTask(RecordItem item, int mediaStoreId) {
        this.item = item;
        this.mediaStoreId = mediaStoreId;
    }

    @Override
    public void run() {
        item.selected = AppDataBase.getInstance().rootFileDao().existsByMediaId(String.valueOf(mediaStoreId));
    }
}
