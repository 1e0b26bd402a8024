package app.shareit.ui.listeners;

import com.lanmenia.shareapps.filetransfer.shareit.activity.ReceivedFilesActivity;

import java.util.Map;

public class ReceivedFilesCallback implements f.e.a.a.c_2 {
    public final ReceivedFilesActivity activity;

    @Override
    public void a(Object object) {
        Map map = (Map) object;
        // On success the map replaces loadedFiles. On failure only the progress bar is hidden (8
        // is View.GONE).
        this.activity.loadedFiles = map;
        // The two folders load in parallel. When the other load already built the pager without
        // this map, build it again with both.
        if (this.activity.pagerAdapter != null) {
            new ReceivedFilesLoadListener(this.activity).a(this.activity.pendingFiles);
        }
    }

    @Override
    public void b(Throwable th) {
        this.activity.progressBar.setVisibility(8);
    }

    public ReceivedFilesCallback(ReceivedFilesActivity activity) {
        this.activity = activity;
    }
}
