/*
 * On a worker thread, loads the stored rows of the apps category (value 1) into the fragment's
 * appList. It then posts AppsEmptyStateUpdater to the UI thread to refresh the select-all radios.
 */
package app.media.ui;

import com.lanmenia.shareapps.filetransfer.shareit.fragments.AppsFragment;
import com.lanmenia.shareapps.filetransfer.shareit.roomdb.AppDataBase;

import app.category.FileCategory;

import java.util.Objects;

public final class AppsLoadRunnable implements Runnable {
        public AppsLoadRunnable(AppsFragment appsFragment) {
            fragment = appsFragment;
        }
        public final AppsFragment fragment;


        @Override
        public final void run() {
            AppsFragment appsFragment = fragment;
            Objects.requireNonNull(appsFragment);
            appsFragment.appList = AppDataBase.getInstance().rootFileDao().getFilesByType(FileCategory.Apps.value);
            // The update is posted only after appList is assigned, because the updater compares
            // its size.
            appsFragment.activity.runOnUiThread(new AppsEmptyStateUpdater(appsFragment));
        }
    }
