/*
 * Smooth-scrolls a RecyclerView to the last item of a TransferStatusAdapter.
 */
package adapters;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollToEndTask implements Runnable {


    public final TransferStatusAdapter adapter;


    public final RecyclerView recyclerView;

    public ScrollToEndTask(TransferStatusAdapter transferAdapter, RecyclerView recyclerView) {
        this.adapter = transferAdapter;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void run() {
        TransferStatusAdapter adapter2 = this.adapter;
        // The count is read when the task runs, not when it is built: with 5 items it scrolls to
        // position 4.
        recyclerView.smoothScrollToPosition(adapter2.getItemCount() - 1);
    }
}
