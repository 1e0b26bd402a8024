/*
 * Receives the result of a connection check on the connecting screen. A true result hands off to
 * onDeviceConnected. A false result re-posts pollingTask on handler2 after 3000 ms, which forms
 * the polling loop that ConnectingCountdownTimer.onFinish cancels.
 */
package app.shareit.ui.listeners;

import android.os.Handler;
import android.util.Log;

import app.cleanup.HotspotConnectActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.ConnectingDevicesActivity;

public class ConnectionStateListener implements f.e.a.a.c_2 {
    public final ConnectingDevicesActivity activity;

    public ConnectionStateListener(ConnectingDevicesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object object) {
        // A null result throws when unboxed at the if below.
        Boolean bool = (Boolean) object;
        Log.e(HotspotConnectActivity.logTag, "Connected: " + bool);
        if (bool) {
            this.activity.onDeviceConnected();
            return;
        }
        // Not connected yet: check again after a short delay
        ConnectingDevicesActivity connectingActivity = this.activity;
        Handler handler = connectingActivity.handler2;
        if (handler == null) {
            return;
        }
        Runnable runnable = connectingActivity.pollingTask;
        if (runnable != null) {
            handler.postDelayed(runnable, 3000);
        }
    }

    /**
     * Errors are ignored, so no retry is posted and polling stops.
     */
    @Override
    public void b(Throwable th) {
    }
}
