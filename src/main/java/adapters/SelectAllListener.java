/*
 * Selects every document under a gallery header when that header's "select all" button is tapped.
 */
package adapters;

import android.view.View;

import app.model.DocumentItem;
import app.ui.holder.HeaderItemHolder;

public final class SelectAllListener implements View.OnClickListener {


    public final GalleryAdapter adapter;


    public final DocumentItem item;


    public final HeaderItemHolder holder;

    public SelectAllListener(GalleryAdapter adapter, DocumentItem item, HeaderItemHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        final GalleryAdapter adapter = this.adapter;
        final DocumentItem item = this.item;
        // The holder's adapter position is read at click time, so the header is found where it
        // stands now, not where it was bound.
        final HeaderItemHolder holder = this.holder;
        // Passing true selects every item in the header's children through selectItems.
        // DeselectAllListener does the same with false.
        adapter.selectItems(item.children, holder.getAdapterPosition(), true);
    }
}
