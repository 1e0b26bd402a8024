/*
 * Click handler that asks for confirmation before stopping an active transfer. When the session
 * store reports a connected device, it shows a confirm dialog whose confirm action is a
 * TransferStopConfirmCallback, which calls handleTransferEnd(false) on the same activity.
 */
package app.shareit.ui.listeners;

import android.view.View;

import com.lanmenia.shareapps.filetransfer.shareit.R;
import com.lanmenia.shareapps.filetransfer.shareit.activity.FileTransferActivity;

import app.ads2.DeviceChecks;

public final class CancelTransferClickListener implements View.OnClickListener {
    public final FileTransferActivity activity;

    public CancelTransferClickListener(FileTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        FileTransferActivity fileTransferActivity = this.activity;
        // Does nothing when no device is connected. Otherwise showConfirmDialog gets the question, the
        // keep-sending and disconnect labels, and the confirm callback.
        if (fileTransferActivity.sessionStore.isDeviceConnected()) {
            // Nothing stops at this point; stopping happens only if the user confirms in the
            // dialog.
            DeviceChecks.showConfirmDialog(fileTransferActivity.activity, fileTransferActivity.resolveString(R.string.are_u_sure_u_not_share), fileTransferActivity.resolveString(R.string.keep_sending), fileTransferActivity.resolveString(R.string.disconnect), new TransferStopConfirmCallback(fileTransferActivity));
        }
    }
}
