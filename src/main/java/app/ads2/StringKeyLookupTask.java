package app.ads2;

import com.lanmenia.shareapps.filetransfer.shareit.roomdb.AppDataBase;

import app.model.AppItem;

/**
 * Queued on the disk executor while the installed apps are listed: marks an app selected when its
 * package is already stored, so a selection survives a reload of the list.
 */
public final class StringKeyLookupTask implements Runnable {
    public final AppItem item;
    public final String packageName;

    public StringKeyLookupTask(AppItem item, String packageName) {
        this.item = item;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        item.isSelected = AppDataBase.getInstance().rootFileDao().existsByPackageId(packageName);
    }
}
