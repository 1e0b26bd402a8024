/*
 * Loads the stored Photos-category file rows into the fragment's photoItems on the calling thread,
 * then posts PhotosEmptyStateUpdater to the UI thread. photoItems must be assigned before posting
 * because the updater counts it.
 */
package app.media.ui;

import com.lanmenia.shareapps.filetransfer.shareit.fragments.PhotosFragment;
import com.lanmenia.shareapps.filetransfer.shareit.roomdb.AppDataBase;

import app.category.FileCategory;

/**
 * Refreshes the list of  the catalog of photos (PhotosFragment)
 */
public final class PhotosReloadTask implements Runnable {
    public final PhotosFragment fragment;

    public PhotosReloadTask(PhotosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        PhotosFragment photosFragment = fragment;

        fragment.photoItems = AppDataBase.getInstance().rootFileDao().getFilesByType(FileCategory.Photos.value);
        fragment.activity.runOnUiThread(new PhotosEmptyStateUpdater(photosFragment));
    }

}
