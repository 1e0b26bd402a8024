package app.media.ui;

import app.model.AppItem;

import com.lanmenia.shareapps.filetransfer.shareit.fragments.AppsFragment;

/**
 * Shows the selected radio only when the stored apps match the listed count in size. It does
 * nothing before the adapter exists.
 */
public final class AppsEmptyStateUpdater implements Runnable {
        public AppsEmptyStateUpdater(AppsFragment appsFragment) {
            fragment = appsFragment;
        }
        public final AppsFragment fragment;

        @Override
        public final void run() {
            AppsFragment appsFragment = fragment;
            if (appsFragment.adapter != null) {
                // The list holds a group header before each group's apps.
                int headers = 0;
                for (AppItem item : appsFragment.appItems) {
                    if (item.type == 0) {
                        headers++;
                    }
                }
                if (appsFragment.appList.size() + headers == appsFragment.appItems.size()) {
                    appsFragment.radioUnselected.setVisibility(8);
                    appsFragment.radioSelected.setVisibility(0);
                    return;
                }
                appsFragment.radioUnselected.setVisibility(0);
                appsFragment.radioSelected.setVisibility(8);
            }
        }
    }
