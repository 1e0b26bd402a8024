/*
 * Wraps a VideosFragment as a MediaAdapter.MediaActionHost, keeping only the fragment reference.
 */
package app.media.ui;

import com.lanmenia.shareapps.filetransfer.shareit.fragments.VideosFragment;

import adapters.MediaAdapter;

public final class VideosListenerAdapter implements MediaAdapter.MediaActionHost {
    public final VideosFragment fragment;

    public VideosListenerAdapter(VideosFragment fragment) {
        this.fragment = fragment;
    }

}
