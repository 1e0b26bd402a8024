package app.media.ui;

import android.view.View;

import com.lanmenia.shareapps.filetransfer.shareit.fragments.VideosFragment;

/**
 * Shows the selected radio only when the stored video count equals the listed count. It does
 * nothing before the adapter exists.
 */
public final class VideosEmptyStateUpdater implements Runnable {
        public VideosEmptyStateUpdater(VideosFragment videosFragment) {
            fragment = videosFragment;
        }
        public final VideosFragment fragment;

        @Override
        public final void run() {
            VideosFragment videosFragment = fragment;
            if (videosFragment.videoLoader != null) {
                if (videosFragment.videoItems.size() == videosFragment.videoList.size()) {
                    videosFragment.rbUnselected.setVisibility(View.GONE);
                    videosFragment.rbSelected.setVisibility(View.VISIBLE);
                    return;
                }
                videosFragment.rbUnselected.setVisibility(View.VISIBLE);
                videosFragment.rbSelected.setVisibility(View.GONE);
            }
        }
    }
