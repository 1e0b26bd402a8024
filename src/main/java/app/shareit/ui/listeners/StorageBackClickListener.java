/*
 * Back button handler for the storage location screen; it routes the click through onBackPressed
 * so it behaves like the system back key.
 */
package app.shareit.ui.listeners;

import android.view.View;

import com.lanmenia.shareapps.filetransfer.shareit.activity.StorageLocationActivity;

public final class StorageBackClickListener implements View.OnClickListener {
    public final StorageLocationActivity activity;

    public StorageBackClickListener(StorageLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
