/*
 * Joins another device's hotspot using details read from its QR code, and shows a one-minute
 * connecting screen. onCreate parses the scanned JSON into the inherited hotspot name, password
 * and peer name, and records the peer name in sessionStore. It then starts a 60-second countdown
 * and begins connecting. On Android 9 and later a status runnable is posted to a main-thread
 * handler; on older versions WifiConnectCallable runs through a task helper with
 * ConnectionStateListener attached. Cancel and back both lead to a confirmation, and onDestroy
 * removes the posted runnables and cancels the timer so none of them outlive the screen.
 */
package com.lanmenia.shareapps.filetransfer.shareit.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.lanmenia.shareapps.filetransfer.shareit.R;

import app.ads2.DeviceChecks;
import app.shareit.ui.listeners.ConnectingCountdownTimer;
import app.shareit.ui.listeners.ConnectionReadyCallback;
import app.shareit.ui.listeners.ConnectionStateListener;
import app.shareit.ui.listeners.OpenQrScannerClickListener;
import app.shareit.ui.listeners.SessionInterruptClickListener;
import app.shareit.ui.listeners.WifiConnectCallable;
import app.shareit.ui.listeners.WifiStatusRunnable;
import app.cleanup.HotspotConnectActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectingDevicesActivity extends HotspotConnectActivity {

    public static final int defaultValue = 0;

    public CountDownTimer countDownTimer;
    public AppCompatTextView waitingTimeText;
    public AppCompatTextView headingText;
    public AppCompatButton retryButton;
    public ProgressBar progressBar;
    /**
     * Built only on the pre-Android-9 path; it carries this activity, read from the countdown
     * timer, to the connect callable.
     */
    public CountdownHolder timerHolder;
    public Handler handler2;
    /**
     * Starting value given to the progress bar in onCreate.
     */
    public int progress = 0;
    /**
     * Created with this activity when the object is constructed, so it already exists when
     * onCreate posts it.
     */
    public Runnable pollingTask = new WifiStatusRunnable(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connecting_devices);

        if (getIntent()==null){
            finish();
        }
        
        handler2 = new Handler(Looper.getMainLooper());

        Intent intent = getIntent();
        // The extra holds the QR payload as JSON with the keys SSID, Password and DeviceName; when
        // the extra is absent, the three fields keep the values they already had.
        String scanResult = intent.getStringExtra("SCAN_RESULT");
        if (scanResult != null) {
            try {
                JSONObject json = new JSONObject(scanResult);
                hotspotSsid = json.getString("SSID");
                hotspotPassword = json.getString("Password");
                peerDeviceName = json.getString("DeviceName");

            } catch (JSONException e) {
                // A missing key or malformed JSON ends the screen with a prompt to scan a valid
                // code, before any view or timer is set up.
                e.printStackTrace();
                Toast.makeText(this, R.string.scan_valid_qr, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }

        waitingTimeText = findViewById(R.id.txt_waiting_time);
        headingText = findViewById(R.id.txt_heading);
        retryButton = findViewById(R.id.btn_retry);
        retryButton.setVisibility(View.GONE);
        ImageView cancelImage = findViewById(R.id.img_cancel_transfer);
        ImageView profileImage = findViewById(R.id.img_profile);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setProgress(progress);

        // 60 * 1000 ms in total with a tick every 1000 ms, so ConnectingCountdownTimer is called
        // about once a second for one minute.
        countDownTimer = new ConnectingCountdownTimer(this,
                60 * 1000L,
                1000L);

        countDownTimer.start();

        // The peer name is stored before the heading reads it back, so the heading shows the name
        // just parsed.
        sessionStore.setConnectedDeviceName(peerDeviceName);

        String headingString = "Connecting with ";
        headingText.setText(headingString+sessionStore.getConnectedDeviceName());
        // Because of the trim, a profile image value made only of spaces also falls back to the
        // default avatar.
        if (sessionStore.getProfileImage().trim().isEmpty()) {
            profileImage.setImageResource(this.sessionStore.getDefaultAvatarRes());
        } else {
            Glide.with(ConnectingDevicesActivity.this).load(this.sessionStore.getProfileImage()).into(profileImage);
        }

        cancelImage.setOnClickListener(new SessionInterruptClickListener(this));
        retryButton.setOnClickListener(new OpenQrScannerClickListener(this));

        // Start Connecting

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (handler2 != null && pollingTask != null) {
                // On Android 9 and later, connecting is driven by WifiStatusRunnable, which first
                // runs one second after setup.
                handler2.postDelayed(pollingTask, 1000);
            }
        } else {
            // On older versions the holder hands this activity to WifiConnectCallable, and
            // ConnectionStateListener is attached to the task that comes back.
            timerHolder = new CountdownHolder((ConnectingCountdownTimer) countDownTimer);

            f.e.a.a.b taskHandle = f.e.a.a.a_2.a(
                    new WifiConnectCallable(
                            timerHolder));

            ((f.e.a.a.e_2) taskHandle).l(new ConnectionStateListener(this));
        }
    }

    /**
     * return string value resource
     *
     * @param id resource id
     * @return string value of id
     */
    public final String resolveString(int id) {
        // Reads through appContext rather than through this activity's own resources.
        return appContext.getResources().getString(id);
    }

    @Override
    public void onBackPressed() {
        String strYourSessionCancelled = resolveString(R.string.your_current_session_interrupted);
        String strCancel = resolveString(R.string.butn_cancel);
        String strExit = resolveString(R.string.strExit);
        // Back never leaves directly: it shows the interrupt confirmation, and
        // ConnectionReadyCallback handles the user's choice.
        DeviceChecks.showConfirmDialog(activity, strYourSessionCancelled, strCancel, strExit, new ConnectionReadyCallback(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (handler2 != null && pollingTask != null) {
            // Removing pollingTask stops a pending status check from running after the screen is
            // gone.
            handler2.removeCallbacks(pollingTask);
        }
        if (handler != null) {
            // The join check and the connect step end with this screen.
            handler.removeCallbacks(connectCheckTask);
            handler.removeCallbacks(runnable);
        }

        if (countDownTimer != null) {
            // Cancelling stops further ticks from reaching the destroyed activity.
            countDownTimer.cancel();
        }
    }

    /**
     * Passes the activity taken from the countdown timer to the pre-Android-9 connect callable.
     */
    public class CountdownHolder {
        public ConnectingDevicesActivity activity;

        public CountdownHolder(ConnectingCountdownTimer timer) { activity = timer.activity; }
    }
}
