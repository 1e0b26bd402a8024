/*
 * Builds a fixed vertical list of four rows (apps, songs, photos, videos), each with its own icon
 * and the same internal-storage label, and hands it to StorageAdapter. Below the list, a native ad
 * slot is filled only when a network connection is reported; otherwise the slot is hidden.
 * appContext and activity are fields provided by HotspotConnectActivity.
 */
package com.lanmenia.shareapps.filetransfer.shareit.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.lanmenia.shareapps.filetransfer.shareit.R;
import adapters.StorageAdapter;
import app.cleanup.HotspotConnectActivity;
import app.shareit.ui.listeners.StorageBackClickListener;
import app.model.IconEntry;
import app.ads2.AppUtils;
import app.ads2.NativeAdHelper;

import java.util.ArrayList;

public class StorageLocationActivity extends HotspotConnectActivity{

    public AppCompatTextView heading;
    public AppCompatImageView imgBack;
    public RecyclerView recyclerView;
    public ArrayList<IconEntry> listStorage;
    public StorageAdapter recyclerViewStorageAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage_location);

        heading = findViewById(R.id.txt_heading);
        heading.setVisibility(View.VISIBLE);
        heading.setText(activity.getResources().getString(R.string.storage_location));
        imgBack = findViewById(R.id.img_back);
        imgBack.setVisibility(View.VISIBLE);
        // The back arrow's behaviour lives in StorageBackClickListener, which is given this
        // activity.
        imgBack.setOnClickListener(new StorageBackClickListener(this));
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);


        // The order of the add calls below is the row order on screen.
        listStorage = new ArrayList<>();
        IconEntry model1;
        IconEntry model2;
        IconEntry model3;
        IconEntry model4;

        // Each row takes an icon, a category name and the shared internal_storage_miui string, so
        // all four rows show the same location label.
        model1 = new IconEntry(
                ContextCompat.getDrawable(appContext,R.drawable.ic_storage_app),
                activity.getResources().getString(R.string.apps),
                activity.getResources().getString(R.string.internal_storage_miui));
         model2 =  new IconEntry(
                ContextCompat.getDrawable(appContext,R.drawable.ic_storage_audio),
                 activity.getResources().getString(R.string.songs),
                 activity.getResources().getString(R.string.internal_storage_miui));
         model3 = new IconEntry(
                 ContextCompat.getDrawable(appContext,R.drawable.ic_storage_photo),
                 activity.getResources().getString(R.string.photos),
                 activity.getResources().getString(R.string.internal_storage_miui));
         model4 = new IconEntry(
                 ContextCompat.getDrawable(appContext,R.drawable.ic_storage_video),
                 activity.getResources().getString(R.string.videos),
                 activity.getResources().getString(R.string.internal_storage_miui));

        listStorage.add(model1);
        listStorage.add(model2);
        listStorage.add(model3);
        listStorage.add(model4);

        // The adapter receives appContext rather than this activity.
        recyclerViewStorageAdapter = new StorageAdapter(appContext,listStorage);
        recyclerView.setAdapter(recyclerViewStorageAdapter);

        // With no connection the slot is set to GONE, so it takes no space instead of leaving an
        // empty area.
        if (AppUtils.isNetworkConnected(appContext)){
            findViewById(R.id.ad_placeholder).setVisibility(View.VISIBLE);
            // The ad is loaded straight into the placeholder view, which is cast to NativeAdView.
            NativeAdHelper.loadNativeAd(activity,"ca-app-pub-0000000000000000/0000000000",(NativeAdView) findViewById(R.id.ad_placeholder));
        }else {
            findViewById(R.id.ad_placeholder).setVisibility(View.GONE);
        }

    }

    /**
     * Adds nothing beyond the superclass's onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
