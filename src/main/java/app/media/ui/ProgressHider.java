/*
 * Hides the fragment's waiting-to-transfer card when run, and because it changes a view it must
 * run on the UI thread.
 */
package app.media.ui;

import android.view.View;

import com.lanmenia.shareapps.filetransfer.shareit.fragments.FileTransferFragment;

public final class ProgressHider implements Runnable {

    public final FileTransferFragment ac;

    public ProgressHider(FileTransferFragment ac) {
        this.ac = ac;
    }

    @Override
    public final void run() {
        ac.cardWaitingToTransfer.setVisibility(View.GONE);
    }
}
