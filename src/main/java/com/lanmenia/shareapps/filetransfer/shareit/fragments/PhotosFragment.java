/*
 * Lists image entries in two switchable containers, a flat list and an album list, and opens a
 * full-screen viewer for a tapped album entry. A scan is submitted from onViewCreated only when
 * storage permission is held. PhotoScanTask reaches the fragment through a PhotosArgHolder, and a
 * PhotosLoadCallback is bound to the fragment. Each value that reaches onValue, and each call to
 * onSelectionSaved, posts a PhotosLoadTask to the UI thread and then queues a PhotosListRefresher
 * on the shared disk executor. The activity field must be set in onCreate before any of these run,
 * because the dialog, the intents and the UI posts all use it.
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
import com.lanmenia.shareapps.filetransfer.shareit.imageviewer.FullScreenImageViewActivity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleObserver;

import adapters.GalleryAdapter;
import app.ads2.AppUtils;
import app.callback.ListResultListener;
import app.callback.PositionListener;
import app.callback.ValueListener;
import app.data.ExecutorHolder;
import app.media.ui.PhotoScanTask;
import app.media.ui.PhotosListRefresher;
import app.media.ui.PhotosLoadCallback;
import app.media.ui.PhotosLoadTask;
import app.model.DocumentItem;
import app.model.FileItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Photos screen with a flat photo list and an albums view. It starts a background scan in onViewCreated and
 * collects results through onValue.
 */
public class PhotosFragment extends Fragment implements View.OnClickListener, LifecycleObserver, ValueListener, PositionListener {
    public ProgressDialog progressDialog;
    public RadioButton rbSelected, rbUnselected;
    public GalleryAdapter adapter;
    public Button btnPhotos, btnAlbums;
    /**
     * Mixes album headers with their entries. An entry's headerPosition indexes its header in this
     * list, and the header's children hold the whole album.
     */
    public ArrayList<DocumentItem> albumItems;
    /**
     * Collects the DocumentItem values passed to onValue.
     */
    public List<FileItem> photoItems;
    public RecyclerView rvPhotos;
    public LinearLayout photosListView;
    public FrameLayout albumsListView;
    public AppCompatImageView noFileImage;
    public View noFileLayout;
    public LinearLayout containerLayout;
    public ListResultListener listener;
    public ShimmerFrameLayout shimmerContainer;
    /**
     * Cached host activity. onCreate fills it, and onPosition, onValue and loadPhotos all use it.
     */
    public Activity activity;
    public static final int INITIAL_VALUE = 0;


    @Override
    public void onAttach(Context context) {
        // The observer added here is removed again in onCreate, which runs after onAttach.
        super.onAttach(context);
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
        // Both lists exist before onViewCreated can submit the scan that feeds them.
        albumItems = new ArrayList<>();
        photoItems = new ArrayList<>();
        // Built against the cached activity. loadPhotos dismisses it only if it is showing.
        progressDialog = new ProgressDialog(activity);
    }

    @Override
    public void onClick(View v) {
        // Switches which container is visible. The radio buttons also send clicks here, but they
        // match neither id, so this method does nothing for them.
        if (v.getId() == R.id.btn_photos) {
            photosListView.setVisibility(View.VISIBLE);
            albumsListView.setVisibility(View.GONE);
        } else if (v.getId() == R.id.btn_albums) {
            photosListView.setVisibility(View.GONE);
            albumsListView.setVisibility(View.VISIBLE);

        }
    }


