/*
 * Reads every stored row from the file table, not only songs, and passes the list to the
 * fragment's listener. The query runs on whichever thread calls run, and the listener receives the
 * list on that same thread.
 */
package app.media.ui;

import app.callback.ListResultListener;
import app.model.FileItem;

import com.lanmenia.shareapps.filetransfer.shareit.fragments.SongsFragment;
import com.lanmenia.shareapps.filetransfer.shareit.roomdb.AppDataBase;

import java.util.List;
import java.util.Objects;

public final class SongsDatabaseLoader implements Runnable {
        public SongsDatabaseLoader(SongsFragment songsFragment) {
            fragment = songsFragment;
        }
        public final SongsFragment fragment;

        @Override
        public final void run() {
            SongsFragment songsFragment = fragment;
            Objects.requireNonNull(songsFragment);
            List<FileItem> items = AppDataBase.getInstance().rootFileDao().getAllFiles();
            ListResultListener listResultListener = songsFragment.listener;
            // With no listener set, the list is dropped.
            if (listResultListener != null) {
                listResultListener.onListLoaded(items);
            }
        }
    }
