/*
 * Lists video entries in two switchable containers and starts a player activity for a tapped
 * folder entry. When storage permission is held, onViewCreated submits a VideosQueryCallable that
 * reaches the fragment through a VideosArgHolder, and binds a VideosLoadCallback to the fragment.
 * Each onValue call posts a VideosReloadTask to the UI thread, may add the value to videoItems,
 * and queues a VideosListRefresher on the shared disk executor. The activity field, set in
 * onCreate, is needed by every one of these steps.
 */
package com.lanmenia.shareapps.filetransfer.shareit.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.lanmenia.shareapps.filetransfer.shareit.R;
import com.lanmenia.shareapps.filetransfer.shareit.videoplayer.ExoPlayerActivity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleObserver;

import adapters.MediaAdapter;
import app.ads2.AppUtils;
import app.callback.ListResultListener;
import app.callback.PositionListener;
import app.callback.ValueListener;
import app.data.ExecutorHolder;
import app.media.ui.VideosListRefresher;
import app.media.ui.VideosLoadCallback;
import app.media.ui.VideosQueryCallable;
import app.media.ui.VideosReloadTask;
import app.model.DocumentItem;
import app.model.FileItem;
import app.model.RecordItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class VideosFragment extends Fragment implements View.OnClickListener, LifecycleObserver, ValueListener, PositionListener {
    public RadioButton rbSelected, rbUnselected;
    public Button btnVideos, btnFolders;
    public AppCompatImageView noFileImage;
    public View noFileLayout;
    public LinearLayout containerLayout;
    public List<FileItem> videoItems;
    public MediaAdapter adapter;
    public Activity activity;
    public ListResultListener listener;
    public LinearLayout videosListView;
    public FrameLayout foldersListView;
    public RecyclerView rvVideos;
    public ShimmerFrameLayout shimmerContainer;
    /**
     * Mixes folder headers with their entries. An entry's sectionIndex indexes its header in this
     * list.
     */
    public ArrayList<RecordItem> videoList;
    public static final int INITIAL_VALUE = 0;
    public ProgressDialog progressDialog;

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
        // Both lists exist before onViewCreated can start the query that feeds them.
        videoList = new ArrayList<>();
        videoItems = new ArrayList<>();
        progressDialog = new ProgressDialog(activity);
    }

    @Override
    public void onClick(View v) {
        // Switches which container is visible. Radio button clicks also arrive here but match
        // neither id.
        if (v.getId() == R.id.btn_videos) {
            videosListView.setVisibility(View.VISIBLE);
            foldersListView.setVisibility(View.GONE);
        } else if (v.getId() == R.id.btn_folders) {
            foldersListView.setVisibility(View.VISIBLE);
            videosListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPosition(int position) {
        // sectionIndex points at the folder's header entry in videoList. Its children holds
        // that folder's entries.
        int videoId = videoList.get(position).sectionIndex;
        ArrayList<RecordItem> individualVideos = videoList.get(videoId).children;
        // The tapped entry's path picks which video is sent to the player.
        String firstVideos = videoList.get(position).path;

        ArrayList<String> videosDataList = new ArrayList<>();
        // Only viewType 1 entries count toward the index sent to the player.
        for (RecordItem video : individualVideos) {
            if (video.viewType == 1) {
                videosDataList.add(video.path);
            }
        }
        // index stays 0 when no path matches, and the match ignores case. The folder must hold at
        // least one viewType 1 entry, because get(index) on an empty list throws.
        int index = 0;
        for (int i = 0; i < videosDataList.size(); i++) {
            if (videosDataList.get(i).equalsIgnoreCase(firstVideos)) {
                index = i;
                break;
            }
        }
        Intent intent = new Intent(activity, ExoPlayerActivity.class);

        // Only the single path at index is sent, as a String, while index is still the position
        // within the filtered list. Example: entries a.mp4 and b.mp4 with a tapped path of A.MP4
        // send a.mp4 and index 0.
        intent.putExtra("URI_LIST_DATA", videosDataList.get(index));
        intent.putExtra("IMAGE_FULL_SCREEN_CURRENT_POS", index);
        intent.putExtra("IS_URI_PATH", true);
        activity.startActivity(intent);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        btnVideos = (Button) view.findViewById(R.id.btn_videos);
        btnFolders = (Button) view.findViewById(R.id.btn_folders);
        videosListView = (LinearLayout) view.findViewById(R.id.videos_list_view);
        foldersListView = (FrameLayout) view.findViewById(R.id.folders_list_view);
        rvVideos = (RecyclerView) view.findViewById(R.id.rv_videos);
        noFileLayout = view.findViewById(R.id.lay_no_file_found);
        // noFileImage is looked up inside noFileLayout, not in the root view.
        noFileImage = (AppCompatImageView) noFileLayout.findViewById(R.id.img_no_file);
        containerLayout = (LinearLayout) view.findViewById(R.id.ll_container);
        rbSelected = (RadioButton) view.findViewById(R.id.rb_apps_selected);
        rbUnselected = (RadioButton) view.findViewById(R.id.rb_apps_unselected);
        shimmerContainer = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_view_container);
        // The shimmer starts before the permission check, so it runs whether or not a query is
        // submitted.
        shimmerContainer.startShimmer();
        // Without storage permission no query is submitted, so nothing on this path reaches
        // onValue.
        if (AppUtils.hasStoragePermission(requireActivity())) {
            // The holder carries this fragment to VideosQueryCallable. It is given no callback
            // here.
            VideosArgHolder holder = new VideosArgHolder(null);
            VideosQueryCallable task = new VideosQueryCallable(holder);
            f.e.a.a.b submission = f.e.a.a.a_2.a(task);
            VideosLoadCallback callback = new VideosLoadCallback(this);
            ((f.e.a.a.e_2) submission).l(callback);
        }
        btnVideos.setOnClickListener(this);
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
        return inflater.inflate(R.layout.fragment_videos, container, false);
    }

    public class VideosArgHolder {
        // VideosQueryCallable reaches the fragment, and through it the activity, from here.
        public final VideosFragment fragment = VideosFragment.this;

        public VideosArgHolder(VideosLoadCallback callback) {
        }
    }

    @Override
    public void onValue(Object value) {
        // From the UI thread the reload task runs at once. From another thread it is queued and
        // may run after the add and the refresh below.
        activity.runOnUiThread(new VideosReloadTask(this));
        // Only DocumentItem values are added to videoItems. Any other value still triggers the
        // refresh.
        if (value instanceof DocumentItem) {
            videoItems.add((FileItem) value);
        }
        loadVideos();
    }

    public final void loadVideos() {
        Runnable runnable = new VideosListRefresher(this);
        Executor executor = ExecutorHolder.getInstance().diskExecutor;
        executor.execute(runnable);
        // The dialog is dismissed right after the refresher is handed to the executor, not when
        // the refresh ends.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
