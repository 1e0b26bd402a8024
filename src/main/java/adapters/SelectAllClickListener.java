/*
 * Handles a header's select-all button. It marks every child of the header item selected through
 * AppsAdapter.updateSelection, using the holder's position at click time as the start of the
 * refresh range.
 */
package adapters;

import android.view.View;

import app.model.AppItem;
import app.ui.holder.HeaderItemHolder;

public final class SelectAllClickListener implements View.OnClickListener {
    public final AppsAdapter adapter;
    public final AppItem item;
    public final HeaderItemHolder holder;

    public SelectAllClickListener(AppsAdapter adapter, AppItem item, HeaderItemHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        adapter.updateSelection(item.children, holder.getAdapterPosition(), true);
    }
}
