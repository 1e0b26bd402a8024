package adapters;

import android.view.View;

import app.model.AppItem;
import app.ui.holder.HeaderItemHolder;

/**
 * The holder's position is read at click time, so a rebound holder supplies its current value.
 * The flag passed is always false.
 */
public final class DeselectAllClickListener implements View.OnClickListener {
    public final AppsAdapter adapter;
    public final AppItem item;
    public final HeaderItemHolder holder;


    public DeselectAllClickListener(AppsAdapter adapter, AppItem item, HeaderItemHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }


    @Override
    public final void onClick(View view) {
        this.adapter.updateSelection(this.item.children, this.holder.getAdapterPosition(), false);
    }
}
