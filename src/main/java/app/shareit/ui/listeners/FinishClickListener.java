/*
 * Closes the received-files screen when the view it is attached to is clicked, by finishing the
 * activity it was built with.
 */
package app.shareit.ui.listeners;

import android.view.View;

import com.lanmenia.shareapps.filetransfer.shareit.activity.ReceivedFilesActivity;

public final class FinishClickListener implements View.OnClickListener {
    public final ReceivedFilesActivity activity;

    public FinishClickListener(ReceivedFilesActivity receivedFilesActivity) {
        this.activity = receivedFilesActivity;
    }

    @Override
    public final void onClick(View view) {
        ReceivedFilesActivity receivedFilesActivity = this.activity;
        receivedFilesActivity.finish();
    }
}
