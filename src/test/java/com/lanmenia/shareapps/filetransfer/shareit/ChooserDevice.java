package com.lanmenia.shareapps.filetransfer.shareit;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.*;
import android.content.pm.*;
import android.database.*;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Process;

import com.lanmenia.shareapps.filetransfer.shareit.roomdb.AppDataBase;

import java.io.*;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import app.data.ExecutorHolder;

/** The chooser tests' device: storage, installed apps, and a stand-in MediaStore provider serving the test's rows. */
public final class ChooserDevice {
    public final Application app = RuntimeEnvironment.getApplication();
    public final File sdcard;

    public ChooserDevice() throws Exception {
        MediaProvider.ROWS.clear();
        MediaProvider.SERVED.clear();
        onDisk(() -> null);
        if (AppDataBase.instance != null) { // The previous test's database belongs to the previous application.
            AppDataBase.instance.close();
            AppDataBase.instance = null;
        }
        ShadowEnvironment.addExternalDir("sdcard");
        // The volume that holds the app's external files dir, where the app looks for APK files.
        String files = app.getExternalFilesDirs(null)[0].getPath();
        sdcard = new File(files.substring(0, files.indexOf("Android/data")));
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /** All-files access (AppOps MANAGE_EXTERNAL_STORAGE): the app's storage permission. */
    public void storage(boolean allowed) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** The rest of what Send checks: write-settings, location permission and GPS on, Wi-Fi off. */
    public void readyToSend() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
    }

    static File write(File file, int bytes, long modified) throws IOException {
        file.getParentFile().mkdirs();
        java.nio.file.Files.write(file.toPath(), new byte[bytes]);
        file.setLastModified(modified);
        return file;
    }

    /** A non-system launcher app; its APK lies outside shared storage. */
    public void installApp(String packageName, CharSequence label, int apkBytes) throws IOException {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.publicSourceDir = write(new File(app.getDataDir(), packageName + ".apk"), apkBytes, 0).getPath();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        pm.setApplicationIcon(packageName, new ColorDrawable(0xff3366cc));
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
    }

    /** A file on storage and its MediaStore row ("audio", "images" or "video"). */
    public File addMedia(String kind, int id, String path, int bytes, long taken, String album) throws IOException {
        File file = write(new File(sdcard, path), bytes, taken);
        Map<String, Object> row = new HashMap<>(Map.of("_id", id, "_data", file.getPath(), "_display_name", file.getName(),
                "_size", (long) bytes, "datetaken", taken, "duration", 1000));
        row.put("album", album);
        MediaProvider.ROWS.computeIfAbsent(kind, k -> new ArrayList<>()).add(row);
        return file;
    }

    /** Runs the main looper and the app's background work until the condition holds (10 s at most). */
    public static void await(String what, BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10_000; ; ) {
            try {
                onDisk(() -> null);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (condition.getAsBoolean()) {
                    return;
                }
                Thread.sleep(10);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
        }
    }

    /** Runs on the app's disk executor after what is queued there (Room refuses the main thread). */
    public static <T> T onDisk(Callable<T> work) throws Exception {
        return ((ExecutorService) ExecutorHolder.getInstance().diskExecutor).submit(work).get(10, TimeUnit.SECONDS);
    }

    /** Stand-in for the device's MediaStore provider. */
    public static class MediaProvider extends ContentProvider {
        static final Map<String, List<Map<String, Object>>> ROWS = new HashMap<>();
        /** Every cursor handed out, to see that the app closes them. */
        static final List<Cursor> SERVED = new CopyOnWriteArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection); // content://media/external/<kind>/media
            SERVED.add(cursor);
            for (Map<String, Object> row : ROWS.getOrDefault(uri.getPathSegments().get(1), List.of())) {
                MatrixCursor.RowBuilder values = cursor.newRow();
                for (String column : projection) {
                    values.add(row.get(column));
                }
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
