/*
 * Passes a tap on a row's selection button to AppsAdapter.toggleSelection, with the item and the
 * position captured when the row was bound.
 */
package adapters;

import android.view.View;

import app.model.AppItem;

public final class ItemToggleClickListener implements View.OnClickListener {
    public final AppsAdapter adapter;
    public final AppItem item;
    public final int position;

    public ItemToggleClickListener(AppsAdapter adapter, AppItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        adapter.toggleSelection(this.item, this.position);
    }
}
