/*
 * Runs the file-picking dashboard, where the user selects apps, songs, photos and videos across
 * four tabs and then starts a send. onCreate builds the tabs with custom views and picks which
 * toolbar and send bar to show, based on whether a session is active. onListLoaded stores the
 * loaded file list and posts a DashboardUpdater to the UI thread. The send button reads the
 * selected count from fileCountText and copies it, with totalSize, into static AdState fields
 * before opening the hotspot or permission screen. Back presses clear the database during a
 * session, reset the selection while the send bar is visible, and otherwise finish.
 */
package com.lanmenia.shareapps.filetransfer.shareit.ui.dashboard;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lanmenia.shareapps.filetransfer.shareit.R;
import com.lanmenia.shareapps.filetransfer.shareit.activity.CreateHotspotActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.PermissionDialogActivity;
import com.vkpapps.apmanager.APManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ads2.AdState;
import app.ads2.AppUtils;
import app.ads2.DeviceChecks;
import app.ads2.NativeAdHelper;
import adapters.MediaPagerAdapter;
import app.callback.ListResultListener;
import app.cleanup.HotspotConnectActivity;
import app.data.ExecutorHolder;
import app.model.FileItem;
import app.model.NameCount;
import ui.dashboard.DashboardUpdater;
import app.cleanup.ClearDatabaseTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public  class  DashboardActivity extends HotspotConnectActivity implements View.OnClickListener, ListResultListener {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public String tabTitles[]; // tab titles array
    public static final int DEFAULT_COUNT = 0;
    public MediaPagerAdapter tabAdapter;
    public Toolbar mainToolbar, toolbar;
    public TextView fileCountText;
    public FrameLayout actionButton;
    public Button sendFileButton;
    public ArrayList<NameCount> tabItems;
    public LinearLayout sendFilesView;
    public ImageView backIcon;

    /**
     * Running size of the selection; this file only reads it, copying it into
     * AdState.selectedTotalSize when a send goes ahead.
     */
    public long totalSize = 0;

    @Override
    public void onBackPressed() {
        // During an active session, back only queues ClearDatabaseTask on the disk executor and
        // does not finish the activity from here.
        if (sessionStore.isSessionActive()) {
            ExecutorHolder.getInstance().diskExecutor.execute(
                    ClearDatabaseTask.INSTANCE);
        } else if (findViewById(R.id.sendFilesView).getVisibility() == View.VISIBLE) {
            initialize();
            runOnUiThread(new DashboardUpdater(this, items));

            // Detach and re-attach every visible fragment so it redraws
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            Iterator<Fragment> it = supportFragmentManager.getFragments().iterator();
            while (it.hasNext()) {
                Fragment next = it.next();
                if (next != null && next.isVisible()) {
                    // From API 24, the detach and the attach are committed as two synchronous
                    // commitNow calls, so the detach has run before the attach starts. Older
                    // versions put both in one transaction that commits asynchronously.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        FragmentTransaction detachTransaction = supportFragmentManager.beginTransaction();
                        detachTransaction.detach(next);
                        detachTransaction.commitNow();
                        FragmentTransaction attachTransaction = supportFragmentManager.beginTransaction();
                        attachTransaction.attach(next);
                        attachTransaction.commitNow();
                    } else {
                        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                        transaction.detach(next);
                        transaction.attach(next);
                        transaction.commit();
                    }
                }
            }
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // The order of this array sets the tab order: apps, songs, photos, videos.
        tabTitles = new String[]{activity.getResources().getString(R.string.apps), activity.getResources().getString(R.string.songs),
                activity.getResources().getString(R.string.photos),
                activity.getResources().getString(R.string.videos)};
        sendFilesView = (LinearLayout) findViewById(R.id.sendFilesView);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar_man);
        mainToolbar = findViewById(R.id.main_tool_bar);
        toolbar = findViewById(R.id.toolbar);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        fileCountText = findViewById(R.id.fileCountTv);
        actionButton = findViewById(R.id.actionButton);
        sendFileButton = findViewById(R.id.sendFileButton);
        backIcon = findViewById(R.id.ic_back);
        Toolbar toolbar2 = this.toolbar;
        setSupportActionBar(toolbar2);
        // The custom arrow's clicks arrive in onOptionsItemSelected as android.R.id.home, which
        // routes them to onBackPressed.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_arrow);
        status = getString(R.string.select_items);
        // The title is set only when the action bar exists and the select_items string is
        // non-empty.
        if (!(getSupportActionBar() == null || status.isEmpty())) {
            getSupportActionBar().setTitle(status);
        }
        tabItems = new ArrayList<>();
        for (String next : this.tabTitles) {
            NameCount nameCount = new NameCount();
            nameCount.name = next;
            // Icons are chosen by matching the localized title case-insensitively. Any title other
            // than apps, photos or songs (here, videos) falls through to ic_videos.
            if (nameCount.name.equalsIgnoreCase(appContext.getResources().getString(R.string.apps))) {
                nameCount.iconRes = R.drawable.ic_apps;
            } else if (nameCount.name.equalsIgnoreCase(appContext.getResources().getString(R.string.photos))) {
                nameCount.iconRes = R.drawable.ic_photos;
            } else if (nameCount.name.equalsIgnoreCase(appContext.getResources().getString(R.string.songs))) {
                nameCount.iconRes = R.drawable.ic_music;
            } else {
                nameCount.iconRes = R.drawable.ic_videos;
            }
            this.tabItems.add(nameCount);
        }
        MediaPagerAdapter tabsPagerAdapter = new MediaPagerAdapter(appContext, getSupportFragmentManager(), this.tabItems);
        this.tabAdapter = tabsPagerAdapter;
        this.viewPager.setAdapter(tabsPagerAdapter);
        this.tabLayout.setupWithViewPager(this.viewPager);
        // Each tab gets an inflated item_custom_tab view, filled from the adapter's tabs entry at
        // the same index. The view is created against tabLayout but not attached to it, so
        // TabLayout can own it through setCustomView.
        for (int i = 0; i < this.tabItems.size(); i++) {
            TabLayout.Tab tab = this.tabLayout.getTabAt(i);
            // Throws if TabLayout created fewer tabs than tabItems holds, since setupWithViewPager
            // builds one tab per adapter page.
            Objects.requireNonNull(tab);
            MediaPagerAdapter tabsPagerAdapter2 = this.tabAdapter;
            TabLayout tabLayout2 = this.tabLayout;
            View inflate = LayoutInflater.from(tabsPagerAdapter2.context).inflate(R.layout.item_custom_tab, tabLayout2, false);
            TextView textView = (TextView) inflate.findViewById(R.id.tabItemText);
            ImageView imageView = (ImageView) inflate.findViewById(R.id.tabItemIcon);
            // If filling the text or icon fails, the exception is only printed, and the tab still
            // gets the view with its layout defaults.
            try {
                textView.setText(tabsPagerAdapter2.tabs.get(i).name);
                imageView.setImageResource(tabsPagerAdapter2.tabs.get(i).iconRes);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tab.setCustomView(inflate);
        }
        // With an active session the send bar opens at once with a count of "0", and the secondary
        // toolbar replaces the main one. Without a session both are hidden until something else
        // reveals the send bar.
        if (sessionStore.isSessionActive()) {
            sendFilesView.setVisibility(View.VISIBLE);
            fileCountText.setText("0");
            toolbar.setVisibility(View.VISIBLE);
            mainToolbar.setVisibility(View.GONE);

        } else {
            sendFilesView.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
            mainToolbar.setVisibility(View.VISIBLE);
        }
        sendFileButton.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        // The interstitial is preloaded only when a network connection is present.
        if (AppUtils.isNetworkConnected(appContext)) {
            NativeAdHelper.loadInterstitial(activity);
        }


        // The native ad slot is shown and filled only when online; offline it is set to GONE so it
        // takes no space.
        if (AppUtils.isNetworkConnected(appContext)) {
            findViewById(R.id.ad_placeholder).setVisibility(
                    View.VISIBLE);
            NativeAdHelper.loadNativeAd(this,
                    "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                    (NativeAdView) findViewById(R.id.ad_placeholder));
        } else
            findViewById(R.id.ad_placeholder).setVisibility(
                    View.GONE);
    }

    @Override
    public void onListLoaded(List<FileItem> items) {
        // Kept in the inherited items field so a later back press can redraw from it. The update
        // is posted with runOnUiThread, so views are touched only on the main thread.
        this.items = items;
        runOnUiThread(new DashboardUpdater(this, items));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.sendFileButton) {
            // The selection count is read back from the TextView, so a displayed "0" (after
            // trimming) blocks sending with a toast.
            if (fileCountText.getText().toString().trim().equalsIgnoreCase("0"))
                Toast.makeText(this, activity.getResources().getString(R.string.select_files_first), Toast.LENGTH_LONG).show();
            else {
                // During an active session the picker just finishes once files are chosen.
                if (sessionStore.isSessionActive()) {
                    activity.finish();
                } else if (AppUtils.hasStoragePermission(activity) && DeviceChecks.canWriteSettings(appContext) && DeviceChecks.isAirplaneModeOff(appContext) && DeviceChecks.hasLocationPermissions(appContext) && DeviceChecks.isGpsEnabled(appContext) && !isWifiEnabled() && !APManager.getApManager(activity).isWifiApEnabled()) {
                    AdState.selectedFileCount = fileCountText.getText().toString().trim();
                    AdState.selectedTotalSize = totalSize;
                    startActivity(new Intent(activity, CreateHotspotActivity.class));
                } else {
                    // The count string and size are stored in AdState statics before either screen
                    // starts, so the next activity can read them without intent extras.
                    AdState.selectedFileCount = fileCountText.getText().toString().trim();
                    AdState.selectedTotalSize = totalSize;
                    Intent intent = new Intent(this, PermissionDialogActivity.class);
                    // The "From" extra tells PermissionDialogActivity which flow opened it.
                    intent.putExtra("From", "Generate QR");
                    startActivity(intent);
                }
            }

        } else if (view.getId() == R.id.ic_back) {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.dashboard_menu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled. Only the home/up item does anything, and it
        // behaves exactly like the back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
