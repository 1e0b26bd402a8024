/*
 * Toggles the song player between playing and paused. The button then shows the next available
 * action: the play icon after pausing, the pause icon after starting.
 */
package app.media.ui;

import android.view.View;
import android.widget.ImageButton;

import com.lanmenia.shareapps.filetransfer.shareit.R;
import com.lanmenia.shareapps.filetransfer.shareit.fragments.SongsFragment;

public final class PlayPauseClickListener implements View.OnClickListener {

    public final SongsFragment songsFragment;
    public final ImageButton   playButton;

    public PlayPauseClickListener(SongsFragment songsFragment, ImageButton playButton) {
        this.songsFragment = songsFragment;
        this.playButton    = playButton;
    }

    @Override
    public final void onClick(View view) {
        // Any exception, such as one from a player in a state that does not allow the call, is
        // printed and leaves the icon unchanged.
        try {
            if (songsFragment.mediaPlayer.isPlaying()) {
                songsFragment.mediaPlayer.pause();
                playButton.setImageResource(R.drawable.ic_baseline_play_circle_outline_24);
            } else {
                songsFragment.mediaPlayer.start();
                playButton.setImageResource(R.drawable.ic_baseline_pause_circle_outline_24);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
