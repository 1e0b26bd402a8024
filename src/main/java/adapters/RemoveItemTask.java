package adapters;

import app.model.RecordItem;

import com.lanmenia.shareapps.filetransfer.shareit.roomdb.AppDataBase;

public final class RemoveItemTask implements Runnable {


    public final RecordItem item;

    public RemoveItemTask(RecordItem recordModel) {
        this.item = recordModel;
    }

    @Override
    public final void run() {
        RecordItem recordItem = this.item;
        // Deletes by id only when that row exists. Deselecting something never saved leaves the
        // database unchanged.
        if (AppDataBase.getInstance().rootFileDao().existsByMediaId(recordItem.id)) {
            AppDataBase.getInstance().rootFileDao().deleteByMediaId(recordItem.id);
        }
    }
}
