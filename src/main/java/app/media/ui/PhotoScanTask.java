/*
 * Builds the photo list for PhotosFragment when called as a Callable, usually off the UI thread.
 * It queries MediaStore's external images, turns each row into a Photos-category DocumentItem and
 * returns them sorted by PhotoDateComparator. For every row it also submits an IntKeyLookupTask,
 * with the item and its numeric id, to the shared disk executor, so those tasks can still be
 * running after call() returns.
 */
package app.media.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanmenia.shareapps.filetransfer.shareit.fragments.PhotosFragment;

import app.ads2.AppUtils;
import app.ads2.IntKeyLookupTask;
import app.ads2.PhotoDateComparator;
import app.ads2.MediaScanner;
import app.category.FileCategory;
import app.data.ExecutorHolder;
import app.model.DocumentItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Scans external images from MediaStore in descending date-taken order into DocumentItems, then
 * re-sorts them with PhotoDateComparator.
 */
public final class PhotoScanTask implements Callable<List<DocumentItem>> {
    public final PhotosFragment.PhotosArgHolder scanner;

    public PhotoScanTask(PhotosFragment.PhotosArgHolder scanner) {
        this.scanner = scanner;
    }

    @Override
    public final List<DocumentItem> call() {
        Context context = scanner.fragment.activity;
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        List<DocumentItem> datas = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(uri, MediaScanner.fileProjection, null, null, "LOWER (datetaken) DESC");

        // A count of zero skips both the loop and the sort, so an empty list is returned, and the
        // cursor is still closed.
        int lastCount = cursor.getCount();

        if(lastCount != 0) {
            try {
                // A fresh cursor sits before the first row, so moveToFirst is needed before the
                // do-while reads anything.
                cursor.moveToFirst();
                do {
                    DocumentItem item = new DocumentItem();
                    item.displayName = cursor.getString((cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)));
                    item.path = cursor.getString((cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
                    item.size = cursor.getLong((cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)));
                    int id = cursor.getInt((cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID)));
                    item.id = String.valueOf(id);
                    // The item's content URI is the images URI with the row id appended; id 42
                    // gives the images URI followed by /42.
                    Uri fileUri = Uri.withAppendedPath(uri, String.valueOf(id));
                    item.uri = fileUri.toString();
                    item.type = FileCategory.Photos.value;
                    File f = new File(item.path);
                    long dateTaken = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_TAKEN));
                    // dateTaken is used only when it equals the file's last-modified time, so
                    // either branch yields that time; a missing file gives 0 from lastModified.
                    item.date = f.lastModified() == dateTaken ? AppUtils.toDate(dateTaken) : AppUtils.toDate(f.lastModified());
                    ExecutorHolder.getInstance().diskExecutor.execute(new IntKeyLookupTask(item, id));
                    datas.add(item);
                }
                while (cursor.moveToNext());
            }catch (Exception e){
                // An exception stops reading further rows but keeps the items built so far, which
                // are still sorted and returned.
                e.printStackTrace();
            }
            // PhotoDateComparator sets the final order, replacing the order from the query.
            Collections.sort(datas, PhotoDateComparator.INSTANCE);
        }
        cursor.close();

        return datas;

    }
}
