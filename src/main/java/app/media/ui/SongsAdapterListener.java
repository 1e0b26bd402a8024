/*
 * Selection listener for the songs adapter that only keeps a reference to its fragment.
 */
package app.media.ui;

import adapters.SongsAdapter;

import com.lanmenia.shareapps.filetransfer.shareit.fragments.SongsFragment;

public final class SongsAdapterListener implements SongsAdapter.SongsSelectionListener {
    public final SongsFragment fragment;

    public SongsAdapterListener(SongsFragment fragment) {
        this.fragment = fragment;
    }
}
