/*
 * Back button handler for the hotspot creation screen; it routes the click through onBackPressed
 * so it behaves like the system back key.
 */
package app.shareit.ui.listeners;

import android.view.View;

import com.lanmenia.shareapps.filetransfer.shareit.activity.CreateHotspotActivity;

public final class HotspotBackClickListener implements View.OnClickListener {
    public final CreateHotspotActivity activity;

    public HotspotBackClickListener(CreateHotspotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
