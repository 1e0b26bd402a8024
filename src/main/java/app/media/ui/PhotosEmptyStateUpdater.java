/*
 * Runs on the UI thread to switch the fragment's select-all indicators. It shows rbSelected when
 * the stored photo count plus the number of day-header rows equals the number of album rows, and
 * rbUnselected otherwise.
 */
package app.media.ui;

import android.view.View;

import app.model.DocumentItem;

import com.lanmenia.shareapps.filetransfer.shareit.fragments.PhotosFragment;

public final class PhotosEmptyStateUpdater implements Runnable {
    public final PhotosFragment fragment;

    public PhotosEmptyStateUpdater(PhotosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
       PhotosFragment photosFragment = fragment;
        // Does nothing until the adapter is set.
        if (photosFragment.adapter != null) {
            // photoItems holds the rows PhotosReloadTask read from the database. With 10 stored
            // photos, 3 headers and 13 album rows, the counts match and rbSelected shows.
            int count = fragment.photoItems.size();
            // The list holds a day header before each day's photos.
            for (DocumentItem item : fragment.albumItems) {
                if (item.viewType == 0) {
                    count++;
                }
            }
            if (count == fragment.albumItems.size()) {
                fragment.rbUnselected.setVisibility(View.GONE);
                fragment.rbSelected.setVisibility(View.VISIBLE);
            } else {
                fragment.rbUnselected.setVisibility(View.VISIBLE);
                fragment.rbSelected.setVisibility(View.GONE);
            }
        }

    }

}
