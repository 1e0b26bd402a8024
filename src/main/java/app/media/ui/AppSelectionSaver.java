package app.media.ui;

import com.lanmenia.shareapps.filetransfer.shareit.fragments.AppsFragment;
import com.lanmenia.shareapps.filetransfer.shareit.roomdb.AppDataBase;

import app.model.AppItem;

import java.util.List;
import java.util.Objects;

public final class AppSelectionSaver implements Runnable {
        public AppSelectionSaver(AppsFragment appsFragment, List list, boolean select) {
            fragment = appsFragment;
            apps = list;
            selected = select;
        }
        public final AppsFragment fragment;
        public final List apps;
        public final boolean selected;

        @Override
        public final void run() {
            AppsFragment appsFragment = fragment;
            List list = apps;
            boolean select = selected;
            Objects.requireNonNull(appsFragment);
            // A null list or an empty list does nothing, and no reload happens.
            if (list != null) {
                try {
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            AppItem appItem = (AppItem) list.get(i);
                            // Duplicate package names in one batch are handled by this check,
                            // because the second copy sees the first insert and is skipped.
                            boolean exists = AppDataBase.getInstance().rootFileDao().existsByPackageId(appItem.packageName);
                            if (select && !exists) {
                                AppDataBase.getInstance().rootFileDao().insertFile(appItem);
                            } else if (!select && exists) {
                                AppDataBase.getInstance().rootFileDao().deleteByPackageId(appItem.packageName);
                            }
                        }
                        appsFragment.loadApps();
                    }
                } catch (Exception exc) {
                    // Any failure, such as an element that is not an AppItem, stops the loop at
                    // that element and skips the reload, but rows already changed stay changed.
                    exc.printStackTrace();
                }
            }
        }
    }
