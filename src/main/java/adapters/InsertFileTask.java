package adapters;

import app.model.MediaItem;

import com.lanmenia.shareapps.filetransfer.shareit.roomdb.AppDataBase;

public final class InsertFileTask implements Runnable {


    public final MediaItem item;

    public InsertFileTask(MediaItem mediaModel) {
        this.item = mediaModel;
    }

    @Override
    public final void run() {
        MediaItem mediaModel = this.item;
        // Checking exists first stops a repeated select of the same id from inserting a duplicate
        // row.
        if (!AppDataBase.getInstance().rootFileDao().existsByMediaId(mediaModel.id)) {
            AppDataBase.getInstance().rootFileDao().insertFile(mediaModel);
        }
    }
}
