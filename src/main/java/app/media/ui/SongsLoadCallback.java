/*
 * Takes a loaded song list through a and turns it into the songs grid, or shows the empty state
 * when the list has no items; b ignores errors. Songs are grouped by album name, then the
 * fragment's list is rebuilt in place as a header row followed by that album's songs. A new
 * adapter, a four-column grid and a span lookup are then wired onto the recycler view.
 */
package app.media.ui;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;

import com.lanmenia.shareapps.filetransfer.shareit.R;
import com.lanmenia.shareapps.filetransfer.shareit.fragments.SongsFragment;
import adapters.SongsAdapter;
import app.model.MediaItem;
import androidx.core.content.ContextCompat;
import f.e.a.a.c_2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SongsLoadCallback implements c_2 {
    public final SongsFragment fragment;

    public SongsLoadCallback(SongsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Object object) {
        SongsFragment fragment = this.fragment;

        fragment.songsList = (ArrayList<MediaItem>) object;
        if (!fragment.songsList.isEmpty()) {
            fragment.noFileLayout.setVisibility(View.GONE);
            fragment.rbUnselected.setVisibility(View.VISIBLE);
            fragment.containerLayout.setVisibility(View.VISIBLE);

            List<MediaItem> songsList = fragment.songsList;
            // LinkedHashMap keeps albums in the order their first song appears in the incoming
            // list; a null album name is grouped like any other key.
            Map<String, List<MediaItem>> songMap = new LinkedHashMap<>();
            for (MediaItem item : songsList) {
                String songHeader = item.albumName;
                List<MediaItem> mediaItems;
                if (songMap.containsKey(songHeader)) {
                    mediaItems = songMap.get(songHeader);
                    Objects.requireNonNull(mediaItems).add(item);
                } else {
                    mediaItems = new ArrayList<>();
                    mediaItems.add(item);
                    songMap.put(songHeader, mediaItems);
                }
            }
            // Clearing happens only after grouping, since the map now holds every song and this
            // same list object is refilled below.
            fragment.songsList.clear();
            // Rebuild the list as album headers each followed by their songs
            for (Map.Entry<String, List<MediaItem>> entry : songMap.entrySet()) {
                // sectionIndex is the header's position in the flat list: album A with two songs
                // and album B with one give A's header index 0, its two songs, then B's header at
                // index 3.
                int sectionIndex = fragment.songsList.size();
                List<MediaItem> children = new ArrayList<>();
                MediaItem header = new MediaItem();
                header.viewType = 0;
                header.dateTitle = entry.getKey();
                header.sectionItems = (ArrayList<MediaItem>) children;
                header.sectionIndex = sectionIndex;
                fragment.songsList.add(header);
                List<MediaItem> childSongs = entry.getValue();
                for (MediaItem song : childSongs) {
                    song.viewType = 1;
                    song.sectionIndex = sectionIndex;
                    fragment.songsList.add(song);
                    children.add(song);
                }
            }
            // Four spans per row: headers (type 0) take all four and songs (type 1) take one, so
            // songs show four to a row.
            GridLayoutManager layoutManager = new GridLayoutManager(fragment.activity, 4);
            fragment.rvSongs.setNestedScrollingEnabled(false);
            SongsAdapter adapter = new SongsAdapter(fragment.activity, fragment.songsList, fragment, fragment);
            // Must be set before SongSpanSizeLookup runs, because that lookup reads
            // fragment.adapter on every call.
            fragment.adapter = (adapter);
            fragment.rvSongs.setAdapter(adapter);
            fragment.shimmerContainer.setVisibility(View.GONE);
            fragment.shimmerContainer.stopShimmer();
            fragment.activity.runOnUiThread(new SongsScanLauncher(fragment));

            layoutManager.setSpanSizeLookup(new SongSpanSizeLookup(fragment, layoutManager));
            fragment.rvSongs.setLayoutManager(layoutManager);
            fragment.adapter.selectionListener = new SongsAdapterListener(fragment);
        } else {
            // Empty list: show the no-audio placeholder and hide the selection control and the
            // grid container.
            fragment.noFileLayout.setVisibility(View.VISIBLE);
            AppCompatImageView noFileImage = fragment.noFileImage;
            Activity activity = fragment.activity;
            noFileImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_no_audios));
            fragment.rbUnselected.setVisibility(View.GONE);
            fragment.containerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void b(Throwable th) {
    }
}
