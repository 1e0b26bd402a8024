/*
 * Reads every stored row from the file table, not only apps, and passes the list to the fragment's
 * host listener. The query runs on whichever thread calls run, and the host receives the list on
 * that same thread.
 */
package app.media.ui;

import app.callback.ListResultListener;
import app.model.FileItem;

import com.lanmenia.shareapps.filetransfer.shareit.fragments.AppsFragment;
import com.lanmenia.shareapps.filetransfer.shareit.roomdb.AppDataBase;

import java.util.List;
import java.util.Objects;

public final class AppsDatabaseLoader implements Runnable {
        public AppsDatabaseLoader(AppsFragment appsFragment) {
            fragment = appsFragment;
        }
        public final AppsFragment fragment;

        @Override
        public final void run() {
            AppsFragment appsFragment = fragment;
            Objects.requireNonNull(appsFragment);
            List<FileItem> items = AppDataBase.getInstance().rootFileDao().getAllFiles();
            ListResultListener listResultListener = appsFragment.host;
            // With no host attached, the loaded list is dropped.
            if (listResultListener != null) {
                listResultListener.onListLoaded(items);
            }
        }
    }
