/*
 * Shows the device's apps in a four-column grid under two tabs: installed apps, and app packages
 * found in storage. onViewCreated binds the views and selects the installed tab through
 * showInstalledApps, which restyles the tabs, shows the progress bar and starts
 * InstalledAppsLoader with an AppsLoadCallback. The package tab instead starts StorageScanCallable
 * with an AppsReloadCallback, and only when storage permission is granted. setApps takes a
 * finished list, groups it under header items, and builds a new AppsAdapter and layout manager
 * each time it is called. onValue reruns AppsLoadLauncher and loadApps, and onCreate must run
 * before any of these because it creates the lists and the dialog they use.
 */
package com.lanmenia.shareapps.filetransfer.shareit.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleObserver;

import adapters.AppsAdapter;
import app.callback.ListResultListener;
import app.callback.PositionListener;
import app.callback.ValueListener;
import app.data.ExecutorHolder;
import app.ads2.AppUtils;
import app.media.ui.AppsCallbackAdapter;
import app.media.ui.AppsDatabaseLoader;
import app.media.ui.AppsLoadCallback;
import app.media.ui.AppsLoadLauncher;
import app.media.ui.AppsReloadCallback;
import app.media.ui.AppsSpanSizeLookup;
import app.media.ui.InstalledAppsLoader;
import app.media.ui.StorageScanCallable;
import app.model.AppItem;
import app.model.FileItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

/**
 * All fields are public and set from the lifecycle methods: views in onViewCreated, lists and
 * dialog in onCreate, and activity in onCreate unless it was already set.
 */
public class AppsFragment extends Fragment implements LifecycleObserver, ValueListener, PositionListener, View.OnClickListener {
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public RadioButton radioUnselected;
    public RadioButton radioSelected;
    public Activity activity;
    public List<FileItem> appList;
    /**
     * Set in onViewCreated only when the activity implements ListResultListener; otherwise it
     * stays null.
     */
    public ListResultListener host;
    public AppsAdapter adapter;
    /**
     * After setApps with a non-empty list, this is the flattened list the adapter shows: each
     * header item of type 0 is followed by its members of type 1.
     */
    public List<AppItem> appItems;
    public ProgressDialog progressDialog;
    public View noFileView;
    public AppCompatTextView installedTab;
    public AppCompatTextView packageTab;

    /**
     * Holds only a reference to the enclosing fragment; the constructor argument is not kept, and
     * callers here pass null.
     */
    public class InstalledAppsSource {
        // The loader reaches the fragment, and through it the activity, from here.
        public final AppsFragment fragment = AppsFragment.this;

        public InstalledAppsSource(AppsLoadCallback callback) {
        }
    }

    /**
     * Same shape as InstalledAppsSource, and it is given to StorageScanCallable for the package
     * tab.
     */
    public class PackageAppsSource {
        public final AppsFragment fragment = AppsFragment.this;

        public PackageAppsSource(AppsLoadCallback callback) {
        }
    }

    @Override // app.callback.PositionListener
    public void onPosition(int i2) {

    }

