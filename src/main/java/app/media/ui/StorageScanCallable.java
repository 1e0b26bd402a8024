/*
 * Collects APK files from the root of each storage volume that has an app-specific external
 * directory. For each such directory it cuts the path at "Android/data" to find the volume root,
 * then walks that root's direct children. Subdirectories go to MediaScanner.scanDirectory and
 * top-level files go to MediaScanner.addApkFile, and both fill one shared list that is returned.
 */
package app.media.ui;

import android.content.Context;

import app.ads2.MediaScanner;
import app.model.AppItem;

import com.lanmenia.shareapps.filetransfer.shareit.fragments.AppsFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class StorageScanCallable implements Callable {
        public StorageScanCallable(AppsFragment.PackageAppsSource packageAppsSource) {
            parent = packageAppsSource;
        }
        public final AppsFragment.PackageAppsSource parent;

        @Override
        public final Object call() {
            Context context = parent.fragment.activity;
            ArrayList<AppItem> arrayList = new ArrayList<>();
            // Android gives a null entry for a volume whose storage is not currently available,
            // which is why entries are checked for null below.
            File[] externalFilesDirs = context.getExternalFilesDirs(null);
            for (File file : externalFilesDirs) {
                if (file != null) {
                    String absolutePath = file.getAbsolutePath();
                    // Example: /storage/emulated/0/Android/data/pkg/files yields the root
                    // /storage/emulated/0/. A path without that segment is skipped.
                    int indexOf = absolutePath.indexOf("Android/data");
                    if (indexOf != -1) {
                        // scan the storage root that holds this app-specific directory
                        String substring = absolutePath.substring(0, indexOf);
                        File[] children = new File(substring).listFiles();
                        // A root that cannot be listed gives null and adds nothing.
                        for (File child : children != null ? children : new File[0]) {
                            // The filters for names with spaces and for zero-length files apply
                            // only to files directly in the root. What is kept inside
                            // subdirectories is decided by scanDirectory.
                            if (child.isDirectory()) {
                                MediaScanner.scanDirectory(context, arrayList, child);
                            } else if (child.getName().contains(" ")) {
                                continue;
                            } else if (child.length() > 0) {
                                MediaScanner.addApkFile(context, child, arrayList);
                            }
                        }
                        continue;
                    } else {
                        continue;
                    }
                }
            }
            return arrayList;
        }
    }
