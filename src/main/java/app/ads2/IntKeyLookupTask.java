package app.ads2;

import com.lanmenia.shareapps.filetransfer.shareit.roomdb.AppDataBase;

import app.model.DocumentItem;

/**
 * Queued on the disk executor while the photos are scanned: marks a photo selected when its
 * MediaStore id is already stored, so a selection survives a reload of the list.
 */
public final class IntKeyLookupTask implements Runnable {
    public final DocumentItem item;
    public final int mediaStoreId;

    public IntKeyLookupTask(DocumentItem item, int mediaStoreId) {
        this.item = item;
        this.mediaStoreId = mediaStoreId;
    }

    @Override
    public void run() {
        item.selected = AppDataBase.getInstance().rootFileDao().existsByMediaId(String.valueOf(mediaStoreId));
    }
}
