/*
 * Header click handler that passes the header's child records and the header's current list
 * position to the media adapter's updateSelection, so all records grouped under that header are
 * cleared together.
 */
package adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.model.RecordItem;
import app.ui.holder.HeaderItemHolder;

/**
 * Same as MediaSelectAllListener, except it passes false to updateSelection.
 */
public final class MediaDeselectAllListener implements View.OnClickListener {
    public final MediaAdapter controller;
    public final RecordItem item;
    public final HeaderItemHolder holder;

    @Override
    public final void onClick(View view) {
        MediaAdapter mediaAdapter = this.controller;
        RecordItem recordItem = this.item;
        RecyclerView.ViewHolder holder = this.holder;
        // The position is read when the click happens, not when the listener is built, so a header
        // that has moved or been rebound reports where it is now.
        mediaAdapter.updateSelection(recordItem.children, holder.getAdapterPosition(), false);
    }

    public MediaDeselectAllListener(MediaAdapter controller, RecordItem item, HeaderItemHolder holder) {
        this.controller = controller;
        this.item = item;
        this.holder = holder;
    }
}
