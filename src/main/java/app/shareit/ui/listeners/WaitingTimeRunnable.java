package app.shareit.ui.listeners;

public final class WaitingTimeRunnable implements Runnable {
    public final ConnectingCountdownTimer owner;
    public final long waitSeconds;

    public WaitingTimeRunnable(ConnectingCountdownTimer connectingCountdownTimer, long j) {
        this.owner = connectingCountdownTimer;
        this.waitSeconds = j;
    }

    @Override
    public final void run() {
        ConnectingCountdownTimer connectingCountdownTimer = this.owner;
        long j = this.waitSeconds;
        StringBuilder sb = new StringBuilder();
        sb.append("Waiting time: ");
        // The value is divided by 1000 and shown as seconds, so 15000 reads "15 seconds". Integer
        // division drops the remainder, so 14999 shows 14.
        sb.append(j / 1000);
        sb.append(" seconds");
        String sb2 = sb.toString();
        connectingCountdownTimer.activity.waitingTimeText.setText(sb2);
    }
}
