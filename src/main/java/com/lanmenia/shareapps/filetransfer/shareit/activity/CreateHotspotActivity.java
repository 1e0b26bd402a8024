/*
 * Runs the sending side's hotspot screen. It marks this device as the sender, shows the user's
 * avatar and name along with the selected file count and size, and loads a native ad only while a
 * network is available. When the inherited controller is ready, onControllerReady binds
 * HotSpotService through hotspotConnection. The hotspot name and QR bitmap later arrive in
 * onBitmapLoaded, which reveals the network name, shows the code and starts a ServerAcceptor
 * thread. Back and the toolbar home button both go through a confirmation whose answer
 * HotspotReadyCallback handles.
 */
package com.lanmenia.shareapps.filetransfer.shareit.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lanmenia.shareapps.filetransfer.shareit.R;
import com.lanmenia.shareapps.filetransfer.shareit.service.HotSpotService;

import app.ads2.AdState;
import app.ads2.AppUtils;
import app.ads2.DeviceChecks;
import app.ads2.FileSizeFormatter;
import app.ads2.NativeAdHelper;
import app.shareit.ui.listeners.HotspotBackClickListener;
import app.shareit.ui.listeners.HotspotReadyCallback;
import app.cleanup.HotspotConnectActivity;

public class CreateHotspotActivity extends HotspotConnectActivity {

    public static final int defaultValue = 0;

    public ImageView qrImage;
    public AppCompatTextView deviceNameText;
    public AppCompatTextView headingText;
    public AppCompatTextView transferSizeText;
    public AppCompatTextView networkNameText;
    public AppCompatImageView backImage;

    @Override
    public void onControllerReady() {
        Intent bindIntent = new Intent(activity, HotSpotService.class);
        // BIND_AUTO_CREATE creates the service if it is not running, and BIND_WAIVE_PRIORITY keeps
        // the binding from raising the service process's priority to match this app.
        activity.bindService(bindIntent, hotspotConnection, BIND_AUTO_CREATE | BIND_WAIVE_PRIORITY);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_hotspot);

        qrImage = findViewById(R.id.qrImage);
        ImageView profileImage = findViewById(R.id.profileImage);
        deviceNameText = findViewById(R.id.deviceName);
        transferSizeText = findViewById(R.id.txt_transfer_data_size);
        headingText = findViewById(R.id.txt_heading);
        backImage = findViewById(R.id.img_back);
        networkNameText = findViewById(R.id.txt_network_name);

        headingText.setVisibility(View.VISIBLE);
        backImage.setVisibility(View.VISIBLE);
        backImage.setOnClickListener(new HotspotBackClickListener(this));

        if (sessionStore.getProfileImage().isEmpty()) {
            profileImage.setImageResource(sessionStore.getDefaultAvatarRes());
        } else {
            Glide.with(CreateHotspotActivity.this).load(sessionStore.getProfileImage()).into(profileImage);
        }

        String deviceName = sessionStore.getDeviceName();
        deviceNameText.setText(deviceName);

        // The size line appears only when a file count exists and the total size is non-zero; e.g.
        // 3 files totalling 2048 bytes show as "(3 file(s), " followed by the formatted size and
        // ")".
        if (AdState.selectedFileCount != null && AdState.selectedTotalSize != 0) {
            transferSizeText.setText("("+AdState.selectedFileCount+" file(s), "+FileSizeFormatter.formatSize(AdState.selectedTotalSize)+")");
        }
        headingText.setText(getResources().getString(R.string.creating_connection));
        // INVISIBLE keeps the network name's space in the layout while it waits for onBitmapLoaded
        // to supply an SSID.
        networkNameText.setVisibility(View.INVISIBLE);

        // FileTransferActivity later reads this flag to label its button and to choose between
        // sendToClient and sendToServer.
        sessionStore.setSender(true);

        if (AppUtils.isNetworkConnected(appContext)){
            findViewById(R.id.ad_placeholder).setVisibility(View.VISIBLE);
            NativeAdHelper.loadNativeAd(this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",(NativeAdView) findViewById(R.id.ad_placeholder));
        }else{
            // Without a connection the ad area is removed from the layout and no ad is requested.
            findViewById(R.id.ad_placeholder).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button leads to the same confirmation as the system back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBitmapLoaded(String hotspotSsid, Bitmap hotspotQr) {

        // A missing name or a missing bitmap counts as failure: only a toast is shown and no
        // acceptor thread starts.
        if (hotspotSsid == null || hotspotQr == null) {

            Toast.makeText(activity, getResources().getString(R.string.cant_create_hotspot), Toast.LENGTH_SHORT).show();
        } else {

            networkNameText.setVisibility(View.VISIBLE);
            networkNameText.setText(hotspotSsid+"");
            qrImage.setImageBitmap(hotspotQr);

            try {
                // The acceptor runs on its own thread, and its handle is kept in listenerThread;
                // if creating or starting it throws, the exception is printed and the screen stays
                // up.
                listenerThread = new Thread(new ServerAcceptor());
                listenerThread.start();
            } catch (Exception e) {
                e.printStackTrace();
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
        DeviceChecks.showConfirmDialog(activity,
                resolveString(R.string.your_current_session_interrupted),
                resolveString(R.string.butn_cancel), resolveString(R.string.strExit),
                new HotspotReadyCallback(this));
    }
}
