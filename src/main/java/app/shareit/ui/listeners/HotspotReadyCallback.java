/*
 * Completion callback for the hotspot creation screen that unbinds the hotspot service, releases
 * resources and finishes the activity.
 */
package app.shareit.ui.listeners;

import app.callback.DoneListener;
import com.lanmenia.shareapps.filetransfer.shareit.activity.CreateHotspotActivity;

public final class HotspotReadyCallback implements DoneListener {
    public final CreateHotspotActivity activity;

    public HotspotReadyCallback(CreateHotspotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDone() {
        CreateHotspotActivity createHotspotActivity = this.activity;
        int defaultValue = CreateHotspotActivity.defaultValue;
        // Unbinding comes first, while the activity is still alive to hold the binding.
        createHotspotActivity.unbindHotspotService();
        createHotspotActivity.releaseResources();
        createHotspotActivity.finish();
    }
}
