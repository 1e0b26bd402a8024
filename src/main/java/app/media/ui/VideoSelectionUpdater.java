/*
 * Syncs a batch of RecordItems into the file table after a selection change. Selecting inserts
 * each item not yet stored under its media id, and deselecting deletes each stored one. A
 * non-empty batch then calls loadVideos, and because the DAO calls block, this task belongs off
 * the UI thread.
 */
package app.media.ui;

import com.lanmenia.shareapps.filetransfer.shareit.fragments.VideosFragment;
import com.lanmenia.shareapps.filetransfer.shareit.roomdb.AppDataBase;

import app.model.RecordItem;

import java.util.List;

public final class VideoSelectionUpdater implements Runnable {
    public final VideosFragment fragment;
    public final List items;
     public final boolean selected;

    public VideoSelectionUpdater(VideosFragment fragment, List items, boolean selected) {
        this.fragment = fragment;
        this.items = items;
        this.selected = selected;
    }

    @Override
    public final void run() {
        VideosFragment videosFragment = fragment;
        List list = items;
        boolean select = selected;
        if (list != null) {
            try {
                if (list.size() > 0) {
                    for(int i = 0; i < list.size(); ++i) {
                        RecordItem item = (RecordItem)list.get(i);
                        boolean exists = AppDataBase.getInstance().rootFileDao().existsByMediaId(item.id);
                        // Checking existence first means a repeated selection adds no duplicate
                        // and deselecting an absent item changes nothing.
                        if (select && !exists) {
                            AppDataBase.getInstance().rootFileDao().insertFile(item);
                        } else if (!select && exists) {
                            AppDataBase.getInstance().rootFileDao().deleteByMediaId(item.id);
                        }
                    }

                    videosFragment.loadVideos();
                }
            } catch (Exception e) {
                // An exception stops the batch: rows already changed stay changed and loadVideos
                // is skipped.
                e.printStackTrace();
            }
        }

    }

}
