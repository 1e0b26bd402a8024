package app.shareit.ui.listeners;

import android.view.View;

import com.lanmenia.shareapps.filetransfer.shareit.R;
import com.lanmenia.shareapps.filetransfer.shareit.activity.ConnectingDevicesActivity;

import app.ads2.DeviceChecks;

public final class SessionInterruptClickListener implements View.OnClickListener {
    public final ConnectingDevicesActivity activity;

    public SessionInterruptClickListener(ConnectingDevicesActivity connectingDevicesActivity) {
        this.activity = connectingDevicesActivity;
    }

    @Override
    public final void onClick(View view) {
        ConnectingDevicesActivity connectingDevicesActivity = this.activity;
        // resolveString turns each resource id into text before it goes to showConfirmDialog along with a
        // ConnectionReadyCallback. This click alone does not end the session.
        DeviceChecks.showConfirmDialog(connectingDevicesActivity.activity, connectingDevicesActivity.resolveString(R.string.your_current_session_interrupted), connectingDevicesActivity.resolveString(R.string.butn_cancel), connectingDevicesActivity.resolveString(R.string.strExit), new ConnectionReadyCallback(connectingDevicesActivity));
    }
}
