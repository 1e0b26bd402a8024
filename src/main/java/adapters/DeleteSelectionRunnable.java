/*
 * Runs on the disk executor after an app is unselected. It deletes the app's database record,
 * keyed by package name, only if one exists, then reports the item to the adapter's change
 * listener.
 */
package adapters;

import com.lanmenia.shareapps.filetransfer.shareit.roomdb.AppDataBase;

import app.callback.ValueListener;
import app.model.AppItem;

public final class DeleteSelectionRunnable implements Runnable {
    public final AppsAdapter adapter;
    public final AppItem item;

    public DeleteSelectionRunnable(AppsAdapter adapter, AppItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void run() {
        if (AppDataBase.getInstance().rootFileDao().existsByPackageId(item.packageName)) {
            AppDataBase.getInstance().rootFileDao().deleteByPackageId(item.packageName);
        }
        // The listener is read when the task runs, so one swapped in after queuing gets the call.
        ValueListener changeListener = adapter.changeListener;
        if (changeListener != null) {
            changeListener.onValue(item);
        }
    }
}
