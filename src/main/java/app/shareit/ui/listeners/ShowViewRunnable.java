/*
 * Makes the connecting screen's retry button visible (0 is View.VISIBLE), reached through the
 * countdown timer that owns this runnable.
 */
package app.shareit.ui.listeners;

public final class ShowViewRunnable implements Runnable {
    public final ConnectingCountdownTimer owner;

    public ShowViewRunnable(ConnectingCountdownTimer connectingCountdownTimer) {
        this.owner = connectingCountdownTimer;
    }

    @Override
    public final void run() {
        this.owner.activity.retryButton.setVisibility(0);
    }
}
