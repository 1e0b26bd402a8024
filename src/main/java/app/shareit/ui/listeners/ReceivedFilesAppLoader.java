/*
 * Lists a folder, named after the app's name string, inside the app's private files directory.
 * Each file is sorted into one of five lists by MIME type, keyed Images, Audios, Videos, APK and
 * Documents. The new map replaces the activity's pendingFiles. The method returns pendingFiles in
 * every case, so when the folder is missing the caller gets whatever value pendingFiles already
 * held.
 */
package app.shareit.ui.listeners;

import android.net.Uri;

import app.ads2.FileSizeFormatter;
import app.ads2.FileTypes;

import com.lanmenia.shareapps.filetransfer.shareit.R;
import com.lanmenia.shareapps.filetransfer.shareit.activity.ReceivedFilesActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class ReceivedFilesAppLoader implements Callable {
    public final ReceivedFilesActivity activity;

    public ReceivedFilesAppLoader(ReceivedFilesActivity receivedFilesActivity) {
        this.activity = receivedFilesActivity;
    }

    @Override
    public final Object call() {
        boolean z;
        ReceivedFilesActivity receivedFilesActivity = this.activity;
        int i = ReceivedFilesActivity.DEFAULT_POSITION;
        Objects.requireNonNull(receivedFilesActivity);
        // The path is the activity's filesDir, a separator and the app name string, so renaming
        // that string resource changes which folder is read.
        File file = new File(receivedFilesActivity.mActivity.getFilesDir() + File.separator + receivedFilesActivity.activity.getResources().getString(R.string.app_name));
        if (file.exists()) {
            ReceivedFilesActivity receivedFilesActivity2 = receivedFilesActivity.mActivity;
            HashMap hashMap = new HashMap();
            ArrayList arrayList = new ArrayList();
            ArrayList arrayList2 = new ArrayList();
            ArrayList arrayList3 = new ArrayList();
            ArrayList arrayList4 = new ArrayList();
            ArrayList arrayList5 = new ArrayList();
            File[] listFiles = file.listFiles();
            // listFiles returns null when the path is not a readable directory. The map is still
            // stored then, with five empty lists.
            if (listFiles != null) {
                for (File file2 : listFiles) {
                    file2.getName().toLowerCase();
                    // A file is sorted only if two MIME lookups succeed: one with a URI parsed
                    // from the absolute path, and one with FileTypes.pathUri. A null from the
                    // first or an empty result from the second skips the file.
                    if (FileSizeFormatter.getMimeType(receivedFilesActivity2, Uri.parse(file2.getAbsoluteFile().toString()), file2.getAbsolutePath()) == null || FileSizeFormatter.getMimeType(receivedFilesActivity2, FileTypes.pathUri(file2), file2.getAbsolutePath()).isEmpty()) {
                        z = false;
                    } else {
                        z = true;
                    }
                    if (z) {
                        // Order decides the bucket. Video is tested before image and audio, and
                        // the APK type before "application", so a file matching both lands only in
                        // APK. A file matching none of the five goes in no list.
                        if (FileTypes.hasMimeType(file2, receivedFilesActivity2, FileTypes.pathUri(file2), "video")) {
                            arrayList5.add(file2);
                        } else if (FileTypes.hasMimeType(file2, receivedFilesActivity2, FileTypes.pathUri(file2), "image")) {
                            arrayList.add(file2);
                        } else if (FileTypes.hasMimeType(file2, receivedFilesActivity2, FileTypes.pathUri(file2), "audio")) {
                            arrayList2.add(file2);
                        } else if (FileTypes.hasMimeType(file2, receivedFilesActivity2, FileTypes.pathUri(file2), "application/vnd.android.package-archive")) {
                            arrayList3.add(file2);
                        } else if (FileTypes.hasMimeType(file2, receivedFilesActivity2, FileTypes.pathUri(file2), "application")) {
                            arrayList4.add(file2);
                        }
                    }
                }
            }
            // All five keys are always present, even when a list is empty.
            hashMap.put("Images", arrayList);
            hashMap.put("Audios", arrayList2);
            hashMap.put("Videos", arrayList5);
            hashMap.put("APK", arrayList3);
            hashMap.put("Documents", arrayList4);
            receivedFilesActivity.pendingFiles = hashMap;
        }
        return receivedFilesActivity.pendingFiles;
    }
}
