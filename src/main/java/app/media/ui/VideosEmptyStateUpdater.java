/*
 * Switches the video tab's select-all radios. rbSelected shows when the stored videos plus the day
 * headers equal the displayed row count, and rbUnselected shows otherwise. Nothing changes before
 * the adapter exists.
 */
package app.media.ui;

import android.view.View;

import app.model.RecordItem;

import com.lanmenia.shareapps.filetransfer.shareit.fragments.VideosFragment;

public final class VideosEmptyStateUpdater implements Runnable {
        public VideosEmptyStateUpdater(VideosFragment videosFragment) {
            fragment = videosFragment;
        }
        public final VideosFragment fragment;

        @Override
        public final void run() {
            VideosFragment videosFragment = fragment;
            if (videosFragment.adapter != null) {
                // The list holds a day header before each day's videos.
                int headers = 0;
                for (RecordItem item : videosFragment.videoList) {
                    if (item.viewType == 0) {
                        headers++;
                    }
                }
                // Example: two days with three and two videos give seven rows. Five stored videos
                // plus two headers match, while four stored videos would not.
                if (videosFragment.videoItems.size() + headers == videosFragment.videoList.size()) {
                    videosFragment.rbUnselected.setVisibility(View.GONE);
                    videosFragment.rbSelected.setVisibility(View.VISIBLE);
                    return;
                }
                videosFragment.rbUnselected.setVisibility(View.VISIBLE);
                videosFragment.rbSelected.setVisibility(View.GONE);
            }
        }
    }
