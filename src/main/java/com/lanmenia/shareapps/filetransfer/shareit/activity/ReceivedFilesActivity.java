/*
 * Shows received files in a tabbed pager whose four tab titles are apps, songs, photos and videos.
 * On creation it shows the progress bar and starts two loads: one built from ReceivedFilesLoader
 * with ReceivedFilesCallback attached, and one built from ReceivedFilesAppLoader with
 * ReceivedFilesLoadListener attached. Each of these objects is given this activity. The public
 * fields (pendingFiles, loadedFiles, tabTitles, pagerAdapter, tabLayout, progressBar) are left for
 * them to fill and read. This class never assigns pagerAdapter or tabItems.
 */
package com.lanmenia.shareapps.filetransfer.shareit.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanmenia.shareapps.filetransfer.shareit.R;
import adapters.TransferPagerAdapter;
import app.cleanup.HotspotConnectActivity;
import app.shareit.ui.listeners.FinishClickListener;
import app.shareit.ui.listeners.ReceivedFilesAppLoader;
import app.shareit.ui.listeners.ReceivedFilesCallback;
import app.shareit.ui.listeners.ReceivedFilesLoadListener;
import app.shareit.ui.listeners.ReceivedFilesLoader;
import app.model.NameCount;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReceivedFilesActivity extends HotspotConnectActivity{


    public TransferPagerAdapter pagerAdapter;
    public TabLayout tabLayout;
    public AppCompatImageView imgBack;

    /**
     * Index of the tab to open. It stays 0 unless the launching intent carries a "position" extra.
     */
    public int position=0;

    public ViewPager viewPager;
    public ReceivedFilesActivity mActivity;
    public ArrayList<NameCount> tabItems;

    public ProgressBar progressBar;

    /**
     * File lists keyed by string. Nothing in this class puts entries into either map.
     */
    public Map<String, List<File>> pendingFiles = new HashMap<>();
    public Map<String, List<File>> loadedFiles = new HashMap<>();



    public String[] tabTitles;

    public static final int DEFAULT_POSITION = 0;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_received_file);

        mActivity = ReceivedFilesActivity.this;
        viewPager = findViewById(R.id.viewPager1);
        tabLayout = findViewById(R.id.tabLayout);
        imgBack = findViewById(R.id.img_back);
        LinearLayout llToolbar = findViewById(R.id.ll_toolbar);
        progressBar = findViewById(R.id.progress_bar);

        // The title order (apps, songs, photos, videos) fixes which tab index means which
        // category.
        tabTitles = new String[]{mActivity.getResources().getString(R.string.apps), mActivity.getResources().getString(R.string.songs), mActivity.getResources().getString(R.string.photos), mActivity.getResources().getString(R.string.videos)};
        if (getIntent().getExtras() != null) {
            // The extra is read as a boxed Object and cast to int, so it has to be stored as an
            // Integer.
            position = (int) getIntent().getExtras().get("position");
            viewPager.setCurrentItem(position,true);
        }

        imgBack.setOnClickListener(new FinishClickListener(this));
        // The bar is made visible before the two loads start. This class never hides it again, so
        // that is left to the listeners.
        progressBar.setVisibility(View.VISIBLE);
        ((f.e.a.a.e_2) f.e.a.a.a_2.a(new ReceivedFilesLoader(this))).l(new ReceivedFilesCallback(this));
        ((f.e.a.a.e_2) f.e.a.a.a_2.a(new ReceivedFilesAppLoader(this))).l(new ReceivedFilesLoadListener(this));

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated scanner_menu appear.
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.scanner_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home/up item closes the activity and consumes the event.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onContextItemSelected(item);
    }




}