    /**
     * Replaces appItems with apps. A non-empty list is rebuilt in place into a grouped list and
     * gets a new adapter; an empty list shows the no-file view and hides the list and the
     * unselected radio button. Because appItems becomes the caller's list object, that object
     * itself is cleared and refilled.
     */
    public static void setApps(AppsFragment fragment, ArrayList<AppItem> apps) {
        // The previous list is emptied before it is dropped, so any other holder of that old list
        // object also sees it empty.
        if (!fragment.appItems.isEmpty()) {
            fragment.appItems.clear();
        }
        fragment.appItems = apps;
        if (!apps.isEmpty()) {
            fragment.noFileView.setVisibility(8);
            fragment.radioUnselected.setVisibility(0);
            fragment.recyclerView.setVisibility(0);
            // Group the apps by their group key, then rebuild the list with a header item
            // before each group, groups in reverse order of first appearance.
            List<AppItem> items = fragment.appItems;
            // Insertion order is kept, so groups come out in order of first appearance. Example:
            // A(g1), B(g2), C(g1) gives g1:[A, C] and g2:[B].
            LinkedHashMap groups = new LinkedHashMap();
            for (AppItem item : items) {
                String group = item.group;
                if (groups.containsKey(group)) {
                    List members = (List) groups.get(group);
                    Objects.requireNonNull(members);
                    members.add(item);
                } else {
                    ArrayList members = new ArrayList();
                    members.add(item);
                    groups.put(group, members);
                }
            }
            // The members are now held in the map's lists, so the same list can be emptied and
            // refilled.
            fragment.appItems.clear();
            ArrayList groupNames = new ArrayList(groups.keySet());
            Collections.reverse(groupNames);
            Iterator it = groupNames.iterator();
            while (it.hasNext()) {
                String groupName = (String) it.next();
                // size is the index the header will take, and the header and every one of its
                // members get it as position. Continuing the example, header g2 sits at 0 and B
                // has position 0; header g1 sits at 2, and A and C have position 2.
                int size = fragment.appItems.size();
                ArrayList children = new ArrayList();
                AppItem header = new AppItem();
                header.type = 0;
                header.dateTitle = groupName;
                header.children = children;
                header.position = size;
                fragment.appItems.add(header);
                List members = (List) groups.get(groupName);
                Objects.requireNonNull(members);
                Iterator memberIterator = members.iterator();
                while (memberIterator.hasNext()) {
                    AppItem member = (AppItem) memberIterator.next();
                    member.type = 1;
                    member.position = size;
                    fragment.appItems.add(member);
                    children.add(member);
                }
            }
            // Four columns per row; the span of each item comes from AppsSpanSizeLookup.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(fragment.activity, 4);
            fragment.recyclerView.setNestedScrollingEnabled(false);
            fragment.adapter = new AppsAdapter(fragment.activity, fragment.appItems, fragment, fragment);
            fragment.recyclerView.setAdapter(fragment.adapter);
            // Posts AppsLoadLauncher to the UI thread, the same step onValue runs.
            fragment.activity.runOnUiThread(new AppsLoadLauncher(fragment));
            gridLayoutManager.setSpanSizeLookup(new AppsSpanSizeLookup(fragment, gridLayoutManager));
            fragment.recyclerView.setLayoutManager(gridLayoutManager);
            // selectionListener is set after the adapter has been attached to the list.
            fragment.adapter.selectionListener = new AppsCallbackAdapter(fragment);
            return;
        }
        // Empty result: show the no-file view and hide both the list and the unselected radio
        // button (0 is VISIBLE, 8 is GONE).
        fragment.noFileView.setVisibility(0);
        fragment.radioUnselected.setVisibility(8);
        fragment.recyclerView.setVisibility(8);
    }

