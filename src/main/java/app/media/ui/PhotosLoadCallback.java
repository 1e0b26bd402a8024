/*
 * Handles the result of a photo load for PhotosFragment. An empty result shows the no-photos view.
 * Otherwise the items are regrouped by day into header rows, each followed by its photos, and
 * shown in a four-column grid. The regrouping rewrites the fragment's albumItems in place, so the
 * adapter and the span lookup read the same flattened list. The callback then posts
 * PhotosLoadTask, which queues PhotosReloadTask on the disk executor, and wires the selection
 * listener.
 */
package app.media.ui;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import adapters.GalleryAdapter;
import app.model.DocumentItem;

import com.lanmenia.shareapps.filetransfer.shareit.R;
import com.lanmenia.shareapps.filetransfer.shareit.fragments.PhotosFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Receives the loaded photos, then groups them under date headers.
 */
public class PhotosLoadCallback implements f.e.a.a.c_2 {

    public final PhotosFragment photosFragment;

    public PhotosLoadCallback(PhotosFragment photosFragment) {
        this.photosFragment = photosFragment;
    }

    @Override
    public void a(Object result) {
        ArrayList<DocumentItem> albumItems = (ArrayList<DocumentItem>) result;
        PhotosFragment f = photosFragment;
        f.albumItems = albumItems;
        if (f.albumItems.isEmpty()) {
            f.noFileLayout.setVisibility(View.VISIBLE);
            f.noFileImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(
                    f.activity, R.drawable.ic_no_photos));
            f.rbUnselected.setVisibility(View.GONE);
            f.containerLayout.setVisibility(View.GONE);
        } else {
            f.noFileLayout.setVisibility(View.GONE);
            f.rbUnselected.setVisibility(View.VISIBLE);
            f.containerLayout.setVisibility(View.VISIBLE);
            // Group the items by day, keeping their order
            Map<String, List<DocumentItem>> map = new LinkedHashMap<>();
            for (DocumentItem doc : f.albumItems) {
                // The day key uses the device locale and default time zone, so both the grouping
                // and the header text follow device settings.
                SimpleDateFormat fmtDt = new SimpleDateFormat(
                        "dd MMM yyyy", Locale.getDefault());
                String day = fmtDt.format(doc.date);
                // Grouping is by key string, so photos of the same day that are not adjacent still
                // join the first group for that day, and groups stay in order of first appearance.
                if (map.containsKey(day)) {
                    List<DocumentItem> group = map.get(day);
                    Objects.requireNonNull(group);
                    group.add(doc);
                } else {
                    ArrayList<DocumentItem> group = new ArrayList<>();
                    group.add(doc);
                    map.put(day, group);
                }
            }
            // The items stay reachable through the map, so clearing the list before rebuilding it
            // loses nothing.
            f.albumItems.clear();
            for (Map.Entry<String, List<DocumentItem>> entry : map.entrySet()) {
                // The index the header will take. For days A, A, B the list becomes header A, a1,
                // a2, header B, b1, with headerPosition 0 for A's rows and 3 for B's.
                int childPosition = f.albumItems.size();
                ArrayList<DocumentItem> children = new ArrayList<>();
                DocumentItem parentItem = new DocumentItem();
                // viewType 0 marks a header row and 1 marks a photo row.
                parentItem.viewType = 0;
                parentItem.title = entry.getKey();
                parentItem.children = children;
                parentItem.headerPosition = childPosition;
                f.albumItems.add(parentItem);
                for (DocumentItem child : entry.getValue()) {
                    child.viewType = 1;
                    child.headerPosition = childPosition;
                    f.albumItems.add(child);
                    children.add(child);
                }
            }
            GridLayoutManager layoutManager = new GridLayoutManager(f.activity, 4);
            f.rvPhotos.setNestedScrollingEnabled(false);
            f.adapter = new GalleryAdapter(f.activity, f.albumItems, f, f);
            f.rvPhotos.setAdapter(f.adapter);
            f.shimmerContainer.setVisibility(View.GONE);
            f.shimmerContainer.stopShimmer();
            f.activity.runOnUiThread(new PhotosLoadTask(f));
            // The span lookup is set before the layout manager is attached to the list.
            layoutManager.setSpanSizeLookup(new PhotoSpanSizeLookup(f, layoutManager));
            f.rvPhotos.setLayoutManager(layoutManager);
            f.adapter.selectionListener = new PhotosListenerAdapter(f);
        }
    }

    /**
     * A failed load is ignored and the view stays as it was.
     */
    @Override
    public void b(Throwable throwable) {}
}
