/*
 * Toggles the FileHistoryFragment's MediaPlayer on each click and sets the button icon to the next
 * action: a play icon after pausing, a pause icon after starting.
 */
package app.media.ui;

import android.view.View;
import android.widget.ImageButton;

import com.lanmenia.shareapps.filetransfer.shareit.R;

public final class PlayButtonListener implements View.OnClickListener {
    public final FileHistoryFragment player;
    public final ImageButton button;

    public PlayButtonListener(FileHistoryFragment player, ImageButton button) {
        this.player = player;
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        try {
            if (player.mediaPlayer.isPlaying()) {
                player.mediaPlayer.pause();
                button.setImageResource(R.drawable.ic_baseline_play_circle_outline_24);
            } else {
                player.mediaPlayer.start();
                button.setImageResource(R.drawable.ic_baseline_pause_circle_outline_24);

            }
        } catch (Exception ex) {
            // Any exception, such as the player having been released or set to null by
            // PlayerDismissListener, is logged, and the icon stays unchanged.
            ex.printStackTrace();
        }
    }
}