    /**
     * Submits AppsDatabaseLoader to the shared disk executor, then at once dismisses the progress
     * dialog if it is showing; the dismissal does not wait for the load to finish.
     */
    public final void loadApps() {
        ExecutorHolder executors = ExecutorHolder.getInstance();
        executors.diskExecutor.execute(new AppsDatabaseLoader(this));
        ProgressDialog progressDialog = this.progressDialog;
        if (progressDialog != null && progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Marks the installed tab active (red background, white text) and the package tab inactive,
     * hides the list behind the progress bar, then starts InstalledAppsLoader for a new
     * InstalledAppsSource with an AppsLoadCallback on this fragment. Unlike the package tab, this
     * path has no permission check.
     */
    public final void showInstalledApps() {
        TextView textView = this.packageTab;
        Activity activity = this.activity;
        textView.setBackground(ContextCompat.getDrawable(activity, com.lanmenia.shareapps.filetransfer.shareit.R.drawable.cw_button_shadow_gray));
        this.packageTab.setTextColor(this.activity.getResources().getColor(com.lanmenia.shareapps.filetransfer.shareit.R.color.colorBlack));
        this.installedTab.setBackground(ContextCompat.getDrawable(this.activity, com.lanmenia.shareapps.filetransfer.shareit.R.drawable.cw_button_shadow_red));
        this.installedTab.setTextColor(this.activity.getResources().getColor(com.lanmenia.shareapps.filetransfer.shareit.R.color.colorWhite));
        this.progressBar.setVisibility(0);
        this.recyclerView.setVisibility(8);
        InstalledAppsSource source = new InstalledAppsSource(null);
        f.e.a.a.b task = f.e.a.a.a_2.a(new InstalledAppsLoader(source));
        AppsLoadCallback callback = new AppsLoadCallback(this);
        ((f.e.a.a.e_2) task).l(callback);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onCreate, which follows onAttach, removes this observer again, so the fragment observes
        // the activity lifecycle only between the two calls.
        requireActivity().getLifecycle().addObserver(this);
    }

    /**
     * appItems, appList and progressDialog are first created here. setApps and loadApps depend on
     * them, so this must run before either is called. activity falls back to requireActivity() only when it is
     * still null.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requireActivity().getLifecycle().removeObserver(this);
        if (this.activity == null) {
            this.activity = requireActivity();
        }
        this.appItems = new ArrayList();
        this.appList = new ArrayList();
        this.progressDialog = new ProgressDialog(this.activity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Only the installed tab's id is tested, so any other view takes the package path;
        // packageTab is the only other view registered here.
        if (view.getId() == com.lanmenia.shareapps.filetransfer.shareit.R.id.tv_installed) {
            showInstalledApps();
            return;
        }
        TextView textView = this.packageTab;
        Activity activity = this.activity;
        textView.setBackground(ContextCompat.getDrawable(activity, com.lanmenia.shareapps.filetransfer.shareit.R.drawable.cw_button_shadow_red));
        this.packageTab.setTextColor(this.activity.getResources().getColor(com.lanmenia.shareapps.filetransfer.shareit.R.color.colorWhite));
        this.installedTab.setBackground(ContextCompat.getDrawable(this.activity, com.lanmenia.shareapps.filetransfer.shareit.R.drawable.cw_button_shadow_gray));
        this.installedTab.setTextColor(this.activity.getResources().getColor(com.lanmenia.shareapps.filetransfer.shareit.R.color.colorBlack));
        // Without storage permission the tabs are restyled, but no scan starts and the current
        // list stays.
        if (AppUtils.hasStoragePermission(requireActivity())) {
            this.progressBar.setVisibility(0);
            this.recyclerView.setVisibility(8);
            AppsFragment.PackageAppsSource source = new AppsFragment.PackageAppsSource(null);
            f.e.a.a.b task = f.e.a.a.a_2.a(new StorageScanCallable(source));
            AppsReloadCallback callback = new AppsReloadCallback(this);
            ((f.e.a.a.e_2) task).l(callback);
        }
    }
    @Override
    public void onViewCreated(View view, Bundle bundle) {

        this.progressBar = (ProgressBar) view.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.progress_bar);
        this.recyclerView = (RecyclerView) view.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.recycle_apps);
        this.radioSelected = (RadioButton) view.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.rb_apps_selected);
        this.radioUnselected = (RadioButton) view.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.rb_apps_unselected);
        this.installedTab = (AppCompatTextView) view.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.tv_installed);
        this.packageTab = (AppCompatTextView) view.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.tv_package);
        this.noFileView = view.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.lay_no_file_found);
        ShimmerFrameLayout shimmer = (ShimmerFrameLayout) view.findViewById(com.lanmenia.shareapps.filetransfer.shareit.R.id.shimmer_view_container);


        // Both tabs route to onClick, which tells them apart by view id.
        this.installedTab.setOnClickListener(this);
        this.packageTab.setOnClickListener(this);
        // Installed apps are the default tab and start loading as soon as the view exists.
        showInstalledApps();
        if (this.activity instanceof ListResultListener) {
            this.host = (ListResultListener) this.activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(com.lanmenia.shareapps.filetransfer.shareit.R.layout.fragment_app_list, viewGroup, false);
    }

    @Override // app.callback.ValueListener
    public void onValue(Object obj) {
        // activity is first set in onCreate, and until then the call is ignored.
        if (this.activity == null) {
            return;
        }
        this.activity.runOnUiThread(new AppsLoadLauncher(this));
        loadApps();
    }
}
