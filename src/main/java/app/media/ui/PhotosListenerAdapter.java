/*
 * Wraps a PhotosFragment as a GalleryAdapter.GalleryAdapterListener, keeping only the fragment
 * reference and adding no methods.
 */
package app.media.ui;

import com.lanmenia.shareapps.filetransfer.shareit.fragments.PhotosFragment;

import adapters.GalleryAdapter;

public final class PhotosListenerAdapter implements GalleryAdapter.GalleryAdapterListener {
     public final PhotosFragment fragment;

    public PhotosListenerAdapter(PhotosFragment fragment) {
        this.fragment = fragment;
    }

}
