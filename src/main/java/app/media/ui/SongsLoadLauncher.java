/*
 * Queues SongsLoadRunnable on the shared disk executor, so the stored-songs query runs off the
 * calling thread. The fragment's activity must be set by then, because the runnable posts back
 * through it.
 */
package app.media.ui;

import app.data.ExecutorHolder;

import com.lanmenia.shareapps.filetransfer.shareit.fragments.SongsFragment;

import java.util.Objects;

public final class SongsLoadLauncher implements Runnable {
        public SongsLoadLauncher(SongsFragment songsFragment) {
            fragment = songsFragment;
        }
        public final SongsFragment fragment;

        @Override
        public final void run() {
            SongsFragment songsFragment = fragment;
            Objects.requireNonNull(songsFragment);
            ExecutorHolder.getInstance().diskExecutor.execute(new SongsLoadRunnable(songsFragment));
        }
    }
