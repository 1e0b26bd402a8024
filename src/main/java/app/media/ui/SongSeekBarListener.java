/*
 * Seeks the fragment's media player when the user drags the seek bar; touch start and stop need no
 * handling, so those two callbacks are empty.
 */
package app.media.ui;

import android.widget.SeekBar;

import com.lanmenia.shareapps.filetransfer.shareit.fragments.SongsFragment;

public class SongSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final SongsFragment fragment;

    public SongSeekBarListener(SongsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Skipping changes not made by the user keeps progress updates set from code from feeding
        // back into seekTo.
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
