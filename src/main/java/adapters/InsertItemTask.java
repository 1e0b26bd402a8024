package adapters;

import app.model.DocumentItem;

import com.lanmenia.shareapps.filetransfer.shareit.roomdb.AppDataBase;

public final class InsertItemTask implements Runnable {


    public final DocumentItem item;

    public InsertItemTask(DocumentItem docModel) {
        this.item = docModel;
    }

    @Override
    public final void run() {
        DocumentItem docItemModel = this.item;
        // The exists check on the id keeps repeated selects from adding the same document twice.
        if (!AppDataBase.getInstance().rootFileDao().existsByMediaId(docItemModel.id)) {
            AppDataBase.getInstance().rootFileDao().insertFile(docItemModel);
        }
    }
}
