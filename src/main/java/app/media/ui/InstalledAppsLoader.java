/*
 * Builds the list of installed, non-system launchable apps. It asks the package manager for
 * launcher activities and drops system apps. Each remaining activity becomes an AppItem with a
 * group name, icon, label, APK size, file URI, the apps category and the APK MIME type. Each item
 * is also handed to a StringKeyLookupTask on the disk executor, and the list is returned as the
 * callable's result. An app with more than one launcher activity yields one item per activity.
 */
package app.media.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.ads2.MediaScanner;
import app.ads2.StringKeyLookupTask;
import app.category.FileCategory;
import app.data.ExecutorHolder;
import app.model.AppItem;

import com.lanmenia.shareapps.filetransfer.shareit.R;
import com.lanmenia.shareapps.filetransfer.shareit.fragments.AppsFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class InstalledAppsLoader implements Callable {
        public InstalledAppsLoader(AppsFragment.InstalledAppsSource installedAppsSource) {
            parent = installedAppsSource;
        }
        public final AppsFragment.InstalledAppsSource parent;


        @Override
        public final Object call() {
            // The fragment must still have an activity here, because every package-manager call
            // goes through it.
            Context context = parent.fragment.activity;
            ArrayList arrayList = new ArrayList();
            // MAIN plus LAUNCHER matches the activities that a home screen lists as launchable
            // apps.
            Intent intent = new Intent("android.intent.action.MAIN", null);
            intent.addCategory("android.intent.category.LAUNCHER");
            for (ResolveInfo resolveInfo : context.getPackageManager().queryIntentActivities(intent, 0)) {
                // i first marks a system app with 1, and is later reused to hold the group's
                // string resource id.
                int i = 1;
                // system apps (flag 1) are skipped
                if ((resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    i = 0;
                }
                if (i == 0) {
                    String str = resolveInfo.activityInfo.applicationInfo.packageName;
                    AppItem appItem = new AppItem();
                    Resources resources = null;
                    // These four package names, compared ignoring case, go to the popular group,
                    // and every other app lands in the all-apps group.
                    if (!str.equalsIgnoreCase("com.facebook.katana") && !str.equalsIgnoreCase("com.instagram.android") && !str.equalsIgnoreCase("com.whatsapp") && !str.equalsIgnoreCase("net.one97.paytm")) {
                        resources = context.getResources();
                        i = R.string.all_apps;
                    } else {
                        resources = context.getResources();
                        i = R.string.popular_apps;
                    }
                    appItem.group = resources.getString(i);
                    appItem.packageName = str;
                    try {
                        // If the package cannot be found by name, the app's own launcher icon
                        // stands in.
                        appItem.icon = context.getPackageManager().getApplicationIcon(str);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        appItem.icon = ContextCompat.getDrawable(context, R.mipmap.ic_launcher);
                    }
                    PackageManager packageManager = context.getPackageManager();
                    String label;
                    try {
                        // An unresolvable package gets an empty label instead of failing the whole
                        // list.
                        label = packageManager.getApplicationLabel(packageManager.getApplicationInfo(str, 0)).toString();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        label = "";
                    }
                    appItem.name = label;
                    // the formatted size is computed but not kept
                    try {
                        // 1048576 is 1024 squared, so a 5,242,880-byte APK is divided down to 5.0
                        // and a 2,048-byte one to 2.0.
                        double d = new File(context.getPackageManager().getApplicationInfo(str, 0).publicSourceDir).length();
                        if (d > 1048576.0) {
                            MediaScanner.sizeFormat.format(d / 1048576.0);
                        } else if (d > 1024.0) {
                            MediaScanner.sizeFormat.format(d / 1024.0);
                        } else {
                            MediaScanner.sizeFormat.format(d);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    long length = 0;
                    try {
                        // File.length returns 0 for a missing file, and a failed lookup also
                        // leaves 0, so size is never negative.
                        length = new File(context.getPackageManager().getApplicationInfo(str, 0).publicSourceDir).length();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    appItem.size = length;
                    appItem.appId = str;
                    // Stays null when the APK path is not an existing regular file or the package
                    // cannot be found.
                    String uriString = null;
                    try {
                        ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(str, 0);
                        File file = new File(applicationInfo.publicSourceDir);
                        if (file.isFile() && file.exists()) {
                            Uri uri = null;
                            try {
                                // The FileProvider branch runs only if Uri.fromFile throws, and it
                                // chooses a content URI on Android N and later.
                                uri = Uri.fromFile(file);
                            } catch (Exception unused) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    uri = FileProvider.getUriForFile(context, "com.lanmenia.shareapps.filetransfer.shareit.provider", file);
                                } else {
                                    uri = Uri.fromFile(file);
                                }
                            }
                            if (uri != null) {
                                uriString = uri.toString();
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        uriString = null;
                    }
                    appItem.uri = uriString;
                    appItem.type = FileCategory.Apps.value;
                    appItem.mimeType = "application/vnd.android.package-archive";
                    // The task gets the item and its package name and runs on the disk executor,
                    // so it may change the item after this list is returned.
                    ExecutorHolder.getInstance().diskExecutor.execute(new StringKeyLookupTask(appItem, str));
                    arrayList.add(appItem);
                }
            }
            return arrayList;
        }
    }
