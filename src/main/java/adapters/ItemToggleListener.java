/*
 * Toggles one video record's selection from its row's checkbox: the RecordItem's selected flag
 * flips, an insert or delete is queued on the disk executor, and both the row and its section
 * header are redrawn. The adapter's clickListener, when set, is then handed the record.
 */
package adapters;

import android.view.View;

import app.data.ExecutorHolder;
import app.model.RecordItem;

public final class ItemToggleListener implements View.OnClickListener {


    public final MediaAdapter adapter;


    public final RecordItem item;


    public final int position;

    public ItemToggleListener(MediaAdapter adapter2, RecordItem recordModel, int i) {
        this.adapter = adapter2;
        this.item = recordModel;
        // The position is the one passed at bind time, so the redraw targets that index even if
        // rows moved since.
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        MediaAdapter adapter2 = this.adapter;
        RecordItem recordModel = this.item;
        int i = this.position;
        if (recordModel != null) {
            // The flag flips before the database task is queued, so the UI updates at once while
            // the insert or delete runs on the disk executor.
            if (!recordModel.selected) {
                recordModel.selected = true;
                ExecutorHolder.getInstance().diskExecutor.execute(new InsertIfAbsentRunnable(recordModel));
            } else {
                recordModel.selected = false;
                ExecutorHolder.getInstance().diskExecutor.execute(new RemoveItemTask(recordModel));
            }
            adapter2.notifyItemRangeChanged(i, 1);
            // sectionIndex is the header row, redrawn so its "n/m selected" title recounts.
            adapter2.notifyItemChanged(recordModel.sectionIndex);
            if (adapter2.clickListener != null) {
                adapter2.clickListener.onValue(recordModel);
            }
        }
    }
}
