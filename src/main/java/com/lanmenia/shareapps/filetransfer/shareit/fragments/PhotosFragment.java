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

import e.s.c.q;
import e.v.k_2;
import e.v.m;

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
 * Photos screen with a flat photo list and an albums view. It starts a background scan in q0 and
 * collects results through onValue.
 */
public class PhotosFragment extends q implements View.OnClickListener, k_2, ValueListener, PositionListener {
    public ProgressDialog progressDialog;
    public RadioButton rbSelected, rbUnselected;
    public GalleryAdapter photoLoader;
    public Button btnPhotos, btnAlbums;
    public ArrayList<DocumentItem> albumItems;
    public List<FileItem> photoItems;
    public RecyclerView rvPhotos;
    public LinearLayout photosListView;
    public FrameLayout albumsListView;
    public AppCompatImageView noFileImage;
    public View noFileLayout;
    public LinearLayout containerLayout;
    public ListResultListener listener;
    public ShimmerFrameLayout shimmerContainer;
    public Activity activity;
    public static final int INITIAL_VALUE = 0;


    @Override
    public void S(Context context) {
        super.S(context);
        x0().q_2.a(this);
    }

    @Override
    public void V(Bundle bundle) {
        super.V(bundle);
        // Detach this fragment from the host activity's lifecycle
        m lifecycle = x0().q_2;
        lifecycle.d("removeObserver");
        lifecycle.a.k(this);
        // An activity set before this point is kept. Otherwise the host is used, so the
        // ProgressDialog below and later intents have a non-null context.
        if (activity == null) {
            activity = x0();
        }
        // Both lists start empty here, so onPosition and onValue work on non-null lists even
        // before any scan result arrives.
        albumItems = new ArrayList<>();
        photoItems = new ArrayList<>();
        progressDialog = new ProgressDialog(activity);
    }

    @Override
    public void onClick(View v) {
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
        // The tapped entry's sectionPosition is the index of its album's header entry in
        // albumItems. That header's sectionItems holds every entry of the album.
        int albumId = albumItems.get(position).sectionPosition;
        ArrayList<DocumentItem> individualAlbum = albumItems.get(albumId).sectionItems;
        String firstImage = albumItems.get(position).path;

        ArrayList<String> photoList = new ArrayList<>();
        // Only entries with itemType 1 are passed to the viewer. Any other entry type in the album
        // is skipped.
        for (DocumentItem image : individualAlbum) {
            if (image.itemType == 1) {
                photoList.add(image.path);
            }
        }
        // Paths are matched ignoring case. If nothing matches, the viewer opens at 0. Example:
        // album paths [a, b, c] and tapped path "B" give index 1.
        int index = 0;
        for (int i = 0; i < photoList.size(); i++) {
            if (photoList.get(i).equalsIgnoreCase(firstImage)) {
                index = i;
                break;
            }
        }

        Intent intent = new Intent(activity, FullScreenImageViewActivity.class);

        intent.putExtra("URI_LIST_DATA", photoList);
        intent.putExtra("IMAGE_FULL_SCREEN_CURRENT_POS", index);
        intent.putExtra("IS_URI_PATH", true);
        activity.startActivity(intent);
    }

    @Override
    public void q0(View view, Bundle savedInstanceState) {
        btnPhotos = (Button) view.findViewById(R.id.btn_photos);
        btnAlbums = (Button) view.findViewById(R.id.btn_albums);
        photosListView = (LinearLayout) view.findViewById(R.id.photos_list_view);
        albumsListView = (FrameLayout) view.findViewById(R.id.albums_list_view);
        rvPhotos = (RecyclerView) view.findViewById(R.id.rv_photos);
        noFileLayout = view.findViewById(R.id.lay_no_file_found);
        noFileImage = (AppCompatImageView) noFileLayout.findViewById(R.id.img_no_file);
        containerLayout = (LinearLayout) view.findViewById(R.id.ll_container);
        rbSelected = (RadioButton) view.findViewById(R.id.rb_apps_selected);
        rbUnselected = (RadioButton) view.findViewById(R.id.rb_apps_unselected);
        shimmerContainer = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_view_container);
        shimmerContainer.b();
        // The scan is submitted only when storage permission is granted. Without it, nothing
        // started here fills the lists.
        if (AppUtils.hasStoragePermission(x0())) {
            // The holder's constructor ignores its argument, so null is passed.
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

        // listener stays null when the host does not implement ListResultListener.
        if (activity instanceof ListResultListener)
            listener = (ListResultListener) activity;
    }

    @Override
    public View Y(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photos, container, false);
    }
    public class PhotosArgHolder {
        public PhotosArgHolder(PhotosLoadCallback callback) {
        }
    }

    @Override
    public void onValue(Object value) {
        // The UI task is only posted here. It can run before or after the add below.
        activity.runOnUiThread(new PhotosLoadTask(this));
        // Only DocumentItem values are stored. The cast needs DocumentItem to be a FileItem.
        if (value instanceof DocumentItem) {
            photoItems.add((FileItem) value);
        }
        int mMasterCount = photoItems.size();
        loadPhotos();
    }
    public final void loadPhotos() {
        Runnable runnable = new PhotosListRefresher(this);
        Executor executor = ExecutorHolder.getInstance().diskExecutor;
        executor.execute(runnable);
        // The dialog is dismissed as soon as the refresh is queued, not when the refresh finishes.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
