/*
 * Finds APK files by walking a directory tree and turns each one into an AppItem for the Apps
 * category. It also holds shared column projections for MediaStore queries and a size format.
 * scanDirectory recurses and filters files. addApkFile builds the item, appends it to the caller's
 * list, and hands the item with its file to FileRecordLookupTask on the disk executor.
 */
package app.ads2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

import com.lanmenia.shareapps.filetransfer.shareit.R;

import app.category.FileCategory;
import app.data.ExecutorHolder;
import app.model.AppItem;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class MediaScanner {

    /**
     * Prints up to two decimals and drops trailing zeros: 1.5 gives "1.5" and 2.0 gives "2".
     */
    public static final DecimalFormat sizeFormat = new DecimalFormat("#.##");
    /**
     * Column order here fixes the indices a cursor over this projection returns; the same holds
     * for the two arrays below.
     */
    @SuppressLint("InlinedApi")
    public static final String[] fileProjection = new String[]{
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns.BUCKET_ID,
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATE_TAKEN
    };

    @SuppressLint("InlinedApi")
    public static final String[] audioProjection = new String[]{
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Audio.Media.BUCKET_ID,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.MediaColumns.DATE_TAKEN, MediaStore.Audio.AlbumColumns.ARTIST
    };

    @SuppressLint("InlinedApi")
    public static final String[] mediaProjection = new String[]{
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.ALBUM,
            MediaStore.Video.Media.DATE_TAKEN,
            MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION
    };


    @SuppressLint("UseCompatLoadingForDrawables")
    public static void addApkFile(Context context, File apk, ArrayList<AppItem> arrayList) {
        // The suffix test is case-sensitive, so a name ending in ".APK" is skipped.
        if (apk.getName().endsWith(".apk")) {
            AppItem fileItem = new AppItem();
            fileItem.group = context.getResources().getString(R.string.packages);
            fileItem.packageName = apk.getName();

            fileItem.icon = ContextCompat.getDrawable(context, R.drawable.ic_storage_app);
            fileItem.title = apk.getName();
            fileItem.size = apk.length();
            fileItem.name = apk.getName();
            fileItem.uri = apk.toURI().toString();
            fileItem.type = FileCategory.Apps.value;
            fileItem.mimeType = "application/vnd.android.package-archive";


            // The item is added to the list right after this submission, so the task may still be
            // running while the caller reads the list; the task receives the same item instance.
            ExecutorHolder.getInstance().diskExecutor.execute(new FileRecordLookupTask(fileItem, apk));
            arrayList.add(fileItem);
        }
    }

    /**
     * Walks depth-first: each subdirectory is fully walked before later siblings, in listFiles
     * order, which is unspecified. listFiles returns null for unreadable paths or non-directories,
     * and these are skipped.
     */
    public static void scanDirectory(Context context, ArrayList<AppItem> filesList, File root) {
        File[] filesAndDirs = root.listFiles();
        if (filesAndDirs != null) {
            for (File file : filesAndDirs) {
                if (file.isDirectory())
                    scanDirectory(context, filesList, file);
                else {
                    // Names containing a space and empty files are left out before the .apk check.
                    if (!file.getName().contains(" ") && file.length() > 0) {
                        addApkFile(context, file, filesList);
                    }
                }
            }
        }
    }
}
