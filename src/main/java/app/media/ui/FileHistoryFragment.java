/*
 * Shows a four-column grid of files received or sent for one category, with two tab buttons to
 * switch between the lists. Both tabs take the same path. A new adapter is built over the shared
 * fileModels list, the list is cleared and refilled with one FileInfo per File, and the adapter is
 * notified. The type picks an icon or embedded audio art for each item. Empty lists show a
 * category-specific empty-state view instead. After each fill the list is kept as JSON so that
 * onSaveInstanceState can store it with both file lists and the type, and onViewCreated reads them
 * back. The mediaPlayer, currentPosition and duration fields are shared with the playback listener
 * classes.
 */
package app.media.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.FileHistoryAdapter;
import app.model.FileInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmenia.shareapps.filetransfer.shareit.R;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so that both tab buttons route to onClick.
 */
public class FileHistoryFragment extends Fragment implements View.OnClickListener {

    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public RelativeLayout noFileLayout;
    public AppCompatTextView sentButton, receivedButton, noFileText;
    public FileHistoryAdapter adapter;
    /**
     * The single list that each adapter built here wraps; it is cleared and refilled in place, and
     * is replaced only when onViewCreated restores it.
     */
    public ArrayList<FileInfo> fileModels = new ArrayList<>();
    public AppCompatImageView noFileImage;
    /**
     * Category name, compared without case against "APK", "Audios" and "Images"; any other value,
     * including the empty default, gets the video image and text in the empty state.
     */
    public String type = "";
    public Context context;
    public View rootView;
    /**
     * Source for the received tab; null and empty both lead to the empty state.
     */
    public List<File> receivedFiles;
    public List<File> sentFiles;
    /**
     * JSON of the last filled list; it starts as an empty array so that a save before any fill
     * still stores valid JSON.
     */
    public String fileModelListJson = "[]";
    /**
     * Holds the received-list JSON read back in onViewCreated.
     */
    public String filesListJson = "";

    /**
     * Takes both lists and the category directly rather than through arguments, so after
     * recreation they come only from the saved-state keys.
     */
    public FileHistoryFragment(List<File> receivedFiles, List<File> sentFiles, String type) {
        this.receivedFiles = receivedFiles;
        this.sentFiles = sentFiles;
        this.type = type;
    }

    /**
     * Used when the system recreates the fragment; the lists and type then stay unset until
     * onViewCreated restores them from saved state.
     */
    public FileHistoryFragment() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Restores the item list, both file lists and the type from the keys saved below. The
        // saved file lists are read back into receivedFiles and sentFiles.
        if (savedInstanceState != null) {
            // getString returns null for a missing key, and Gson's fromJson returns null for null
            // input, so a missing entry leaves the matching field null.
            fileModelListJson = savedInstanceState.getString("strFileModelList");
            filesListJson = savedInstanceState.getString("strFilesList");
            type=savedInstanceState.getString("TYPE");

            // Replaces fileModels with a new list before setupRecyclerView runs, so the adapter
            // built next wraps this new object.
            fileModels = new Gson().fromJson(
                    fileModelListJson,
                    new TypeToken<ArrayList<FileInfo>>() {
                    }.getType()
            );

            receivedFiles = new Gson().fromJson(
                    filesListJson,
                    new TypeToken<List<File>>() {
                    }.getType()
            );

            sentFiles = new Gson().fromJson(
                    savedInstanceState.getString("strSentFilesList"),
                    new TypeToken<List<File>>() {
                    }.getType()
            );
        }
        // onCreateView inflates rootView only once, so these lookups return the same views each time this
        // runs.
        progressBar = rootView.findViewById(R.id.progress_bar);
        noFileLayout = rootView.findViewById(R.id.rl_no_file_found);
        recyclerView = rootView.findViewById(R.id.rvTransferHistory);
        sentButton = rootView.findViewById(R.id.tv_sent);
        receivedButton = rootView.findViewById(R.id.tv_received);
        noFileText = rootView.findViewById(R.id.tv_no_file_found);
        noFileImage = rootView.findViewById(R.id.img_no_file);
        // Opens on the received tab each time the view is created, even if the sent tab was
        // showing before.
        showReceivedFiles();

