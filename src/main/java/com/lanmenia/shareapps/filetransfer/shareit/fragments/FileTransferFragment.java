/*
 * Shows the progress of a file transfer: device names, a sending or waiting title, a list of
 * per-transfer statuses and an overall progress bar. onViewCreated builds the views, a
 * TransferStatusAdapter inside a RecyclerView created in code, and a TransferStatusReceiver.
 * onStart registers that receiver and asks TransferService to broadcast, and onStop unregisters
 * it. updateTransferProgress adds each new transfer to static totals kept on
 * HotspotConnectActivity, sums the per-transfer counts from the adapter, and drives the texts, the
 * progress bar and the host activity's pollManager. The order attach, create, view created, start
 * is required, because each step uses what the one before stored.
 */
package com.lanmenia.shareapps.filetransfer.shareit.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanmenia.shareapps.filetransfer.shareit.activity.FileTransferActivity;
import com.lanmenia.shareapps.filetransfer.shareit.transfer.TransferService;
import com.lanmenia.shareapps.filetransfer.shareit.transfer.TransferStatus;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleObserver;

import app.ads2.FileSizeFormatter;
import app.ads2.DelayedAction;
import adapters.TransferStatusAdapter;
import app.prefs.PreferenceStore;
import app.cleanup.HotspotConnectActivity;
import app.media.ui.TransferStatusReceiver;
import app.callback.MarkerInterface;

import java.util.List;

public class FileTransferFragment extends Fragment implements LifecycleObserver, MarkerInterface {
    public static final String TAG = FileTransferFragment.class.getSimpleName();
    public Context context;
    public RecyclerView recyclerView;
    public FrameLayout frameContainer;
    public ProgressBar progressBar;
    public TransferStatusAdapter adapter;

    public BroadcastReceiver receiver;
    public TextView txtBytesTransferred, txtFilesTransferred;
    public MarkerInterface host;
    public CardView cardWaitingToTransfer;
    public AppCompatTextView txtTitleTransferType;
    public ImageView imgConnecting;
    /**
     * Read in onViewCreated for both device names and to decide whether this side is sending.
     */
    public PreferenceStore connectionInfo;

