package app.ads2;

import java.util.Locale;

/**
 * The transfer stopwatch: while the action runs, counts one more second in DelayedAction.sequence,
 * keeps DelayedAction.elapsedTime as "HH:MM:SS" (read back by the report screen) and ticks again a
 * second later.
 */
public final class TimerTickTask implements Runnable {
    public final DelayedAction action;

    public TimerTickTask(DelayedAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        if (!action.isRunning) {
            return;
        }
        int seconds = ++DelayedAction.sequence;
        DelayedAction.elapsedTime = String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        action.handler.postDelayed(this, 1000L);
    }
}
