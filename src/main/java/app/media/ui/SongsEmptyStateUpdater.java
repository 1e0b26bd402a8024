package app.media.ui;

import com.lanmenia.shareapps.filetransfer.shareit.fragments.SongsFragment;

/**
 * Toggles the select-all radio pair: the selected one shows only when every listed song is already
 * stored.
 */
public final class SongsEmptyStateUpdater implements Runnable {
        public SongsEmptyStateUpdater(SongsFragment songsFragment) {
            fragment = songsFragment;
        }
        public final SongsFragment fragment;

        @Override
        public final void run() {
            SongsFragment songsFragment = fragment;
            // Does nothing until the adapter exists, so an early run leaves both radios untouched.
            if (songsFragment.songLoader != null) {
                if (songsFragment.songItems.size() == songsFragment.songsList.size()) {
                    songsFragment.rbUnselected.setVisibility(8);
                    songsFragment.rbSelected.setVisibility(0);
                    return;
                }
                songsFragment.rbUnselected.setVisibility(0);
                songsFragment.rbSelected.setVisibility(8);
            }
        }
    }
