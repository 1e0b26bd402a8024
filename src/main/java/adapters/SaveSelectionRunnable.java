/*
 * Runs on the disk executor after an app is selected. It stores the app in the database unless a
 * record with its package name already exists, then reports the item to the adapter's change
 * listener, which is read at run time.
 */
package adapters;

import com.lanmenia.shareapps.filetransfer.shareit.roomdb.AppDataBase;

import app.callback.ValueListener;
import app.model.AppItem;

public final class SaveSelectionRunnable implements Runnable {
    public final AppsAdapter adapter;
    public final AppItem item;

    public SaveSelectionRunnable(AppsAdapter adapter, AppItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void run() {
        if (!AppDataBase.getInstance().rootFileDao().existsByPackageId(item.packageName)) {
            AppDataBase.getInstance().rootFileDao().insertFile(item);
        }
        ValueListener changeListener = adapter.changeListener;
        if (changeListener != null) {
            changeListener.onValue(item);
        }
    }
}
