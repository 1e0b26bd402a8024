package adapters;

import android.view.View;

import app.model.DocumentItem;
import app.ui.holder.HeaderItemHolder;

public final class DeselectAllListener implements View.OnClickListener {


    public final GalleryAdapter adapter;


    public final DocumentItem item;


    public final HeaderItemHolder holder;

    public DeselectAllListener(GalleryAdapter adapter, DocumentItem item, HeaderItemHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        final GalleryAdapter adapter = this.adapter;
        final DocumentItem item = this.item;
        final HeaderItemHolder holder = this.holder;
        // Passing false clears the flag on every item in the header's children. SelectAllListener
        // passes true for the opposite.
        adapter.selectItems(item.children, holder.getAdapterPosition(), false);
    }
}
