/*
 * Counterpart of ProgressHider that makes the fragment's waiting-to-transfer card visible when
 * run, and it too must run on the UI thread.
 */
package app.media.ui;

import android.view.View;

import com.lanmenia.shareapps.filetransfer.shareit.fragments.FileTransferFragment;

public final class ProgressShower implements Runnable {
    public final FileTransferFragment fragment;

    public ProgressShower(FileTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run(){
        fragment.cardWaitingToTransfer.setVisibility(View.VISIBLE);
    }
}
