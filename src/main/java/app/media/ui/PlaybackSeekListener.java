/*
 * Moves the fragment's player to the seek bar position when the user drags the bar.
 */
package app.media.ui;

import android.widget.SeekBar;

public class PlaybackSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final FileHistoryFragment fragment;

    public PlaybackSeekListener(FileHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Skipping changes the user did not make keeps the progress updater's own setProgress
        // calls from seeking the player.
        if (fromUser) {
            fragment.mediaPlayer.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
