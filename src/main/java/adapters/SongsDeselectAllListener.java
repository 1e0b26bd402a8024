package adapters;

import android.view.View;

import app.model.MediaItem;
import app.ui.holder.HeaderItemHolder;

public final class SongsDeselectAllListener implements View.OnClickListener {
    public final SongsAdapter adapter;
    public final MediaItem item;
    public final HeaderItemHolder holder;


    public SongsDeselectAllListener(SongsAdapter adapter, MediaItem item, HeaderItemHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }


    @Override
    public final void onClick(View view) {
        // The holder's position is read at click time. The flag passed is always false.
        this.adapter.updateSelection(this.item.sectionItems, this.holder.getAdapterPosition(), false);
    }
}
