/*
 * Exit button handler for a dialog on the home screen: it closes the dialog, releases the
 * activity's resources, and finishes this activity and those below it that share its affinity.
 */
package app.shareit.ui.listeners;

import android.app.Dialog;
import android.view.View;

import com.lanmenia.shareapps.filetransfer.shareit.activity.HomeActivity;

public final class DialogExitClickListener implements View.OnClickListener {
    public final HomeActivity activity;
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        HomeActivity activity = this.activity;
        Dialog dialog2 = this.dialog;
        // Dismissed first so its window is not left attached to a finishing activity.
        dialog2.dismiss();
        activity.releaseResources();
        activity.finishAffinity();
    }

    public DialogExitClickListener(HomeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
