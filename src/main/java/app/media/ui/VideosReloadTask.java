/*
 * Moves a video reload off the caller's thread by submitting a VideosLoader for the fragment to
 * the shared disk executor and returning at once.
 */
package app.media.ui;

import com.lanmenia.shareapps.filetransfer.shareit.fragments.VideosFragment;

import app.data.ExecutorHolder;

public final class VideosReloadTask implements Runnable {

    public final VideosFragment fragment;

    public VideosReloadTask(VideosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        ExecutorHolder.getInstance().diskExecutor.execute(new VideosLoader(fragment));
    }

}
