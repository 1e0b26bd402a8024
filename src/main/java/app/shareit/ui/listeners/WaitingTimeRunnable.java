/*
 * Writes the countdown's remaining time, in whole seconds, into the connecting screen's
 * waiting-time text.
 */
package app.shareit.ui.listeners;

public final class WaitingTimeRunnable implements Runnable {
    public final ConnectingCountdownTimer owner;
    public final long millisUntilFinished;

    public WaitingTimeRunnable(ConnectingCountdownTimer connectingCountdownTimer, long millisUntilFinished) {
        this.owner = connectingCountdownTimer;
        this.millisUntilFinished = millisUntilFinished;
    }

    @Override
    public final void run() {
        ConnectingCountdownTimer connectingCountdownTimer = this.owner;
        long j = this.millisUntilFinished;
        StringBuilder sb = new StringBuilder();
        sb.append("Waiting time: ");
        // Integer division drops the remainder: 4999 ms shows as 4 seconds, and anything under
        // 1000 ms shows as 0.
        sb.append(j / 1000);
        sb.append(" seconds");
        String sb2 = sb.toString();
        connectingCountdownTimer.activity.waitingTimeText.setText(sb2);
    }
}
