package adapters;

import android.view.View;

import app.model.MediaItem;
import app.ui.holder.HeaderItemHolder;

/**
 * Header click that passes the album's songs to updateSelection with true, so every item in it is
 * set at once.
 */
public final class SongsSelectAllListener implements View.OnClickListener {


    public final SongsAdapter adapter;


    public final MediaItem item;


    public final HeaderItemHolder holder;

    public SongsSelectAllListener(SongsAdapter adapter, MediaItem selectedItem, HeaderItemHolder holder) {
        this.adapter = adapter;
        this.item = selectedItem;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        final SongsAdapter adapter = this.adapter;
        final MediaItem selectedItem = this.item;
        final HeaderItemHolder holder = this.holder;
        adapter.updateSelection(selectedItem.sectionItems, holder.getAdapterPosition(), true);
    }
}
