/*
 * Queries the device's external audio store for music rows sorted by title and returns them as a
 * list of MediaItem objects tagged with the songs category. Each item gets its name, path, size,
 * media id, a content URI built from that id, and a shortened album name. For every item a
 * LongKeyLookupTask is also handed to the disk executor, so that work runs apart from this call.
 */
package app.media.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanmenia.shareapps.filetransfer.shareit.fragments.SongsFragment;
import app.ads2.LongKeyLookupTask;
import app.ads2.MediaScanner;
import app.category.FileCategory;
import app.data.ExecutorHolder;
import app.model.MediaItem;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class SongsLoader implements Callable {
    public final SongsFragment.SongsArgHolder host;

    public SongsLoader(SongsFragment.SongsArgHolder host) {
        this.host = host;
    }

    @Override
    public final Object call() {
        Context context = this.host.fragment.activity;
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        ArrayList filesList = new ArrayList();
        // The selection keeps only rows flagged as music, and LOWER makes the title order ignore
        // case.
        Cursor cusror = context.getContentResolver().query(uri, MediaScanner.audioProjection, "is_music != 0", null, "LOWER (title) ASC");
        if (cusror.getCount() != 0) {
            try {
                cusror.moveToFirst();
                do {
                    MediaItem fileObject = new MediaItem();
                    fileObject.name = cusror.getString(cusror
                            .getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                    fileObject.path = cusror.getString(cusror
                            .getColumnIndex(MediaStore.Audio.Media.DATA));
                    fileObject.size = cusror.getLong(cusror
                            .getColumnIndex(MediaStore.Audio.Media.SIZE));

                    long j = cusror.getLong(cusror
                            .getColumnIndex(MediaStore.Audio.Media._ID));
                    fileObject.id = String.valueOf(j);
                    // Appending the row id to the collection URI gives the content URI of that one
                    // track.
                    fileObject.uri = Uri.withAppendedPath(uri, String.valueOf(j)).toString();
                    fileObject.type = FileCategory.Songs.value;
                    String albumName = cusror.getString(cusror.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                    // Names over ten characters keep their first nine plus an ellipsis, so a
                    // seventeen-character name becomes nine characters and three dots; the first
                    // letter is then uppercased.
                    if (albumName.length() > 10) {
                        albumName = albumName.substring(0, 9) + "...";
                    }
                    fileObject.albumName = albumName.substring(0, 1).toUpperCase() + albumName.substring(1);

                    ExecutorHolder.getInstance().diskExecutor.execute(new LongKeyLookupTask(fileObject, j));
                    filesList.add(fileObject);

                } while (cusror.moveToNext());
            } catch (Exception e) {
                // Any exception ends the loop, but the items already added are still returned.
                e.printStackTrace();
            }
        }
        // Reached on every path, including a query with no rows and a loop ended by an exception.
        cusror.close();
        return filesList;
    }
}
