/*
 * Drives the connection wait screen for a fixed period. Each tick posts a WaitingTimeRunnable to
 * the UI thread and advances the progress bar. When time runs out it posts a ShowViewRunnable and
 * removes the pending pollingTask from handler2, which ends the 3 second retry loop that
 * ConnectionStateListener keeps re-posting.
 */
package app.shareit.ui.listeners;

import android.os.CountDownTimer;
import android.os.Handler;

import com.lanmenia.shareapps.filetransfer.shareit.activity.ConnectingDevicesActivity;

public class ConnectingCountdownTimer extends CountDownTimer {
    public final ConnectingDevicesActivity activity;

    public ConnectingCountdownTimer(ConnectingDevicesActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        this.activity.activity.runOnUiThread(new ShowViewRunnable(this));
        ConnectingDevicesActivity connectingActivity = this.activity;
        Handler handler = connectingActivity.handler2;
        if (handler != null) {
            Runnable runnable = connectingActivity.pollingTask;
            if (runnable != null) {
                handler.removeCallbacks(runnable);
            }
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        this.activity.activity.runOnUiThread(new WaitingTimeRunnable(this, millisUntilFinished));
        ConnectingDevicesActivity connectingActivity = this.activity;
        // progress counts ticks: at 30 ticks the bar shows 30*100/60 = 50, and integer division
        // makes 1 tick show 1.
        connectingActivity.progress++;
        // One tick per second over a 60 second window
        connectingActivity.progressBar.setProgress((connectingActivity.progress * 100) / 60);
    }
}