    @Override
    public void onPosition(int position) {
        // The tapped entry's headerPosition is the index of its album's header entry in
        // albumItems. That header's children holds every entry of the album.
        int albumId = albumItems.get(position).headerPosition;
        ArrayList<DocumentItem> individualAlbum = albumItems.get(albumId).children;
        // The tapped entry's own path is the image the viewer should open on.
        String firstImage = albumItems.get(position).path;

        ArrayList<String> photoList = new ArrayList<>();
        // Only entries with viewType 1 are passed to the viewer. Any other entry type in the album
        // is skipped.
        for (DocumentItem image : individualAlbum) {
            if (image.viewType == 1) {
                photoList.add(image.path);
            }
        }
        // index stays 0 when no path matches, so the viewer then starts at the first image of the
        // album.
        int index = 0;
        // The match ignores case. Example: album entries a.jpg, b.jpg and c.jpg, all of viewType
        // 1, with a tapped path of B.JPG give a photoList of [a.jpg, b.jpg, c.jpg] and index 1.
        for (int i = 0; i < photoList.size(); i++) {
            if (photoList.get(i).equalsIgnoreCase(firstImage)) {
                index = i;
                break;
            }
        }

        Intent intent = new Intent(activity, FullScreenImageViewActivity.class);

        // The whole filtered path list is sent, with index as the starting position and
        // IS_URI_PATH set to true.
        intent.putExtra("URI_LIST_DATA", photoList);
        intent.putExtra("IMAGE_FULL_SCREEN_CURRENT_POS", index);
        intent.putExtra("IS_URI_PATH", true);
        activity.startActivity(intent);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        btnPhotos = (Button) view.findViewById(R.id.btn_photos);
        btnAlbums = (Button) view.findViewById(R.id.btn_albums);
        photosListView = (LinearLayout) view.findViewById(R.id.photos_list_view);
        albumsListView = (FrameLayout) view.findViewById(R.id.albums_list_view);
        rvPhotos = (RecyclerView) view.findViewById(R.id.rv_photos);
        noFileLayout = view.findViewById(R.id.lay_no_file_found);
        // noFileImage is looked up inside noFileLayout, not in the root view.
        noFileImage = (AppCompatImageView) noFileLayout.findViewById(R.id.img_no_file);
        containerLayout = (LinearLayout) view.findViewById(R.id.ll_container);
        rbSelected = (RadioButton) view.findViewById(R.id.rb_apps_selected);
        rbUnselected = (RadioButton) view.findViewById(R.id.rb_apps_unselected);
        shimmerContainer = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_view_container);
        // The shimmer starts before the permission check, so it runs whether or not a scan is
        // submitted.
        shimmerContainer.startShimmer();
        // Without storage permission no scan is submitted, so nothing on this path reaches
        // onValue.
        if (AppUtils.hasStoragePermission(requireActivity())) {
            // The holder carries this fragment to PhotoScanTask. It is given no callback here.
            PhotosArgHolder holder = new PhotosArgHolder(null);
            PhotoScanTask task = new PhotoScanTask(holder);
            f.e.a.a.b submission = f.e.a.a.a_2.a(task);
            PhotosLoadCallback callback = new PhotosLoadCallback(this);
            ((f.e.a.a.e_2) submission).l(callback);
        }
        btnPhotos.setOnClickListener(this);
        btnAlbums.setOnClickListener(this);
        rbSelected.setOnClickListener(this);
        rbUnselected.setOnClickListener(this);

        // listener is set only when the host activity implements ListResultListener and otherwise
        // stays null, so any use has to check for null.
        if (activity instanceof ListResultListener)
            listener = (ListResultListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment framework attaches the returned
        // view to container itself.
        return inflater.inflate(R.layout.fragment_photos, container, false);
    }
    /**
     * As an inner class, each holder keeps a reference to the fragment instance that created it.
     */
    public class PhotosArgHolder {
        // PhotoScanTask reaches the fragment, and through it the activity, from here.
        public final PhotosFragment fragment = PhotosFragment.this;

        public PhotosArgHolder(PhotosLoadCallback callback) {
        }
    }

    @Override
    public void onValue(Object value) {
        // runOnUiThread runs the task at once when the caller is already on the UI thread. From
        // any other thread it is queued, and may run after the add and the refresh below.
        activity.runOnUiThread(new PhotosLoadTask(this));
        // Only DocumentItem values are added. Any other value still triggers the refresh.
        if (value instanceof DocumentItem) {
            photoItems.add((FileItem) value);
        }
        loadPhotos();
    }
    /**
     * Called by PhotoSelectionSaver, on the disk executor, once a whole day has been stored or
     * removed. Like onValue, it refreshes the radios and hands the stored selection on.
     */
    public void onSelectionSaved() {
        // Same order as onValue, but nothing is added to photoItems.
        activity.runOnUiThread(new PhotosLoadTask(this));
        loadPhotos();
    }

    public final void loadPhotos() {
        Runnable runnable = new PhotosListRefresher(this);
        Executor executor = ExecutorHolder.getInstance().diskExecutor;
        executor.execute(runnable);
        // The dialog is dismissed right after the refresher is handed to the executor, not when
        // the refresh finishes.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
