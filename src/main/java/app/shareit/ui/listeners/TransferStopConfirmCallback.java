/*
 * Confirm action for the stop-transfer dialog shown by CancelTransferClickListener; confirming
 * calls handleTransferEnd(false) on the same FileTransferActivity.
 */
package app.shareit.ui.listeners;

import app.callback.DoneListener;
import com.lanmenia.shareapps.filetransfer.shareit.activity.FileTransferActivity;

public final class TransferStopConfirmCallback implements DoneListener {
    public final FileTransferActivity activity;

    public TransferStopConfirmCallback(FileTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDone() {
        this.activity.handleTransferEnd(false);
    }
}
