package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanmenia.shareapps.filetransfer.shareit.ChooserDevice;
import com.lanmenia.shareapps.filetransfer.shareit.roomdb.AppDataBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.category.FileCategory;
import app.model.AppItem;
import app.model.DocumentItem;
import app.model.FileItem;
import app.model.MediaItem;
import app.model.RecordItem;

/** Issue 4's rule: the selection goes into Room's SQLite under the callers' DAO names and reads back as stored. */
@RunWith(RobolectricTestRunner.class)
public class SelectionStoreTest {

    @Test
    public void theSelectionRoundTripsThroughTheDatabase() throws Exception {
        new ChooserDevice(); // a fresh database for this test's application
        // each kind built with the fields its loader sets
        AppItem app = new AppItem();
        app.packageName = "org.example.alpha";
        app.name = "Alpha";
        app.size = 3000;
        app.uri = "file:///data/app/alpha/base.apk";
        app.type = FileCategory.Apps.value;
        MediaItem song = new MediaItem();
        song.id = "1";
        song.name = "one.mp3";
        song.path = "/sdcard/Music/one.mp3";
        song.size = 1000;
        song.type = FileCategory.Songs.value;
        DocumentItem photo = new DocumentItem();
        photo.id = "11";
        photo.path = "/sdcard/DCIM/p11.jpg";
        photo.size = 10000;
        photo.type = FileCategory.Photos.value;
        RecordItem video = new RecordItem();
        video.id = "21";
        video.path = "/sdcard/Movies/v21.mp4";
        video.size = 100000;
        video.type = FileCategory.Videos.value;

        List<Object> seen = onDisk(() -> {
            RootFileDao dao = AppDataBase.getInstance().rootFileDao();
            List<Object> r = new ArrayList<>();
            dao.insertApp(app);
            dao.insert(song);
            AppDataBase.getInstance().itemDao().insert(photo);
            dao.insert(video);
            dao.insert(song); // a second insert of the same id is ignored
            r.add(dao.getAll());
            r.add(dao.containsApp("org.example.alpha"));
            r.add(dao.exists("11"));
            r.add(AppDataBase.getInstance().favoriteDao().isFavorite("1"));
            r.add(dao.getByType(FileCategory.Songs.value).size());
            dao.deleteApp("org.example.alpha");
            dao.delete("11");
            r.add(dao.getAllFiles().size());
            r.add(dao.containsApp("org.example.alpha") || dao.exists("11"));
            dao.deleteAll();
            r.add(dao.getAll().size());
            return r;
        });

        Map<String, FileItem> stored = new HashMap<>();
        for (FileItem item : (List<FileItem>) seen.get(0)) {
            stored.put(item.getId(), item);
        }
        assertEquals(4, stored.size());
        assertEquals(3000, stored.get("org.example.alpha").getSize());
        assertEquals("file:///data/app/alpha/base.apk", stored.get("org.example.alpha").uri);
        assertEquals(FileCategory.Apps.value, stored.get("org.example.alpha").getType());
        assertEquals("/sdcard/Music/one.mp3", stored.get("1").getPath());
        assertEquals("one.mp3", stored.get("1").name);
        assertEquals(10000, stored.get("11").getSize());
        assertEquals("/sdcard/DCIM/p11.jpg", stored.get("11").getPath());
        assertEquals(FileCategory.Videos.value, stored.get("21").getType());
        assertTrue((Boolean) seen.get(1));
        assertTrue((Boolean) seen.get(2));
        assertTrue((Boolean) seen.get(3));
        assertEquals(1, seen.get(4));
        assertEquals(2, seen.get(5));
        assertFalse((Boolean) seen.get(6));
        assertEquals(0, seen.get(7));
    }

    /** Room refuses the main thread: the app runs its queries on the disk executor, and so does the test. */
    static <T> T onDisk(Callable<T> work) throws Exception {
        return ((ExecutorService) ExecutorHolder.getInstance().diskExecutor).submit(work).get(10, TimeUnit.SECONDS);
    }
}
