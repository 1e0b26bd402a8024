/*
 * Click handler that only dismisses the dialog it was built with; it keeps no other state and
 * touches no activity.
 */
package app.shareit.ui.listeners;

import android.app.Dialog;
import android.view.View;

import com.lanmenia.shareapps.filetransfer.shareit.activity.SetDeviceProfileActivity;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        int defaultValue = SetDeviceProfileActivity.DEFAULT_VALUE;
        dialog.dismiss();
    }

    public DismissDialogClickListener(Dialog dialog) {
        this.dialog = dialog;
    }
}
