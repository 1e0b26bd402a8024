/*
 * Handles a click on an app row by flipping its selection button between shown and checked, and
 * hidden and unchecked. It then has the adapter toggle the item's selection and reports the row's
 * position to the adapter's action listener.
 */
package adapters;

import android.view.View;

import app.model.AppItem;
import app.ui.holder.AppItemHolder;

public final class AppRowClickListener implements View.OnClickListener {
    public final AppsAdapter adapter;
    public final AppItemHolder holder;
    public final AppItem item;
    public final int position;


    public AppRowClickListener(AppsAdapter adapter, AppItemHolder holder, AppItem item, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }


    @Override
    public final void onClick(View view) {
        // The button's visibility, not its checked state, decides which way the flip goes.
        if (this.holder.selectionButton.getVisibility() == View.GONE) {
            this.holder.selectionButton.setVisibility(View.VISIBLE);
            this.holder.selectionButton.setChecked(true);
        } else {
            this.holder.selectionButton.setVisibility(View.GONE);
            this.holder.selectionButton.setChecked(false);
        }
        this.adapter.toggleSelection(this.item, this.position);
        this.adapter.actionListener.onPosition(this.position);
    }
}
