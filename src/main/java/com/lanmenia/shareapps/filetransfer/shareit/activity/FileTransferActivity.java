/*
 * Hosts the transfer screen once two devices are connected. It places FileTransferFragment, holds
 * the wake lock for up to 15 minutes, and labels the bottom button by role. When no device is
 * connected, it sends the user back to the splash screen and resets state instead. Callbacks from
 * the inherited base hide or show the fragment's progress on the UI thread, and a ready connection
 * starts TransferService with the peer's name. handleTransferEnd either reports an interruption or
 * tells the peer the session is over.
 */
package com.lanmenia.shareapps.filetransfer.shareit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmenia.shareapps.filetransfer.shareit.R;
import com.lanmenia.shareapps.filetransfer.shareit.fragments.FileTransferFragment;
import com.lanmenia.shareapps.filetransfer.shareit.service.HotSpotService;
import com.lanmenia.shareapps.filetransfer.shareit.transfer.TransferService;
import com.lanmenia.shareapps.filetransfer.shareit.ui.splash.SplashActivity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ads2.DeviceChecks;
import app.ads2.FilesLoadTask;
import app.data.ExecutorHolder;
import app.media.ui.ProgressHider;
import app.media.ui.ProgressShower;
import app.shareit.ui.listeners.CancelTransferClickListener;
import app.shareit.ui.listeners.SendBackClickListener;
import app.shareit.ui.listeners.TransferStopCallback;
import app.cleanup.HotspotConnectActivity;

public class FileTransferActivity extends HotspotConnectActivity {

    public TextView headingText;
    /** This side ended the session: the peer's "USER_DISCONNECTED" that comes back is its echo. */
    public static boolean disconnectSent;
    /** The transfer screen on show: the session ends there, whichever screen's link thread hears of it. */
    public static FileTransferActivity current;

    @Override
    public void onControllerReady() {
        // Same binding as the hotspot screen: the service is created if needed without taking on
        // this app's priority, and hotspotConnection receives it.
        Intent bindIntent = new Intent(activity, HotSpotService.class);
        activity.bindService(bindIntent, hotspotConnection, BIND_AUTO_CREATE | BIND_WAIVE_PRIORITY);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_file_transfer);
        // Both statics are reset for each new screen, so a previous session's flag or screen does
        // not carry over.
        disconnectSent = false;
        current = this;

        if (!sessionStore.isDeviceConnected()) {
            // User not connected, go back to the first screen

            Intent intent = new Intent(activity, SplashActivity.class);
            // Order here: the splash screen is started, then session state is cleared, then this
            // screen finishes.
            startActivity(intent);
            resetEverything();

            finish();
        } else {
            headingText = findViewById(R.id.txt_heading);
            headingText.setText("Connected with " + sessionStore.getConnectedDeviceName());
            // The sender sees "send more" and the receiver sees "send back"; both are the same
            // button, and its click goes to SendBackClickListener.
            if (sessionStore.isSender()) {
                Button sendMore = findViewById(R.id.btn_send_more);
                sendMore.setText(getResources().getString(R.string.send_more));
            } else {
                Button sendMore = findViewById(R.id.btn_send_more);
                sendMore.setText(getResources().getString(R.string.send_back));
            }

            View transferCancelImage = findViewById(R.id.img_cancel_transfer);
            transferCancelImage.setOnClickListener(new CancelTransferClickListener(this));

            // The timeout bounds the wake lock: 15 * 60 * 1000 = 900000 ms, after which the lock
            // is released on its own.
            wakeLock.acquire(15 * 60 * 1000L /*15 minutes*/);

            FileTransferFragment files = new FileTransferFragment();

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // The fragment is tagged with its simple class name, so onConnectionReady and
            // onTransferUpdate can find it again with findFragmentByTag.
            ft.replace(R.id.list_container, files, FileTransferFragment.class.getSimpleName());
            ft.commit();

            new f.i.a.h_2(activity).a();


            findViewById(R.id.btn_send_more).setOnClickListener(new SendBackClickListener(this));

        }
    }

    @Override
    public void onConnectionReady() {

        // Hides the fragment's progress when the fragment is present; then, only while a device is
        // still connected, asks TransferService to start, naming the connected peer in the DEVICE
        // extra.
        FileTransferFragment fragment = (FileTransferFragment) getSupportFragmentManager().findFragmentByTag(FileTransferFragment.class.getSimpleName());
        if (fragment != null) {
            // runOnUiThread runs the change at once when already on the main thread and queues it
            // there otherwise, so view updates stay on the main thread whichever thread calls
            // this.
            fragment.requireActivity().runOnUiThread(new ProgressHider(fragment));
        }

        if (sessionStore.isDeviceConnected()) {

            Intent intent = new Intent(appContext, TransferService.class);
            intent.setAction("net.xhareit.android.START_TRANSFER");
            intent.putExtra("net.xhareit.android.DEVICE", sessionStore.getConnectedDeviceName());
            startService(intent);
        }
    }

    @Override
    public void onTransferUpdate() {
        FileTransferFragment fragment = (FileTransferFragment) getSupportFragmentManager().findFragmentByTag(FileTransferFragment.class.getSimpleName());
        if (fragment != null) {
            fragment.requireActivity().runOnUiThread(new ProgressShower(fragment));
        }
    }

    public void handleTransferEnd(boolean isInterrupted) {

        // An interrupted end only shows a toast; a normal end sends USER_DISCONNECTED, the sender
        // to the client and the receiver to the server when a server connection exists.
        if (isInterrupted) {
            Toast.makeText(activity,
                    getResources().getString(R.string.service_transfer_status_interrupt_error),
                    Toast.LENGTH_SHORT)
                    .show();
        } else {

            // The send opens the report once the peer is told; the peer's echo is then ignored.
            disconnectSent = true;
            if (sessionStore.isSender()) {
                sendToClient("USER_DISCONNECTED");
            } else {
                if (serverConnection != null) {
                    serverConnection.sendToServer("USER_DISCONNECTED");
                }
            }
        }
    }

    /**
     * return string value resource
     *
     * @param id resource id
     * @return string value of id
     */
    public final String resolveString(int id) {
        return appContext.getResources().getString(id);
    }

    @Override
    public void onBackPressed() {

        // When no device is connected, the back press is ignored.
        if (sessionStore.isDeviceConnected()) {
            DeviceChecks.showConfirmDialog(activity,
                    resolveString(R.string.are_u_sure_u_not_share),
                    resolveString(R.string.keep_sending), resolveString(R.string.disconnect),
                    new TransferStopCallback(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only while it still points here, so this screen's destruction does not unset a
        // newer transfer screen that set itself in its own onCreate.
        if (current == this) {
            current = null;
        }
    }

    /**
     * Before more files are picked (send more / send back): clear the stored selection, so the
     * dashboard starts with nothing chosen and only the new choice is sent.
     */
    public void resetTransfer() {
        initialize();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each return to the screen reloads files on the shared executor; this is skipped while
        // connectionHelper is null.
        if (connectionHelper != null) {
            ExecutorHolder.getInstance().executor.execute(new FilesLoadTask(connectionHelper));
        }
    }
}
