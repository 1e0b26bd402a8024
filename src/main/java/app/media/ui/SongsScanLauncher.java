/*
 * Hands SongsLoadRunnable to the shared disk executor, which is the same work SongsLoadLauncher
 * queues. A null fragment fails here with NullPointerException before anything is queued.
 */
package app.media.ui;

import app.data.ExecutorHolder;

import com.lanmenia.shareapps.filetransfer.shareit.fragments.SongsFragment;

import java.util.Objects;

public final class SongsScanLauncher implements Runnable {
        public SongsScanLauncher(SongsFragment songsFragment) {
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
