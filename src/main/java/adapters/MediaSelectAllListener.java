package adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.model.RecordItem;
import app.ui.holder.HeaderItemHolder;

/**
 * Click handler for a header item; the only difference from MediaDeselectAllListener is passing true
 * as the last updateSelection argument.
 */
public final class MediaSelectAllListener implements View.OnClickListener {
    public final MediaAdapter controller;
    public final RecordItem item;
    public final HeaderItemHolder holder;

    @Override
    public final void onClick(View view) {
        MediaAdapter mediaAdapter = this.controller;
        RecordItem recordItem = this.item;
        RecyclerView.ViewHolder holder = this.holder;
        // The holder's position is read when the click happens, not when the listener is built.
        mediaAdapter.updateSelection(recordItem.children, holder.getAdapterPosition(), true);
    }

    public MediaSelectAllListener(MediaAdapter controller, RecordItem item, HeaderItemHolder holder) {
        this.controller = controller;
        this.item = item;
        this.holder = holder;
    }
}
