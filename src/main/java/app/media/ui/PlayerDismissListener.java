/*
 * Tears down playback when the player dialog closes: it stops and releases the MediaPlayer, clears
 * the fragment's reference and cancels the handler's pending work.
 */
package app.media.ui;

import android.content.DialogInterface;
import android.os.Handler;

public final class PlayerDismissListener implements DialogInterface.OnDismissListener {
    public final FileHistoryFragment player;
    public final Handler handler;

    public PlayerDismissListener(FileHistoryFragment player, Handler handler) {
        this.player = player;
        this.handler = handler;
    }

    @Override
    public final void onDismiss(DialogInterface d) {
        player.mediaPlayer.stop();
        player.mediaPlayer.release();
        player.mediaPlayer = null;
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }

}
