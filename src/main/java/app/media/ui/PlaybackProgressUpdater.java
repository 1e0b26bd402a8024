/*
 * Polls the fragment's player and writes its position in milliseconds to the seek bar as progress.
 */
package app.media.ui;

import android.os.Handler;
import android.widget.SeekBar;

public class PlaybackProgressUpdater implements Runnable {

    public final FileHistoryFragment fragment;
    public final SeekBar seekBar;
    public final Handler handler;

    public PlaybackProgressUpdater(FileHistoryFragment fragment, SeekBar seekBar, Handler handler) {
        this.fragment = fragment;
        this.seekBar = seekBar;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Update the SeekBar and the playback time.
        fragment.currentPosition = fragment.mediaPlayer.getCurrentPosition();
        seekBar.setProgress((int) fragment.currentPosition);

        // Schedule the next update
        handler.postDelayed(this, 100);
    }
}
