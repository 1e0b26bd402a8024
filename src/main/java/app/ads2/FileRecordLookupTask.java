package app.ads2;

import com.lanmenia.shareapps.filetransfer.shareit.roomdb.AppDataBase;

import app.model.AppItem;

import java.io.File;

/**
 * Queued on the disk executor while APK files are collected: marks a package file selected when
 * it is already stored. A package file is stored under its file name (MediaScanner.addApkFile).
 */
public final class FileRecordLookupTask implements Runnable {
    public final AppItem item;
    public final File apk;

    public FileRecordLookupTask(AppItem item, File apk) {
        this.item = item;
        this.apk = apk;
    }

    @Override
    public void run() {
        item.isSelected = AppDataBase.getInstance().rootFileDao().existsByPackageId(apk.getName());
    }
}
