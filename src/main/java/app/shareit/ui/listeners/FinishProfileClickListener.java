/*
 * Click handler that closes the device profile screen by finishing its activity, with nothing
 * saved.
 */
package app.shareit.ui.listeners;

import android.view.View;

import com.lanmenia.shareapps.filetransfer.shareit.activity.SetDeviceProfileActivity;

public final class FinishProfileClickListener implements View.OnClickListener {
    public final SetDeviceProfileActivity activity;

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

    public FinishProfileClickListener(SetDeviceProfileActivity activity) {
        this.activity = activity;
    }
}
