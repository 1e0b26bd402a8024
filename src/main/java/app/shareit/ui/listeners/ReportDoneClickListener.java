/*
 * Done button handler on the transfer report screen that opens HomeActivity and finishes the
 * report screen.
 */
package app.shareit.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.lanmenia.shareapps.filetransfer.shareit.activity.FileTransferReportActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.HomeActivity;

public final class ReportDoneClickListener implements View.OnClickListener {
    public final FileTransferReportActivity activity;

    @Override
    public final void onClick(View view) {
        FileTransferReportActivity activity = this.activity;
        activity.startActivity(new Intent(activity.activity, HomeActivity.class));
        // Only the report screen is finished; activities below it stay in the back stack.
        activity.finish();
    }

    public ReportDoneClickListener(FileTransferReportActivity activity) {
        this.activity = activity;
    }
}
