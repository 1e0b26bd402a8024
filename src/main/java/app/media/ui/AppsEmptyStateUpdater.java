/*
 * Shows the selected radio when the stored app selections, plus the group headers, match the
 * displayed row count, and shows the unselected radio otherwise. It changes views, and
 * AppsLoadRunnable posts it to the UI thread.
 */
package app.media.ui;

import android.view.View;

import app.model.AppItem;

import com.lanmenia.shareapps.filetransfer.shareit.fragments.AppsFragment;

public final class AppsEmptyStateUpdater implements Runnable {
        public AppsEmptyStateUpdater(AppsFragment appsFragment) {
            fragment = appsFragment;
        }
        public final AppsFragment fragment;

        @Override
        public final void run() {
            AppsFragment appsFragment = fragment;
            // Without an adapter, neither radio changes.
            if (appsFragment.adapter != null) {
                // The list holds a group header before each group's apps.
                int headers = 0;
                for (AppItem item : appsFragment.appItems) {
                    if (item.type == 0) {
                        headers++;
                    }
                }
                // Example: two groups with five apps in all give seven rows. Five stored apps plus
                // two headers equal seven, so the selected radio shows, while four stored apps
                // would not.
                if (appsFragment.appList.size() + headers == appsFragment.appItems.size()) {
                    appsFragment.radioUnselected.setVisibility(View.GONE);
                    appsFragment.radioSelected.setVisibility(View.VISIBLE);
                    return;
                }
                appsFragment.radioUnselected.setVisibility(View.VISIBLE);
                appsFragment.radioSelected.setVisibility(View.GONE);
            }
        }
    }