    /**
     * Each transfer id with at least one file is counted once in pendingIds. Its total bytes are
     * added to totalBytes and its file count to totalFileCount. sentCount and
     * transferredFileCount are rebuilt on every call from the adapter's statuses.
     */
    public void updateTransferProgress(TransferStatus transferStatus) {
        List<Integer> list = HotspotConnectActivity.pendingIds;
        // The block is skipped when the list is null, when the id is already known, or when the
        // transfer has no files. Example: two statuses for id 4 with 10 files each add 10 to
        // totalFileCount once, not 20.
        if (!(list == null || list.contains(transferStatus.getId()) || transferStatus.getTotalFileCount() <= 0)) {
            HotspotConnectActivity.pendingIds.add(Integer.valueOf(transferStatus.getId()));
            HotspotConnectActivity.totalBytes += transferStatus.getBytesTotal();
            HotspotConnectActivity.totalFileCount += transferStatus.getTotalFileCount();
        }
        // Reset before summing, so each call reflects the latest status of every counted transfer
        // instead of adding onto the previous call's sums.
        HotspotConnectActivity.sentCount = 0L;
        HotspotConnectActivity.transferredFileCount = 0;
        List<Integer> list2 = HotspotConnectActivity.pendingIds;

        // With no counted transfers, the texts, the bar and the poller are left as they were.
        if (list2 != null && !list2.isEmpty()) {
            for (Integer intValue : HotspotConnectActivity.pendingIds) {
                // Each status is read by index id minus 2 in the adapter's statuses, so id 5 reads
                // valueAt(3). This requires the adapter to hold a status at that index for every
                // id in pendingIds.
                TransferStatus status = adapter.statuses.valueAt(intValue.intValue() - 2);
                HotspotConnectActivity.sentCount = status.getBytesTransferred() + HotspotConnectActivity.sentCount;
                HotspotConnectActivity.transferredFileCount = status.getCurrentFileCount() + HotspotConnectActivity.transferredFileCount;
            }
            this.txtBytesTransferred.setText(new StringBuilder("Transferred: ").append(FileSizeFormatter.formatSize(HotspotConnectActivity.sentCount)).toString());
            // The bar starts hidden (8 is GONE) and is shown once at least one transfer is
            // counted.
            if (this.progressBar.getVisibility() == 8) {
                this.progressBar.setVisibility(0);
            }

            // Integer percent from a long division. Example: 512 of 2048 bytes gives 25; with no
            // bytes to send (empty files) there is nothing left, which gives 100.
            int toIntExact = HotspotConnectActivity.totalBytes == 0 ? 100
                    : Math.toIntExact((HotspotConnectActivity.sentCount * 100) / HotspotConnectActivity.totalBytes);
            this.progressBar.setProgress(toIntExact);
            // Below 100 percent the activity's pollManager is started once: the isRunning flag
            // blocks a second post. timeoutRunnable is posted 1000 ms later, and only when both
            // the handler and the runnable exist.
            if (this.progressBar.getProgress() != 100) {
                DelayedAction delayedAction = ((FileTransferActivity) requireActivity()).pollManager;
                if (!delayedAction.isRunning) {
                    delayedAction.isRunning = true;
                    Handler handler = delayedAction.handler;
                    if (!(handler == null || delayedAction.timeoutRunnable == null)) {
                        handler.postDelayed(delayedAction.timeoutRunnable, 1000);
                    }
                }
            } else {
                // At 100 percent the flag is cleared and any pending timeoutRunnable is removed,
                // so a later value below 100 can start it again.
                DelayedAction delayedAction = ((FileTransferActivity) requireActivity()).pollManager;
                delayedAction.isRunning = false;
                Handler handler2 = delayedAction.handler;
                if (!(handler2 == null || delayedAction.timeoutRunnable == null)) {
                    handler2.removeCallbacks(delayedAction.timeoutRunnable);
                }
            }
            // Example: 3 of 10 files gives "3/10 Files".
            this.txtFilesTransferred.setText(new StringBuilder("").append(HotspotConnectActivity.transferredFileCount).append("/")
                    .append(HotspotConnectActivity.totalFileCount).append(" Files").toString());

        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The saved context is used later by onCreate and onViewCreated; the lifecycle observer
        // added here is removed again in onCreate.
        requireActivity().getLifecycle().addObserver(this);
        this.context = context;

    }

    /**
     * The fragment passes itself as host, and the adapter built in onViewCreated receives it.
     * PreferenceStore uses the context saved in onAttach, so onAttach must run before this.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);


        requireActivity().getLifecycle().removeObserver(this);
        this.host = this;
        this.connectionInfo = new PreferenceStore(this.context);

    }

    /**
     * The receiver is created in onViewCreated, so registration must come after the view exists.
     * TransferService is then asked to broadcast, which delivers a current status to the newly
     * registered receiver. onStop unregisters the same receiver.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "registering broadcast receiver");

        requireActivity().registerReceiver(this.receiver, new IntentFilter(TransferService.ACTION_TRANSFER_UPDATED));
        Intent intent = new Intent(requireActivity(), TransferService.class).setAction(TransferService.ACTION_BROADCAST);
        requireActivity().startService(intent);

    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, "unregistering broadcast receiver");
        // Must pair with the registration in onStart; Android throws IllegalArgumentException when
        // unregistering a receiver that is not registered.
        requireActivity().unregisterReceiver(this.receiver);

    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {


        this.frameContainer = (FrameLayout) view.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.frame_container);
        this.txtBytesTransferred = (TextView) view.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.txt_bytes_transferred);
        this.txtFilesTransferred = (TextView) view.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.txt_files_transferred);
        this.progressBar = (ProgressBar) view.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.progress_horizontal);
        this.cardWaitingToTransfer = (CardView) view.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.card_waiting_to_transfer);
        this.txtTitleTransferType = (AppCompatTextView) view.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.txt_title_transfer_type);
        this.imgConnecting = (ImageView) view.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.imgConnecting);

        // -1 is MATCH_PARENT for both width and height, so the list fills the frame container.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
        // Glide loads the loading drawable into imgConnecting.
        Glide.with(this.context).load(com.lanmenia.shareapps.filetransfer.shareit.R.drawable.loading).into(imgConnecting);

        this.adapter = new TransferStatusAdapter(requireActivity(), this.host);

        // The list is built in code and added to frameContainer, and it starts hidden (8 is GONE);
        // no other line in this class changes its visibility.
        this.recyclerView = new RecyclerView(requireActivity(), null);
        this.recyclerView.setAdapter(this.adapter);
        // With a null item animator, frequent status updates redraw rows without change
        // animations.
        this.recyclerView.setItemAnimator(null);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false);

        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setLayoutParams(layoutParams);
        this.recyclerView.setVisibility(8);
        this.frameContainer.addView(this.recyclerView);

        // Created here and registered in onStart, so onStart depends on this method having run.
        this.receiver = new TransferStatusReceiver(this);
        TextView user_device_name = (AppCompatTextView) view.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.user_device_name);
        TextView connected_device_name = (AppCompatTextView) view.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.connected_device_name);
        user_device_name.setText(connectionInfo.getDeviceName());
        connected_device_name.setText(connectionInfo.getConnectedDeviceName());
        // The sending title shows when this device is the sender or when the IS_RECEIVER_SENDING
        // preference is true (the preference reads as false when absent); otherwise the
        // waiting-to-receive title shows.
        if (connectionInfo.isSender() || connectionInfo.preferences.getBoolean("IS_RECEIVER_SENDING", false)){
            txtTitleTransferType.setText(getResources().getString(com.lanmenia.shareapps.filetransfer.shareit.R.string.sending_files));
        }else {
            txtTitleTransferType.setText(getResources().getString(com.lanmenia.shareapps.filetransfer.shareit.R.string.waiting_to_received_file));
        }
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without attaching (false), since the fragment manager adds the view to its
        // container itself.
        return layoutInflater.inflate(com.lanmenia.shareapps.filetransfer.shareit.R.layout.app_bar_transfer, viewGroup, false);
    }
}
