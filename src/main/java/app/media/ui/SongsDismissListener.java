/*
 * When the dialog is dismissed, shuts down the fragment's media player and drops all pending work
 * on the given handler.
 */
package app.media.ui;

import android.content.DialogInterface;
import android.os.Handler;

import com.lanmenia.shareapps.filetransfer.shareit.fragments.SongsFragment;

public final class SongsDismissListener implements DialogInterface.OnDismissListener {
    public final SongsFragment fragment;
    public final Handler handler;

    public SongsDismissListener(SongsFragment fragment, Handler handler) {
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        SongsFragment fragment = this.fragment;
        Handler handler = this.handler;
        fragment.mediaPlayer.stop();
        fragment.mediaPlayer.release();
        // Nulling the field after release leaves no released player reachable through the
        // fragment.
        fragment.mediaPlayer = null;
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }
}
