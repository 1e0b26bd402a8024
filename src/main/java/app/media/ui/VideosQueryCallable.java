/*
 * Builds the device's video list from MediaStore. Each cursor row becomes a RecordItem with a
 * name, path, size, id, content URI, the videos category and a date, and each item gets an
 * IndexLookupTask queued on the disk executor. Rows arrive ordered by date taken, and the finished
 * list is then sorted with VideoDateComparator and returned. An empty cursor gives an empty list.
 */
package app.media.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import app.ads2.AppUtils;
import app.ads2.VideoDateComparator;
import app.ads2.IndexLookupTask;
import app.ads2.MediaScanner;
import app.category.FileCategory;
import app.data.ExecutorHolder;
import app.model.RecordItem;

import com.lanmenia.shareapps.filetransfer.shareit.fragments.VideosFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * Lists device videos from MediaStore, newest first, then re-sorts them with the descending date
 * comparator.
 */
public final class VideosQueryCallable implements Callable {
        public VideosQueryCallable(VideosFragment.VideosArgHolder videosArgHolder) {
            parent = videosArgHolder;
        }
        public final VideosFragment.VideosArgHolder parent;


        @Override
        public final Object call() {
            Context context = parent.fragment.activity;
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            ArrayList arrayList = new ArrayList();
            // The projection must include every column read below, or getColumnIndexOrThrow
            // throws.
            Cursor query = context.getContentResolver().query(uri, MediaScanner.mediaProjection, null, null, "LOWER (datetaken) DESC");
            if (query.getCount() != 0) {
                try {
                    query.moveToFirst();
                    while (true) {
                        RecordItem recordItem = new RecordItem();
                        recordItem.name = query.getString(query.getColumnIndexOrThrow("_display_name"));
                        recordItem.path = query.getString(query.getColumnIndexOrThrow("_data"));
                        recordItem.size = query.getLong(query.getColumnIndexOrThrow("_size"));
                        query.getInt(query.getColumnIndexOrThrow("duration"));
                        int i = query.getInt(query.getColumnIndexOrThrow("_id"));
                        recordItem.id = String.valueOf(i);
                        // Example: row id 42 gives EXTERNAL_CONTENT_URI with "/42" appended.
                        recordItem.uri = Uri.withAppendedPath(uri, String.valueOf(i)).toString();
                        recordItem.type = FileCategory.Videos.value;
                        File file = new File(recordItem.path);
                        long dateTaken = query.getLong(query.getColumnIndexOrThrow("datetaken"));
                        // When the two times match, both branches pass the same value, so the date
                        // always comes from the file's last-modified time.
                        recordItem.date = file.lastModified() == dateTaken ? AppUtils.toDate(dateTaken) : AppUtils.toDate(file.lastModified());
                        // The task runs on the disk executor with the item and its row id, so it
                        // may update the item after this method returns.
                        ExecutorHolder.getInstance().diskExecutor.execute(new IndexLookupTask(recordItem, i));
                        arrayList.add(recordItem);
                        if (!query.moveToNext()) {
                            break;
                        }
                    }
                } catch (Exception e) {
                    // A failure on any row ends the loop, and the rows read before it are kept and
                    // still sorted.
                    e.printStackTrace();
                }
                Collections.sort(arrayList, VideoDateComparator.INSTANCE);
            }
            query.close();
            return arrayList;
        }
    }
