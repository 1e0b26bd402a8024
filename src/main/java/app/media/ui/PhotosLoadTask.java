package app.media.ui;

import app.data.ExecutorHolder;
import com.lanmenia.shareapps.filetransfer.shareit.fragments.PhotosFragment;

/**
 * Hands the photo query off to the background executor.
 */
public final class PhotosLoadTask implements Runnable {

    public final PhotosFragment photosFragment;

    public PhotosLoadTask(PhotosFragment photosFragment) {
        this.photosFragment = photosFragment;
    }

    @Override
    public final void run() {
        // run() only queues the query; PhotosReloadTask runs on the shared executor, not inside
        // run().
        ExecutorHolder.getInstance().diskExecutor.execute(new PhotosReloadTask(photosFragment));
    }
}
