package adapters;

import android.view.View;

import app.data.ExecutorHolder;
import app.model.DocumentItem;

/**
 * Toggles one document row. The position is captured at bind time.
 */
public final class ToggleSelectListener implements View.OnClickListener {


    public final GalleryAdapter adapter;


    public final DocumentItem item;


    public final int position;

    public ToggleSelectListener(GalleryAdapter adapter, DocumentItem item, int i) {
        this.adapter = adapter;
        this.item = item;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        GalleryAdapter adapter2 = this.adapter;
        DocumentItem documentItem = this.item;
        int i = this.position;
        if (documentItem != null) {
            // The flag flips immediately for the UI. The insert or delete keyed by id runs later on
            // the disk executor, so the row and the database briefly disagree.
            if (!documentItem.selected) {
                documentItem.selected = true;
                ExecutorHolder.getInstance().diskExecutor.execute(new InsertItemTask(documentItem));
            } else {
                documentItem.selected = false;
                ExecutorHolder.getInstance().diskExecutor.execute(new RemoveFileTask(documentItem));
            }
            adapter2.notifyItemRangeChanged(i, 1);
            adapter2.notifyItemChanged(documentItem.headerPosition);
            if (adapter2.clickListener != null) {
                adapter2.clickListener.onValue(documentItem);
            }
        }
    }
}
