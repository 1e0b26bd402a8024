/*
 * A click listener that closes the full-screen image viewer by finishing the activity it was built
 * with, whichever view was clicked.
 */
package app.imageviewer;

import android.view.View;

import com.lanmenia.shareapps.filetransfer.shareit.imageviewer.FullScreenImageViewActivity;

public final class ViewerCloseListener implements View.OnClickListener {
    public final FullScreenImageViewActivity activity;

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

    public ViewerCloseListener(FullScreenImageViewActivity activity) {
        this.activity = activity;
    }
}
