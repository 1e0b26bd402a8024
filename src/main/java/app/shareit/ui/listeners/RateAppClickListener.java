/*
 * Rate button handler on the transfer report screen. A rating of at least one star opens this
 * package's store details page through an ACTION_VIEW intent; a lower rating shows a toast asking
 * for a rating.
 */
package app.shareit.ui.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.lanmenia.shareapps.filetransfer.shareit.R;
import com.lanmenia.shareapps.filetransfer.shareit.activity.FileTransferReportActivity;

public final class RateAppClickListener implements View.OnClickListener {
    public final FileTransferReportActivity activity;

    @Override
    public final void onClick(View view) {
        FileTransferReportActivity fileTransferReportActivity = this.activity;
        // For example, a rating of 0.5 fails this test and falls through to the toast, while 1.0
        // passes.
        if (fileTransferReportActivity.ratingBar.getRating() >= 1.0f) {
            Uri parse = Uri.parse("http://play.google.com/store/apps/details?id=" + fileTransferReportActivity.getPackageName());
            Intent intent = new Intent("android.intent.action.VIEW", parse);
            try {
                fileTransferReportActivity.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e2) {
                e2.printStackTrace();
                return;
            }
        }
        Toast.makeText(fileTransferReportActivity.activity, fileTransferReportActivity.getResources().getString(R.string.please_select_rating), Toast.LENGTH_SHORT).show();
    }

    public RateAppClickListener(FileTransferReportActivity activity) {
        this.activity = activity;
    }
}
