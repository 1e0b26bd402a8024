/*
 * Lists audio entries in two switchable containers, a song list and a folder list, and plays a
 * tapped entry in a bottom dialog backed by a MediaPlayer. When storage permission is held,
 * onViewCreated submits a SongsLoader that reaches the fragment through a SongsArgHolder, and
 * binds a SongsLoadCallback to the fragment. onValue and onSelectionSaved each post a
 * SongsLoadLauncher to the UI thread, then queue a SongsDatabaseLoader on the shared disk
 * executor. The player dialog shares its state with the listener objects it creates: mediaPlayer,
 * playbackPosition and playbackDuration are public fields set by onPosition.
 */
package com.lanmenia.shareapps.filetransfer.shareit.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.lanmenia.shareapps.filetransfer.shareit.R;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleObserver;

import adapters.SongsAdapter;
import app.ads2.AppUtils;
import app.callback.ListResultListener;
import app.callback.PositionListener;
import app.callback.ValueListener;
import app.data.ExecutorHolder;
import app.media.ui.PlayButtonResetListener;
import app.media.ui.PlayPauseClickListener;
import app.media.ui.SeekBarProgressUpdater;
import app.media.ui.SongSeekBarListener;
import app.media.ui.SongsDatabaseLoader;
import app.media.ui.SongsDismissListener;
import app.media.ui.SongsLoadCallback;
import app.media.ui.SongsLoadLauncher;
import app.media.ui.SongsLoader;
import app.model.DocumentItem;
import app.model.FileItem;
import app.model.MediaItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class SongsFragment extends Fragment implements View.OnClickListener, LifecycleObserver, ValueListener, PositionListener {
    public ProgressDialog progressDialog;
    public RadioButton rbSelected, rbUnselected;
    public Button btnSongs, btnFolders;
    public AppCompatImageView noFileImage;
    public RecyclerView rvSongs;
    public LinearLayout songsListView;
    public FrameLayout foldersListView;
    public LinearLayout containerLayout;
    public View noFileLayout;
    public ListResultListener listener;
    public ShimmerFrameLayout shimmerContainer;
    /**
     * Replaced with a new instance on every onPosition call, and set to null when preparing the
     * source fails.
     */
    public MediaPlayer mediaPlayer;
    public SongsAdapter adapter;
    public Activity activity;
    /**
     * Mixes section headers with songs. An entry's sectionIndex indexes its header here, and the
     * header's sectionItems hold the section.
     */
    public List<MediaItem> songsList;
    public List<FileItem> songItems;
    /**
     * Milliseconds taken from the current player and held as doubles. onPosition resets them to 0
     * for each song, and they are cast to int for the seek bar.
     */
    public double playbackPosition = 0.0;
    public double playbackDuration = 0.0;
    /**
     * Starting progress for the player dialog's seek bar.
     */
    public static final int INITIAL_VALUE = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The observer added here is removed again in onCreate, which runs after onAttach.
        requireActivity().getLifecycle().addObserver(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Detach this fragment from the host activity's lifecycle
        requireActivity().getLifecycle().removeObserver(this);
        // Filled only when still null, so a value assigned earlier is kept.
        if (activity == null) {
            activity = requireActivity();
        }
        songsList = new ArrayList<>();
        songItems = new ArrayList<>();
        progressDialog = new ProgressDialog(activity);
    }

    @Override
    public void onClick(View v) {
        // Switches which container is visible. Clicks from the radio buttons also arrive here but
        // match neither id.
        if (v.getId() == R.id.btn_songs) {
            songsListView.setVisibility(View.VISIBLE);
            foldersListView.setVisibility(View.GONE);
        } else if (v.getId() == R.id.btn_folders) {
            foldersListView.setVisibility(View.VISIBLE);
            songsListView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onPosition(int position) {
        // sectionIndex points at the header entry in songsList. Its sectionItems holds the
        // songs of the same section.
        int songId = songsList.get(position).sectionIndex;
        ArrayList<MediaItem> individualSong = songsList.get(songId).sectionItems;
        // The tapped entry's path selects which song in the section plays.
        String firstSong = songsList.get(position).path;

        ArrayList<String> audioDataList = new ArrayList<>();
        ArrayList<String> audioNamesList = new ArrayList<>();

        // Only viewType 1 entries are playable. Paths and names are added together, so the two
        // lists share indexes.
        for (MediaItem song : individualSong) {
            if (song.viewType == 1) {
                audioDataList.add(song.path);
                audioNamesList.add(song.name);
            }
        }
        // index stays 0 when no path matches. The section must hold at least one viewType 1 entry,
        // because with both lists empty the get(index) calls below throw.
        int index = 0;
        for (int i = 0; i < audioDataList.size(); i++) {
            if (audioDataList.get(i).equalsIgnoreCase(firstSong)) {
                index = i;
                break;
            }
        }
        // Example: a section with a.mp3 and b.mp3 and a tapped path of B.MP3 gives index 1, so
        // b.mp3 plays and its name becomes the title.
        Uri audioUri = Uri.parse(audioDataList.get(index));
        String audioName = audioNamesList.get(index);
        // The dialog uses the WideDialog style and is aligned to the bottom over a transparent
        // window background.
        final Dialog dialog = new Dialog(activity, R.style.WideDialog);
        dialog.setContentView(R.layout.dialog_media_player);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The Handler is tied to the calling thread's Looper. It schedules the seek bar updates
        // and is handed to the dismiss listener.
        final Handler handler = new Handler();

        // Reset before loading, so a failed load does not leave the previous song's numbers in
        // place.
        playbackPosition = 0.0;
        playbackDuration = 0.0;

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(activity, audioUri);
            // prepare is synchronous, so the calling thread waits until the source is ready.
            // Playback then starts immediately, without looping.
            mediaPlayer.prepare();
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
            dialog.dismiss();
            Toast.makeText(activity, "Some error occurred, Unable to play audio", Toast.LENGTH_SHORT).show();
            return;
        }
        // Read only after start succeeded. getDuration reports milliseconds, and this value
        // becomes the seek bar's maximum.
        playbackDuration = mediaPlayer.getDuration();
        playbackPosition = mediaPlayer.getCurrentPosition();
        final ImageButton playPauseButton = (ImageButton) dialog.findViewById(R.id.btn_play_pause);
        AppCompatTextView textView = (AppCompatTextView) dialog.findViewById(R.id.tv_title);
        SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.seekbar_progress);
        textView.setText(audioName);
        // Progress starts at INITIAL_VALUE before setMax, then moves to the real position once the
        // listeners are attached.
        seekBar.setProgress(INITIAL_VALUE);
        seekBar.setMax((int) playbackDuration);
        dialog.setOnDismissListener(new SongsDismissListener(this,handler));
        seekBar.setOnSeekBarChangeListener(new SongSeekBarListener(this));
        playPauseButton.setOnClickListener(new PlayPauseClickListener(this,playPauseButton));
        Runnable update = new SeekBarProgressUpdater(this,seekBar,handler);
        seekBar.setProgress((int) playbackPosition);
        // The first seek bar update runs 100 ms after setup.
        handler.postDelayed(update, 100);
        // The completion listener is set after start. It receives the play/pause button.
        mediaPlayer.setOnCompletionListener( new PlayButtonResetListener(this,playPauseButton));
        // The dialog appears only after playback has already begun.
        dialog.show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        btnSongs = (Button) view.findViewById(R.id.btn_songs);
        btnFolders = (Button) view.findViewById(R.id.btn_folders);
        songsListView = (LinearLayout) view.findViewById(R.id.songs_list_view);
        foldersListView = (FrameLayout) view.findViewById(R.id.folders_list_view);
        noFileLayout = view.findViewById(R.id.lay_no_file_found);
        // noFileImage is looked up inside noFileLayout, not in the root view.
        noFileImage = (AppCompatImageView) noFileLayout.findViewById(R.id.img_no_file);
        containerLayout = (LinearLayout) view.findViewById(R.id.ll_container);
        rvSongs = (RecyclerView) view.findViewById(R.id.rv_songs);
        rbSelected = (RadioButton) view.findViewById(R.id.rb_apps_selected);
        rbUnselected = (RadioButton) view.findViewById(R.id.rb_apps_unselected);
        shimmerContainer = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_view_container);
        // The shimmer starts before the permission check, so it runs whether or not a load is
        // submitted.
        shimmerContainer.startShimmer();
        // Without storage permission no load is submitted, so nothing on this path reaches
        // onValue.
        if (AppUtils.hasStoragePermission(requireActivity())) {
            // The holder carries this fragment to SongsLoader. It is given no callback here.
            SongsArgHolder holder = new SongsArgHolder(null);
            SongsLoader task = new SongsLoader(holder);
            f.e.a.a.b submission = f.e.a.a.a_2.a(task);
            SongsLoadCallback callback = new SongsLoadCallback(this);
            ((f.e.a.a.e_2) submission).l(callback);
        }
        btnSongs.setOnClickListener(this);
        btnFolders.setOnClickListener(this);
        rbSelected.setOnClickListener(this);
        rbUnselected.setOnClickListener(this);

        // listener stays null unless the host activity implements ListResultListener.
        if (activity instanceof ListResultListener)
            listener = (ListResultListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment framework attaches the returned
        // view itself.
        return inflater.inflate(R.layout.fragment_music, container, false);
    }

    /**
     * As an inner class, each holder keeps a reference to the fragment that created it.
     */
    public class SongsArgHolder {
        // SongsLoader reaches the fragment, and through it the activity, from here.
        public final SongsFragment fragment = SongsFragment.this;

        public SongsArgHolder(SongsLoadCallback callback) {
        }
    }

    @Override
    public void onValue(Object value) {
        // From the UI thread the launcher runs at once. From another thread it is queued and may
        // run after the add and the reload below.
        activity.runOnUiThread(new SongsLoadLauncher(this));
        // Only DocumentItem values are added to songItems. Any other value still reloads.
        if (value instanceof DocumentItem) {
            songItems.add((FileItem) value);
        }
        loadSongs();
    }

    /**
     * Called by SongSelectionSaver, on the disk executor, once a whole album has been stored or
     * removed. Like onValue, it refreshes the radios and hands the stored selection on.
     */
    public void onSelectionSaved() {
        // Same order as onValue, without adding anything to songItems.
        activity.runOnUiThread(new SongsLoadLauncher(this));
        loadSongs();
    }

    public final void loadSongs() {
        Runnable runnable = new SongsDatabaseLoader(this);
        Executor executor = ExecutorHolder.getInstance().diskExecutor;
        executor.execute(runnable);
        // The dialog is dismissed right after the loader is handed to the executor, not when
        // loading ends.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
