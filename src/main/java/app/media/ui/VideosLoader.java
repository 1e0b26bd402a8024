/*
 * Reads the stored Videos-category file rows into the fragment's videoItems on the calling thread,
 * then posts VideosEmptyStateUpdater to the UI thread. The field is assigned before posting, so
 * the posted task runs after it is set.
 */
package app.media.ui;

import com.lanmenia.shareapps.filetransfer.shareit.fragments.VideosFragment;
import com.lanmenia.shareapps.filetransfer.shareit.roomdb.AppDataBase;

import app.category.FileCategory;

public final class VideosLoader implements Runnable {

    public final VideosFragment fragment;

    public VideosLoader(VideosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        VideosFragment v = this.fragment;

        v.videoItems = AppDataBase.getInstance().rootFileDao().getFilesByType(FileCategory.Videos.value);
        fragment.activity.runOnUiThread(new VideosEmptyStateUpdater(fragment));
    }

}
