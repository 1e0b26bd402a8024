package app.ads2;

import android.content.Context;

import com.lanmenia.shareapps.filetransfer.shareit.AppController;
import com.lanmenia.shareapps.filetransfer.shareit.roomdb.AppDataBase;

import java.util.List;

import app.callback.LoadListener;
import app.model.FileItem;
import app.prefs.PreferenceStore;

/**
 * Decides whether there is something to send: with a peer connected and a selection (stored, or
 * picked in AppController) it
 * reports onLoaded (the transfer screen then asks TransferService to send it), otherwise onFailed
 * (the screen waits for files). loadFiles reads the database, so it runs off the UI thread
 * (FilesLoadTask).
 */
public class ConnectionHelper {
    public final Context context;
    public final PreferenceStore preferenceStore;
    public final LoadListener listener;

    public ConnectionHelper(Context context, PreferenceStore preferenceStore, LoadListener listener) {
        this.context = context;
        this.preferenceStore = preferenceStore;
        this.listener = listener;
    }

    public void loadFiles() {
        List<FileItem> selection = AppDataBase.getInstance().rootFileDao().getAllFiles();
        boolean picked = !AppController.getInstance().selectedFiles.isEmpty();
        if (preferenceStore.isDeviceConnected() && (picked || selection != null && !selection.isEmpty())) {
            listener.onLoaded();
        } else {
            listener.onFailed();
        }
    }
}
