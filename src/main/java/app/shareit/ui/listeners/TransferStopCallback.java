/*
 * Completion callback that ends the transfer on its FileTransferActivity by calling
 * handleTransferEnd(false), the same call TransferStopConfirmCallback makes.
 */
package app.shareit.ui.listeners;

import app.callback.DoneListener;
import com.lanmenia.shareapps.filetransfer.shareit.activity.FileTransferActivity;

public final class TransferStopCallback implements DoneListener {
    public final FileTransferActivity activity;

    public TransferStopCallback(FileTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDone() {
        this.activity.handleTransferEnd(false);
    }
}
