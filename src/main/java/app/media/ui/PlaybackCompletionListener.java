/*
 * Resets the play button to its play icon when playback reaches the end of the track.
 */
package app.media.ui;

import android.media.MediaPlayer;
import android.widget.ImageButton;

import com.lanmenia.shareapps.filetransfer.shareit.R;

public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    public final ImageButton playButton;

    public PlaybackCompletionListener(FileHistoryFragment fragment, ImageButton playButton) {
        this.playButton = playButton;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playButton.setImageResource(R.drawable.ic_baseline_play_circle_outline_24);
    }
}
