/*
 * Opens a file from the transfer history by its type string. Images launch a full-screen viewer
 * over every file in the fragment's list, audio plays in a bottom dialog whose seek bar and play
 * button drive the fragment's shared MediaPlayer, and videos go to the video player activity. Any
 * other type is treated as an APK to install. The adapter position indexes both adapter.files, for
 * the type, and fragment.fileModels, for paths and names, so the two lists must line up.
 */
package adapters;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.media.ui.FileHistoryFragment;
import app.media.ui.PlaybackCompletionListener;
import app.media.ui.PlaybackProgressUpdater;
import app.media.ui.PlaybackSeekListener;
import app.media.ui.PlayButtonListener;
import app.media.ui.PlayerDismissListener;
import app.media.ui.PlayerListenerAdapter;
import app.model.FileInfo;

import com.lanmenia.shareapps.filetransfer.shareit.R;
import com.lanmenia.shareapps.filetransfer.shareit.imageviewer.FullScreenImageViewActivity;
import com.lanmenia.shareapps.filetransfer.shareit.videoplayer.ExoPlayerActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class OpenMediaListener implements View.OnClickListener {


    public final FileHistoryAdapter.FileHistoryViewHolder holder;

    public OpenMediaListener(FileHistoryAdapter.FileHistoryViewHolder fileHistoryViewHolder) {
        this.holder = fileHistoryViewHolder;
    }

    @Override
    public final void onClick(View view) {
        final FileHistoryAdapter.FileHistoryViewHolder viewHolder = this.holder;
        final FileHistoryAdapter adapter = viewHolder.adapter;
        FileHistoryAdapter.FileHistoryListener listener = adapter.listener;
        // Both reads use the holder's current adapter position, not the one at bind time.
        String fileType = adapter.files.get(viewHolder.getAdapterPosition()).type;
        int p = viewHolder.getAdapterPosition();
        // The adapter's listener must be a PlayerListenerAdapter, because the fragment is taken
        // from it.
        FileHistoryFragment fragment = ((PlayerListenerAdapter) listener).fragment;
        if (fileType.equalsIgnoreCase("Images")) {
            ArrayList<String> uriList = new ArrayList<>();
            // Every file in the list is passed, not only images, with the tapped position as the
            // start index.
            for (FileInfo fileInfo : fragment.fileModels) {
                uriList.add(Uri.fromFile(new File(fileInfo.path)).toString());
            }
            Intent intent = new Intent(fragment.context, FullScreenImageViewActivity.class);
            intent.putExtra("URI_LIST_DATA", uriList);
            intent.putExtra("IMAGE_FULL_SCREEN_CURRENT_POS", p);
            fragment.startActivity(intent);
        } else if (fileType.equalsIgnoreCase("Audios")) {
            String path = fragment.fileModels.get(p).path;
            String title = fragment.fileModels.get(p).name;
            Dialog dialog = new Dialog(fragment.context, R.style.WideDialog);
            dialog.setContentView(R.layout.dialog_media_player);
            Window window = dialog.getWindow();
            window.getAttributes().gravity = Gravity.BOTTOM;
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The handler is shared by the progress updater and the dismiss listener.
            Handler handler = new Handler();
            // Reset first so nothing from a previous track shows if preparing fails.
            fragment.currentPosition = 0.0;
            fragment.duration = 0.0;
            // Stored on the fragment so the seek, play and dismiss listeners all drive this same
            // player.
            MediaPlayer player = fragment.mediaPlayer = new MediaPlayer();
            try {
                player.reset();
                fragment.mediaPlayer.setDataSource(path);
                // prepare() blocks until the file is ready, which getDuration needs below.
                fragment.mediaPlayer.prepare();
                fragment.mediaPlayer.setLooping(false);
                fragment.mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
                dialog.dismiss();
                player.release();
                return;
            }
            fragment.duration = fragment.mediaPlayer.getDuration();
            fragment.currentPosition = fragment.mediaPlayer.getCurrentPosition();
            ImageButton playPauseButton = (ImageButton) dialog.findViewById(R.id.btn_play_pause);
            TextView titleView = (AppCompatTextView) dialog.findViewById(R.id.tv_title);
            SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.seekbar_progress);
            titleView.setText(title);
            seekBar.setProgress(0);
            // Duration is in milliseconds, so the seek bar moves in milliseconds too: a 3-minute
            // track gives a maximum of 180000.
            seekBar.setMax((int) fragment.duration);
            dialog.setOnDismissListener(new PlayerDismissListener(fragment, handler));
            seekBar.setOnSeekBarChangeListener(new PlaybackSeekListener(fragment));
            playPauseButton.setOnClickListener(new PlayButtonListener(fragment, playPauseButton));
            PlaybackProgressUpdater progressUpdater = new PlaybackProgressUpdater(fragment, seekBar, handler);
            seekBar.setProgress((int) fragment.currentPosition);
            // The first progress update runs 100 ms after opening.
            handler.postDelayed(progressUpdater, 100L);
            fragment.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(fragment, playPauseButton));
            dialog.show();
        } else if (fileType.equalsIgnoreCase("Videos")) {
            Intent intent = new Intent(fragment.context, ExoPlayerActivity.class);
            // Unlike the image case, a single path string goes under "URI_LIST_DATA", with
            // IS_URI_PATH set to true.
            intent.putExtra("URI_LIST_DATA", fragment.fileModels.get(p).path);
            intent.putExtra("IMAGE_FULL_SCREEN_CURRENT_POS", p);
            intent.putExtra("IS_URI_PATH", true);
            fragment.startActivity(intent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // Installing an APK needs the "unknown sources" permission on Android 8+
                if (!fragment.requireContext().getPackageManager().canRequestPackageInstalls()) {
                    // Sends the user to this app's unknown-sources settings page. The result comes
                    // back to the fragment under request code 16998, and nothing installs on this
                    // tap.
                    fragment.startActivityForResult(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES")
                            .setData(Uri.parse(String.format("package:%s", fragment.requireContext().getPackageName()))), 16998);
                } else {
                    fragment.installApk(new File(fragment.fileModels.get(p).path));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Below Android 8 the install starts without that check.
            fragment.installApk(new File(fragment.fileModels.get(p).path));
        }
    }
}
