/*
 * Completes ReceivedFilesActivity's setup once its file data arrives. a takes the result as a Map
 * and stores it as pendingFiles, then hides the progress bar. It builds one NameCount tab per
 * title, creates a TransferPagerAdapter, attaches it to the view pager and tab layout, and gives
 * each tab a custom view. b, given a Throwable, only hides the progress bar.
 */
package app.shareit.ui.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.lanmenia.shareapps.filetransfer.shareit.R;
import com.lanmenia.shareapps.filetransfer.shareit.activity.ReceivedFilesActivity;

import adapters.TransferPagerAdapter;
import app.model.NameCount;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

public class ReceivedFilesLoadListener implements f.e.a.a.c_2 {

    public final ReceivedFilesActivity activity;

    public ReceivedFilesLoadListener(ReceivedFilesActivity loadActivity) {
        activity = loadActivity;
    }

    @Override
    public void a(Object result) {
        Map pendingFiles = (Map) result;
        activity.pendingFiles = pendingFiles;
        activity.progressBar.setVisibility(View.GONE);

        // Build one tab per file category
        ReceivedFilesActivity receivedActivity = this.activity;
        receivedActivity.tabItems = new ArrayList<>();
        for (String tabName : receivedActivity.tabTitles) {
            NameCount tab = new NameCount();
            tab.name = tabName;
            // Titles are matched case-insensitively against the apps, photos and songs strings;
            // any other title, including the videos one, gets the videos icon.
            tab.iconRes = tabName.equalsIgnoreCase(receivedActivity.appContext.getResources().getString(R.string.apps)) ? R.drawable.ic_apps
                    : tab.name.equalsIgnoreCase(receivedActivity.appContext.getResources().getString(R.string.photos)) ? R.drawable.ic_photos
                    : tab.name.equalsIgnoreCase(receivedActivity.appContext.getResources().getString(R.string.songs)) ? R.drawable.ic_music
                    : R.drawable.ic_videos;
            receivedActivity.tabItems.add(tab);
        }
        // The adapter receives pendingFiles, so that field must be set above before this line
        // runs; the same adapter is kept on the activity and set on the pager.
        TransferPagerAdapter adapter = receivedActivity.pagerAdapter = new TransferPagerAdapter(receivedActivity.appContext, receivedActivity.getSupportFragmentManager(), receivedActivity.tabItems, receivedActivity.loadedFiles, receivedActivity.pendingFiles);
        receivedActivity.viewPager.setAdapter(adapter);
        // The "position" extra could only be applied once the pager has its pages.
        receivedActivity.viewPager.setCurrentItem(receivedActivity.position);
        // setupWithViewPager rebuilds the tabs from the adapter, so custom views must be added
        // after this call, as the loop below does.
        receivedActivity.tabLayout.setupWithViewPager(receivedActivity.viewPager);
        for (int i = 0; i < receivedActivity.tabItems.size(); i++) {
            TabLayout.Tab tabView = receivedActivity.tabLayout.getTabAt(i);
            // A NullPointerException is thrown here if the layout has fewer tabs than tabItems.
            Objects.requireNonNull(tabView);
            TransferPagerAdapter pagerAdapter = receivedActivity.pagerAdapter;
            TabLayout tabLayout = receivedActivity.tabLayout;
            View view = LayoutInflater.from(pagerAdapter.context).inflate(R.layout.item_custom_tab, tabLayout, false);
            TextView tabText = (TextView) view.findViewById(R.id.tabItemText);
            ImageView tabIcon = (ImageView) view.findViewById(R.id.tabItemIcon);
            // If reading the adapter's entry or setting the text or icon fails, the error is
            // logged and the tab still gets the inflated view with its layout defaults.
            try {
                tabText.setText(pagerAdapter.bundles.get(i).name);
                tabIcon.setImageResource(pagerAdapter.bundles.get(i).iconRes);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tabView.setCustomView(view);
        }
    }

    @Override
    public void b(Throwable t) {
        activity.progressBar.setVisibility(View.GONE);
    }
}
