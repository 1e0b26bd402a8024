package com.lanmenia.shareapps.filetransfer.shareit;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Process;

import com.lanmenia.shareapps.filetransfer.shareit.roomdb.AppDataBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import app.data.ExecutorHolder;

/**
 * The device the chooser tests run on (test side only): shared storage, installed apps, and a stand-in for the
 * MediaStore provider under the `media` authority that serves the rows the test adds, with the columns asked for.
 */
public final class ChooserDevice {
    public final Application app = RuntimeEnvironment.getApplication();
    public final File sdcard;

    public ChooserDevice() {
        MediaProvider.ROWS.clear();
        // the previous test's database belongs to the previous application
        drainDisk();
        if (AppDataBase.instance != null) {
            AppDataBase.instance.close();
            AppDataBase.instance = null;
        }
        ShadowEnvironment.addExternalDir("sdcard");
        // the storage volume that holds the app's external files dir (Robolectric's own), where the app scans for APKs
        String files = app.getExternalFilesDirs(null)[0].getPath();
        sdcard = new File(files.substring(0, files.indexOf("Android/data")));
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /** Storage access: on SDK 30+ the app asks for all-files access (AppOps MANAGE_EXTERNAL_STORAGE). */
    public void allowStorage() {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    public void denyStorage() {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
    }

    /** Everything else Send checks: write-settings, location permission and GPS on, Wi-Fi off. */
    public void readyToSend() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ((WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE)).setWifiEnabled(false);
    }

    public File write(String path, int bytes, long modified) throws IOException {
        return write(new File(sdcard, path), bytes, modified);
    }

    static File write(File file, int bytes, long modified) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        file.setLastModified(modified);
        return file;
    }

    /** A non-system launcher app whose APK is a file of the given size. */
    public void installApp(String packageName, String label, int apkBytes) throws IOException {
        shadowOf(app.getPackageManager()).setApplicationIcon(packageName, new android.graphics.drawable.ColorDrawable(0xff3366cc));
        // installed APKs live outside shared storage, where the packages scan does not look
        File apk = write(new File(app.getDataDir(), "apps/" + packageName + ".apk"), apkBytes, 0);
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /** A MediaStore row ("audio", "images" or "video") for a file written on the storage. */
    public File addMedia(String kind, int id, String path, int bytes, long taken, String album) throws IOException {
        File file = write(path, bytes, taken);
        Map<String, Object> row = new HashMap<>();
        row.put("_id", id);
        row.put("_data", file.getPath());
        row.put("_display_name", file.getName());
        row.put("title", file.getName());
        row.put("_size", (long) bytes);
        row.put("datetaken", taken);
        row.put("duration", 1000);
        row.put("album", album);
        row.put("is_music", 1);
        MediaProvider.ROWS.computeIfAbsent(kind, k -> new ArrayList<>()).add(row);
        return file;
    }

    /** Runs the main looper and the app's background work until the condition holds (10 s at most). */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            drainDisk();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the tasks queued so far on the app's disk executor. */
    public static void drainDisk() {
        try {
            ((ExecutorService) ExecutorHolder.getInstance().diskExecutor).submit(() -> { }).get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Stand-in for the device's MediaStore provider. */
    public static class MediaProvider extends ContentProvider {
        static final Map<String, List<Map<String, Object>>> ROWS = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // content://media/external/<kind>/media
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Map<String, Object> row : ROWS.getOrDefault(uri.getPathSegments().get(1), new ArrayList<>())) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
