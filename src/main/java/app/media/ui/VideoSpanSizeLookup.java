/*
 * Tells the video grid how many columns each item spans, based on the adapter's view type at that
 * position. Type 0 fills the whole row.
 */
package app.media.ui;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lanmenia.shareapps.filetransfer.shareit.fragments.VideosFragment;

public class VideoSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        public final VideosFragment fragment;
        public final GridLayoutManager manager;

        public VideoSpanSizeLookup(VideosFragment videosFragment, GridLayoutManager gridLayoutManager) {
            fragment = videosFragment;
            manager = gridLayoutManager;
        }

        // headers take the whole row, items one cell
        @Override
        public int getSpanSize(int i) {
            // With the four-column grid built in VideosLoadCallback, a header returns 4 and each
            // video returns 1, so four videos share a row.
            int c = fragment.adapter.getItemViewType(i);
            if (c != 0) {
                if (c != 1) {
                    return -1;
                }
                return 1;
            }
            return manager.getSpanCount();
        }
    }
