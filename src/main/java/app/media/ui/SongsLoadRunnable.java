/*
 * On a worker thread, loads the stored rows of the songs category (value 3) into songItems. It
 * then posts SongsEmptyStateUpdater to the UI thread, which compares that list with the displayed
 * rows.
 */
package app.media.ui;

import com.lanmenia.shareapps.filetransfer.shareit.fragments.SongsFragment;
import com.lanmenia.shareapps.filetransfer.shareit.roomdb.AppDataBase;

import app.category.FileCategory;

import java.util.Objects;

public final class SongsLoadRunnable implements Runnable {
        public SongsLoadRunnable(SongsFragment songsFragment) {
            fragment = songsFragment;
        }
        public final SongsFragment fragment;


        @Override
        public final void run() {
            SongsFragment songsFragment = fragment;
            Objects.requireNonNull(songsFragment);
            songsFragment.songItems = AppDataBase.getInstance().rootFileDao().getFilesByType(FileCategory.Songs.value);
            // Posting after the assignment means the updater sees the new list. A null activity
            // here throws on the worker thread.
            songsFragment.activity.runOnUiThread(new SongsEmptyStateUpdater(songsFragment));
        }
    }
