/*
 * Reads every stored file row from the app's Room database, of every category, and passes the list
 * to the fragment's ListResultListener. Nothing is delivered when no listener is set, and the
 * query runs synchronously on the calling thread.
 */
package app.media.ui;

import com.lanmenia.shareapps.filetransfer.shareit.fragments.VideosFragment;
import com.lanmenia.shareapps.filetransfer.shareit.roomdb.AppDataBase;

import app.callback.ListResultListener;
import app.model.FileItem;

import java.util.List;

/**
 * Refreshes the list of the catalog of videos (VideosFragment)
 */
public final class VideosListRefresher implements Runnable {

    public final VideosFragment fragment;

    public VideosListRefresher(VideosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        List<FileItem> items = AppDataBase.getInstance().rootFileDao().getAllFiles();
        ListResultListener listener = fragment.listener;
        if (listener != null) {
            listener.onListLoaded(items);
        }
    }

}
