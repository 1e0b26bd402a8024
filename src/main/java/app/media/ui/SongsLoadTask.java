package app.media.ui;

import app.category.FileCategory;
import com.lanmenia.shareapps.filetransfer.shareit.fragments.SongsFragment;
import com.lanmenia.shareapps.filetransfer.shareit.roomdb.AppDataBase;

/**
 * Loads the songs from the database, then shows them on the UI thread.
 */
public final class SongsLoadTask implements Runnable {

    public final SongsFragment songsFragment;

    public SongsLoadTask(SongsFragment songsFragment) {
        this.songsFragment = songsFragment;
    }

    @Override
    public final void run() {
        // The query runs on the calling thread. The list is assigned before SongsEmptyStateChecker is
        // posted, so the UI task sees it.
        songsFragment.songItems = AppDataBase.getInstance().rootFileDao().getFilesByType(FileCategory.Songs.value);
        songsFragment.activity.runOnUiThread(new SongsEmptyStateChecker(songsFragment));
    }
}
