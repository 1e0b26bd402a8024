package ui.dashboard;

import android.view.View;

import com.lanmenia.shareapps.filetransfer.shareit.ui.dashboard.DashboardActivity;

import app.model.FileItem;

import java.util.List;

/**
 * Shows the stored selection on the dashboard's send bar: the number of files goes to
 * fileCountText (onClick reads "0" as nothing selected) and their summed size to totalSize. The
 * bar and the selection toolbar show while something is selected, or always during a session,
 * as onCreate sets them.
 */
public final class DashboardUpdater implements Runnable {
    public final DashboardActivity activity;
    public final List<FileItem> items;

    public DashboardUpdater(DashboardActivity activity, List<FileItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void run() {
        DashboardActivity activity = this.activity;
        int count = 0;
        long size = 0;
        if (items != null) {
            for (FileItem item : items) {
                count++;
                size += item.getSize();
            }
        }
        activity.totalSize = size;
        activity.fileCountText.setText(String.valueOf(count));
        if (count > 0 || activity.sessionStore.isSessionActive()) {
            activity.sendFilesView.setVisibility(View.VISIBLE);
            activity.toolbar.setVisibility(View.VISIBLE);
            activity.mainToolbar.setVisibility(View.GONE);
        } else {
            activity.sendFilesView.setVisibility(View.GONE);
            activity.toolbar.setVisibility(View.GONE);
            activity.mainToolbar.setVisibility(View.VISIBLE);
        }
    }
}
