package app.ads2;

import com.lanmenia.shareapps.filetransfer.shareit.roomdb.AppDataBase;

import app.model.MediaItem;

/**
 * Queued on the disk executor while the songs are scanned: marks a song selected when its
 * MediaStore id is already stored, so a selection survives a reload of the list.
 */
public final class LongKeyLookupTask implements Runnable {
    public final MediaItem item;
    public final long mediaStoreId;

    public LongKeyLookupTask(MediaItem item, long mediaStoreId) {
        this.item = item;
        this.mediaStoreId = mediaStoreId;
    }

    @Override
    public void run() {
        item.isSelected = AppDataBase.getInstance().rootFileDao().existsByMediaId(String.valueOf(mediaStoreId));
    }
}
