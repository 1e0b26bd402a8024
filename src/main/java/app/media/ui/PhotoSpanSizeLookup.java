package app.media.ui;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lanmenia.shareapps.filetransfer.shareit.fragments.PhotosFragment;

/**
 * Span size for each grid position, chosen by the type the adapter reports for it.
 */
public class PhotoSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final PhotosFragment fragment;
    public final GridLayoutManager layoutManager;

    public PhotoSpanSizeLookup(PhotosFragment fragment, GridLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        PhotosFragment photosFragment = this.fragment;
        GridLayoutManager gridLayoutManager = this.layoutManager;
        // Type 0 takes the full span count, type 1 takes one span, and any other type yields -1.
        int type = photosFragment.adapter.getItemViewType(position);
        if (type != 0) {
            if (type != 1) return -1;
            return 1;
        }
        return gridLayoutManager.getSpanCount();
    }
}