        sentButton.setOnClickListener(this);
        receivedButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the fragment's lifetime as the context for the adapter, the layout manager, the
        // drawables and the metadata reader.
        context = requireActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating only once lets the same view hierarchy, and the views found in onViewCreated,
        // be reused when the fragment's view is created again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_file_transfer_history, container, false);
        }
        return rootView;
    }


    /**
     * Builds a fresh adapter over fileModels. Callers clear and refill fileModels after this call,
     * then call adapter.notifyDataSetChanged().
     */
    public final void setupRecyclerView() {
        // A new adapter is built on every refresh, so the listener below is set again on each one.
        adapter = new FileHistoryAdapter(context, fileModels);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.listener = new PlayerListenerAdapter(this);
    }

    /**
     * Scales by powers of 1024 with at most two decimals: 1536 gives "1.5 KB", and 3000000 gives
     * 3000000 / 1048576 = "2.86 MB". The comparisons are strict, so exactly 1024 prints as "1024
     * B" and exactly 1048576 as "1024 KB".
     */
    public final String formatFileSize(double size) {
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        long MiB = 1024 * 1024;
        long KiB = 1024;
        if (size > MiB) {
            return decimalFormat.format(size / MiB) + " MB";
        } else if (size > KiB) {
            return decimalFormat.format(size / KiB) + " KB";
        } else {
            return decimalFormat.format(size) + " B";
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two tab buttons register this listener, so any other id is the sent tab.
        if (v.getId() == R.id.tv_received) {
            progressBar.setVisibility(View.VISIBLE);
            showReceivedFiles();
        } else {

            progressBar.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            // Null and empty lists both go to the empty state.
            if (sentFiles != null && sentFiles.size() > 0) {
                noFileLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // The adapter must exist before the clear and the fill, because it wraps
                // fileModels and is notified once the list is refilled.
                setupRecyclerView();
                fileModels.clear();
                if (sentFiles != null) {
                    for (File file : sentFiles) {
                        FileInfo item = new FileInfo();
                        item.name = file.getName();
                        // file.length() is 0 for a missing file, which shows as "0 B".
                        item.size = formatFileSize(file.length());
                        item.path = file.getPath();
                        item.type = type;
                        // Only "APK" and "Audios" set an icon or thumbnail; other categories leave
                        // those fields as FileInfo defines them.
                        if (item.type.equalsIgnoreCase("APK")) {
                            item.useIcon = true;
                            item.iconRes = R.drawable.ic_storage_app;
                        } else {
                            if (item.type.equalsIgnoreCase("Audios")) {
                                Uri uri = Uri.fromFile(new File(item.path));
                                Bitmap bmp = null;
                                try {
                                    // setDataSource can throw IllegalArgumentException for a URI
                                    // it cannot open; catching it here falls back to the music
                                    // icon.
                                    bmp = getEmbeddedArt(uri);
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                }

                                // Embedded art is used when present; tracks without art, or with
                                // art that does not decode, get the generic music icon.
                                if (bmp != null) {
                                    item.useIcon = false;
                                    item.thumbnail = bmp;
                                } else {
                                    item.useIcon = true;
                                    item.iconRes = R.drawable.ic_music_files;
                                }
                            }
                        }
                        fileModels.add(item);

                    }
                }
                adapter.notifyDataSetChanged();
                // This snapshot follows the shown list; it is saved with both file lists. On the
                // empty branch it keeps its previous value.
                fileModelListJson = new Gson().toJson(fileModels);
            } else {
                noFileLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);

                // The sent empty state picks its image and text by category, with video as the
                // fallback.
                if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("APK")) {
                    noFileImage.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_no_apps));
                    noFileText.setText(context.getResources().getText(R.string.no_app_sent));
                } else if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("Audios")) {
                    noFileImage.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_no_audios));
                    noFileText.setText(context.getResources().getText(R.string.no_audio_sent));
                } else if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("Images")) {
                    noFileImage.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_no_photos));
                    noFileText.setText(context.getResources().getText(R.string.no_photo_sent));
                } else {
                    noFileImage.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_no_videos));
                    noFileText.setText(context.getResources().getText(R.string.no_video_sent));
                }
            }

            // Marks the sent tab as active with a red background and white text, and the received
            // tab with gray and black.
            sentButton.setBackground(ContextCompat.getDrawable(context, R.drawable.cw_button_shadow_red));
            sentButton.setTextColor(context.getResources().getColor(R.color.colorWhite));
            receivedButton.setBackground(ContextCompat.getDrawable(context, R.drawable.cw_button_shadow_gray));
            receivedButton.setTextColor(context.getResources().getColor(R.color.colorBlack));
        }
    }
    /**
     * Written by PlaybackProgressUpdater, which stores the player position here in milliseconds.
     */
    public double currentPosition = 0.0;
    public double duration = 0.0;
    /**
     * Used by PlaybackProgressUpdater and PlaybackSeekListener; both call methods on it, so it
     * must be set before they run.
     */
    public MediaPlayer mediaPlayer;

    /**
     * Returns the track's embedded cover art decoded with default options. Returns null when the
     * URI or context is null, the file has no embedded picture, or the bytes do not decode.
     */
    public final Bitmap getEmbeddedArt(Uri uri) {
        MediaMetadataRetriever mediadata = new MediaMetadataRetriever();
        BitmapFactory.Options opions = new BitmapFactory.Options();
        try {
            if (uri != null && context != null) {
                // Can throw IllegalArgumentException, which passes out to the caller after the
                // finally block releases the retriever.
                mediadata.setDataSource(context, uri);
                byte[] img = mediadata.getEmbeddedPicture();
                if (img != null) {
                    Bitmap bitm = BitmapFactory.decodeByteArray(img, 0, img.length, opions);
                    return bitm;
                }
            }
        } finally {
            // release runs on every path, including a throw from setDataSource, so the native
            // retriever is freed; its IOException is only printed.
            try {
                mediadata.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Opens the system installer for an APK; if the file is missing, nothing happens.
     */
    public final void installApk(File fileURI) {
        if (fileURI.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri apkUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                apkUri = FileProvider.getUriForFile(requireActivity(),
                        "com.lanmenia.shareapps.filetransfer.shareit.provider", fileURI);
            } else {
                apkUri = Uri.fromFile(fileURI);
            }
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            // NEW_TASK starts the installer in its own task; the read grant lets it open the
            // content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                requireActivity().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counterpart of the sent branch in onClick for the received tab: the same fill and icon
     * rules, received texts for the empty state, and the tab colours reversed.
     */
    public final void showReceivedFiles() {
        progressBar.setVisibility(View.GONE);
        if (receivedFiles != null && receivedFiles.size() > 0) {
            noFileLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            setupRecyclerView();
            fileModels.clear();
            if (receivedFiles != null) {
                for (File file : receivedFiles) {
                    FileInfo item = new FileInfo();
                    item.name = file.getName();
                    item.size = formatFileSize(file.length());
                    item.path = file.getPath();
                    item.type = type;
                    if (item.type.equalsIgnoreCase("APK")) {
                        item.useIcon = true;
                        item.iconRes = R.drawable.ic_storage_app;
                    } else {
                        if (item.type.equalsIgnoreCase("Audios")) {
                            Uri uri = Uri.fromFile(new File(item.path));
                            Bitmap bmp = null;
                            try {
                                bmp = getEmbeddedArt(uri);
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }

                            if (bmp != null) {
                                item.useIcon = false;
                                item.thumbnail = bmp;
                            } else {
                                item.useIcon = true;
                                item.iconRes = R.drawable.ic_music_files;
                            }
                        }
                    }
                    fileModels.add(item);
                }
            }
            adapter.notifyDataSetChanged();
            fileModelListJson = new Gson().toJson(fileModels);
        } else {
            noFileLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("APK")) {
                noFileImage.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_no_apps));
                noFileText.setText(context.getResources().getText(R.string.no_app_received));
            } else if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("Audios")) {
                noFileImage.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_no_audios));
                noFileText.setText(context.getResources().getText(R.string.no_audio_received));
            } else if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("Images")) {
                noFileImage.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_no_photos));
                noFileText.setText(context.getResources().getText(R.string.no_photo_received));
            } else {
                noFileImage.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_no_videos));
                noFileText.setText(context.getResources().getText(R.string.no_video_received));
            }
        }

        // Marks the received tab as active, the reverse of the sent styling.
        sentButton.setBackground(ContextCompat.getDrawable(this.context, R.drawable.cw_button_shadow_gray));
        sentButton.setTextColor(context.getResources().getColor(R.color.colorBlack));
        receivedButton.setBackground(ContextCompat.getDrawable(this.context, R.drawable.cw_button_shadow_red));
        receivedButton.setTextColor(context.getResources().getColor(R.color.colorWhite));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match those read in onViewCreated. The file lists are serialized at save
        // time, while the item list uses the snapshot from the last fill.
        outState.putString("strFileModelList", fileModelListJson);
        outState.putString("strFilesList", new Gson().toJson(receivedFiles));
        outState.putString("strSentFilesList", new Gson().toJson(sentFiles));
        outState.putString("TYPE", type);

    }


}
