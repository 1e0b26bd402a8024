/*
 * Applies transfer-status broadcasts to a FileTransferFragment's list. Each TransferStatus either
 * adds a new row keyed by its id or replaces the existing row with that id. Any status hides the
 * waiting card, the first row reveals the list, and a succeeded transfer is sent back to
 * TransferService with a remove action.
 */
package app.media.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenia.shareapps.filetransfer.shareit.fragments.FileTransferFragment;
import com.lanmenia.shareapps.filetransfer.shareit.transfer.TransferService;
import com.lanmenia.shareapps.filetransfer.shareit.transfer.TransferStatus;

import adapters.ScrollToEndTask;
import adapters.TransferStatusAdapter;
import app.callback.MarkerInterface;

public class TransferStatusReceiver extends BroadcastReceiver {
    public final FileTransferFragment fragment;

    public TransferStatusReceiver(FileTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TransferStatus status = intent.getParcelableExtra("net.xhareit.android.STATUS");
        if (status == null)
            return;

        // Every received status hides the waiting card, and the check skips the call when it is
        // already hidden.
        if (fragment.cardWaitingToTransfer.getVisibility() == View.VISIBLE) {
            fragment.cardWaitingToTransfer.setVisibility(View.GONE);
        }

        TransferStatusAdapter adapter = fragment.adapter;
        RecyclerView recyclerView = fragment.recyclerView;
        // A negative index means the id is not stored yet, which selects the insert branch.
        int index = adapter.statuses.indexOfKey(status.getId());
        if (index < 0) {
            adapter.statuses.put(status.getId(), status);
            // Keys are kept sorted, so the new row's position is its key's index.
            adapter.notifyItemInserted(adapter.statuses.indexOfKey(status.getId()));
            // A Handler on the current thread's looper runs ScrollToEndTask one second after the
            // insert.
            new Handler().postDelayed(new ScrollToEndTask(adapter, recyclerView), 1000L);
        } else {
            adapter.statuses.setValueAt(index, status);
            adapter.notifyItemChanged(index);
            // Only updates to existing rows reach the status listener, which is cast to
            // FileTransferFragment to call updateTransferProgress.
            MarkerInterface listener = adapter.statusListener;
            if (listener != null) {
                ((FileTransferFragment) listener).updateTransferProgress(status);
            }
        }
        // A count of exactly 1 happens after the first insert, and later broadcasts leave the
        // list's visibility alone.
        if (fragment.adapter.getItemCount() == 1){
            fragment.recyclerView.setVisibility(View.VISIBLE);
        }
        // The succeeded row stays in the adapter; only the service is asked to drop the transfer
        // with this id.
        if (status.getState().equals(TransferStatus.State.Succeeded)) {
            Log.e(FileTransferFragment.TAG, "Transfer Succeeded & Removed From Queue");
            Intent intentRemove = new Intent(fragment.getContext(), TransferService.class)
                    .setAction("net.xhareit.android.REMOVE_TRANSFER")
                    .putExtra("net.xhareit.android.TRANSFER", status.getId());
            fragment.requireActivity().startService(intentRemove);
        }
    }
}
