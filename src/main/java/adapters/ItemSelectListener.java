/*
 * Toggles one song's selection when its row is tapped: the MediaItem's isSelected flag flips at
 * once, a database insert or delete is queued, and the row plus its section header are redrawn
 * before the adapter's changeListener, if any, gets the item.
 */
package adapters;

import android.view.View;

import app.data.ExecutorHolder;
import app.model.MediaItem;

public final class ItemSelectListener implements View.OnClickListener {


    public final SongsAdapter adapter;


    public final MediaItem item;


    public final int position;

    public ItemSelectListener(SongsAdapter adapter, MediaItem item, int i) {
        this.adapter = adapter;
        this.item = item;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        SongsAdapter adapter2 = this.adapter;
        MediaItem mediaModel = this.item;
        int i = this.position;
        // A null item makes the click do nothing: no flag, database task, redraw or callback.
        if (mediaModel != null) {
            // The flag flips right away so the UI can show it. The database insert or delete is
            // queued afterwards on the disk executor.
            if (!mediaModel.isSelected) {
                mediaModel.isSelected = true;
                ExecutorHolder.getInstance().diskExecutor.execute(new InsertFileTask(mediaModel));
            } else {
                mediaModel.isSelected = false;
                ExecutorHolder.getInstance().diskExecutor.execute(new DeleteFileTask(mediaModel));
            }
            adapter2.notifyItemRangeChanged(i, 1);
            // The header sits at sectionIndex; redrawing it updates its selected count.
            adapter2.notifyItemChanged(mediaModel.sectionIndex);
            if (adapter2.changeListener != null) {
                adapter2.changeListener.onValue(mediaModel);
            }
        }
    }
}
