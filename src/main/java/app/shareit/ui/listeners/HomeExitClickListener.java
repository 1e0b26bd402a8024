/*
 * Click handler that dismisses the home screen's permissionDialog and finishes the home activity.
 */
package app.shareit.ui.listeners;

import android.view.View;

import com.lanmenia.shareapps.filetransfer.shareit.activity.HomeActivity;

public final class HomeExitClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    @Override
    public final void onClick(View view) {
        HomeActivity activity = this.activity;
        // permissionDialog must already be set, because it is dismissed without a null check.
        activity.permissionDialog.dismiss();
        activity.finish();
    }

    public HomeExitClickListener(HomeActivity activity) {
        this.activity = activity;
    }
}
