/*
 * Mirrors playback progress onto a seek bar. Each run copies the player's current position, in
 * milliseconds, into the fragment and the bar, then reposts itself 100 ms later. It keeps running
 * until it is removed from the handler.
 */
package app.media.ui;

import android.os.Handler;
import android.widget.SeekBar;

import com.lanmenia.shareapps.filetransfer.shareit.fragments.SongsFragment;

public class SeekBarProgressUpdater implements Runnable {
        public final SongsFragment fragment;
        public final SeekBar seekBar;
        public final Handler handler;

        public SeekBarProgressUpdater(SongsFragment songsFragment, SeekBar seekBar, Handler handler) {
            fragment = songsFragment;
            this.seekBar = seekBar;
            this.handler = handler;
        }

        @Override
        public void run() {
            fragment.playbackPosition = fragment.mediaPlayer.getCurrentPosition();
            seekBar.setProgress((int) fragment.playbackPosition);
            handler.postDelayed(this, 100);
        }
    }
