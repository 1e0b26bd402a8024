package adapters;

import app.model.DocumentItem;

import com.lanmenia.shareapps.filetransfer.shareit.roomdb.AppDataBase;

public final class RemoveFileTask implements Runnable {


    public final DocumentItem item;

    public RemoveFileTask(DocumentItem docItemModel) {
        this.item = docItemModel;
    }

    @Override
    public final void run() {
        DocumentItem docItemModel = this.item;
        // Deletes only when a row with this id exists, so deselecting an item that was never saved
        // does nothing.
        if (AppDataBase.getInstance().rootFileDao().existsByMediaId(docItemModel.id)) {
            AppDataBase.getInstance().rootFileDao().deleteByMediaId(docItemModel.id);
        }
    }
}
