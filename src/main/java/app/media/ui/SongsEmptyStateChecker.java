/*
 * Shows rbSelected when the stored songs plus album headers match the displayed row count, and
 * shows rbUnselected otherwise. It changes nothing when there is no adapter. It changes views, so
 * it must run on the UI thread.
 */
package app.media.ui;

import android.view.View;

import app.model.MediaItem;

import com.lanmenia.shareapps.filetransfer.shareit.fragments.SongsFragment;

public final class SongsEmptyStateChecker implements Runnable {
        public SongsEmptyStateChecker(SongsFragment songsFragment) {
            fragment = songsFragment;
        }
        public final SongsFragment fragment;

        @Override
        public final void run() {
            SongsFragment songsFragment = fragment;
            if (songsFragment.adapter != null) {
                // The list holds an album header before each album's songs.
                int headers = 0;
                for (MediaItem item : songsFragment.songsList) {
                    if (item.viewType == 0) {
                        headers++;
                    }
                }
                // Example: two albums of three songs make eight rows. Six stored songs plus two
                // headers equal eight, so the selected radio shows, while five stored songs would
                // not.
                if (songsFragment.songItems.size() + headers == songsFragment.songsList.size()) {
                    songsFragment.rbUnselected.setVisibility(View.GONE);
                    songsFragment.rbSelected.setVisibility(View.VISIBLE);
                    return;
                }
                songsFragment.rbUnselected.setVisibility(View.VISIBLE);
                songsFragment.rbSelected.setVisibility(View.GONE);
            }
        }
    }
