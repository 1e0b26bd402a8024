/*
 * Runnable that deletes the root-file database rows tied to one media item's id, and only when the
 * DAO first reports that such rows exist.
 */
package adapters;

import com.lanmenia.shareapps.filetransfer.shareit.roomdb.AppDataBase;

import app.model.MediaItem;

public final class DeleteFileTask implements Runnable {
    public final MediaItem item;


    public DeleteFileTask(MediaItem item) {
        this.item = item;
    }


    @Override
    public final void run() {
        MediaItem item = this.item;
        if (AppDataBase.getInstance().rootFileDao().existsByMediaId(item.getId())) {
            AppDataBase.getInstance().rootFileDao().deleteByMediaId(item.getId());
        }
    }
}
