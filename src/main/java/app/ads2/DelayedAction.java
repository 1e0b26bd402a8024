/*
 * Pairs a TimerTickTask built with this instance and a Handler on the constructing thread's
 * Looper, alongside static counters shared by all instances.
 */
package app.ads2;

import android.content.Context;
import android.os.Handler;

public class DelayedAction {

    public static int sequence = 1;
    public static String elapsedTime = "";
    public boolean isRunning = false;
    public Handler handler;
    public Runnable timeoutRunnable;

    public DelayedAction(Context context) {
        timeoutRunnable = new TimerTickTask(DelayedAction.this);
        handler = new Handler();
    }
}
