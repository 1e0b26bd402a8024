/*
 * Receives the loaded video list and builds the grid from it. When the list has items, it regroups
 * the flat list into day sections in place and creates the MediaAdapter over that same list. It
 * then sets up a four-column GridLayoutManager and the selection callback, and hides the loading
 * shimmer. With no items it shows the no-videos layout instead, and failures are ignored.
 */
package app.media.ui;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.lanmenia.shareapps.filetransfer.shareit.R;
import com.lanmenia.shareapps.filetransfer.shareit.fragments.VideosFragment;

import adapters.MediaAdapter;

import app.model.RecordItem;

import f.e.a.a.c_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class VideosLoadCallback implements c_2 {
        public final VideosFragment fragment;

        public VideosLoadCallback(VideosFragment videosFragment) {
            fragment = videosFragment;
        }

        /**
         * A failure leaves every view as it was, including the loading shimmer.
         */
        @Override
        public void b(Throwable th) {
        }

        @Override
        public void a(Object obj) {
            // The result list becomes the fragment's videoList itself, so the regrouping below
            // rewrites the list that the rest of the fragment sees.
            ArrayList arrayList = (ArrayList) obj;
            VideosFragment videosFragment = fragment;
            videosFragment.videoList = arrayList;
            if (!arrayList.isEmpty()) {
                fragment.noFileLayout.setVisibility(View.GONE);
                fragment.rbUnselected.setVisibility(View.VISIBLE);
                fragment.containerLayout.setVisibility(View.VISIBLE);
                List<RecordItem> list = fragment.videoList;
                final VideosFragment host = fragment;
                // group the videos by day, keeping the original order
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                for (RecordItem recordItem : list) {
                    // A new English-locale formatter for each item makes month names independent
                    // of the device language, and videos on the same calendar day share one key.
                    String format = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(recordItem.date);
                    if (linkedHashMap.containsKey(format)) {
                        ((List) linkedHashMap.get(format)).add(recordItem);
                    } else {
                        ArrayList group = new ArrayList();
                        group.add(recordItem);
                        linkedHashMap.put(format, group);
                    }
                }
                // This clears the same list that was iterated above, which works only because
                // every item already sits in the map.
                host.videoList.clear();
                // rebuild the list as a header row followed by that day's items
                for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
                    // The header's own position becomes the sectionIndex for the header and its
                    // items. Example: two videos on one day and one on the next give header(0),
                    // v(0), v(0), header(3), v(3).
                    int size = host.videoList.size();
                    ArrayList children = new ArrayList();
                    RecordItem headerItem = new RecordItem();
                    headerItem.viewType = 0;
                    headerItem.title = (String) entry.getKey();
                    headerItem.children = children;
                    headerItem.sectionIndex = size;
                    host.videoList.add(headerItem);
                    List<RecordItem> groupItems = (List<RecordItem>) entry.getValue();
                    for (RecordItem item : groupItems) {
                        item.viewType = 1;
                        item.sectionIndex = size;
                        host.videoList.add(item);
                        children.add(item);
                    }
                }
                // Each header row spans these four columns, so a day with five videos fills one
                // full row and one cell of the next.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(host.activity, 4);
                host.rvVideos.setNestedScrollingEnabled(false);
                host.adapter = new MediaAdapter(host.activity, host.videoList, host, host);
                host.rvVideos.setAdapter(host.adapter);
                host.shimmerContainer.setVisibility(View.GONE);
                host.shimmerContainer.stopShimmer();
                host.activity.runOnUiThread(new VideosReloadTask(host));
                // The lookup reads the adapter, so it must be set after the adapter is created.
                gridLayoutManager.setSpanSizeLookup(new VideoSpanSizeLookup(host, gridLayoutManager));
                host.rvVideos.setLayoutManager(gridLayoutManager);
                host.adapter.callback = new VideosListenerAdapter(host);
                return;
            }
            // Empty result: no adapter is created, and the select radio and the container are
            // hidden while the no-videos image shows.
            fragment.noFileLayout.setVisibility(View.VISIBLE);
            AppCompatImageView appCompatImageView = fragment.noFileImage;
            Activity activity = fragment.activity;
            appCompatImageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_no_videos));
            fragment.rbUnselected.setVisibility(View.GONE);
            fragment.containerLayout.setVisibility(View.GONE);
        }
    }
