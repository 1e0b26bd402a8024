/*
 * Restores the play icon on a song's button when its MediaPlayer reaches the end of playback. Only
 * the button is kept, and the fragment argument is not stored.
 */
package app.media.ui;

import android.media.MediaPlayer;
import android.widget.ImageButton;

import com.lanmenia.shareapps.filetransfer.shareit.R;
import com.lanmenia.shareapps.filetransfer.shareit.fragments.SongsFragment;

public class PlayButtonResetListener implements MediaPlayer.OnCompletionListener {
        public final ImageButton button;

        public PlayButtonResetListener(SongsFragment songsFragment, ImageButton imageButton) {
            button = imageButton;
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            button.setImageResource(R.drawable.ic_baseline_play_circle_outline_24);
        }
    }
