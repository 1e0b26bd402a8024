/*
 * Send-more button handler on the transfer screen. It records in preferences whether the receiver
 * is now sending, clears the app-wide file selection, resets the transfer and opens
 * DashboardActivity, leaving the transfer screen in the back stack.
 */
package app.shareit.ui.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import app.prefs.PreferenceStore;
import com.lanmenia.shareapps.filetransfer.shareit.AppController;
import com.lanmenia.shareapps.filetransfer.shareit.R;
import com.lanmenia.shareapps.filetransfer.shareit.activity.FileTransferActivity;
import com.lanmenia.shareapps.filetransfer.shareit.ui.dashboard.DashboardActivity;

public final class SendBackClickListener implements View.OnClickListener {
    public final FileTransferActivity activity;

    public SendBackClickListener(FileTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        FileTransferActivity fileTransferActivity = this.activity;
        PreferenceStore preferenceStore = fileTransferActivity.sessionStore;
        // The mode comes from the button label: text equal to the send_back string, ignoring case,
        // stores true, and any other label stores false.
        boolean equalsIgnoreCase = ((Button) fileTransferActivity.findViewById(R.id.btn_send_more)).getText().toString().equalsIgnoreCase(this.activity.getResources().getString(R.string.send_back));
        SharedPreferences.Editor edit = preferenceStore.preferences.edit();
        preferenceStore.editor = edit;
        edit.putBoolean("IS_RECEIVER_SENDING", equalsIgnoreCase);
        preferenceStore.editor.apply();
        // Clearing the shared selection keeps files picked for the previous transfer out of the
        // next one.
        AppController.getInstance().selectedFiles.clear();
        FileTransferActivity fileTransferActivity2 = this.activity;
        fileTransferActivity2.resetTransfer();
        fileTransferActivity2.startActivity(new Intent(fileTransferActivity2.activity, DashboardActivity.class));
    }
}
