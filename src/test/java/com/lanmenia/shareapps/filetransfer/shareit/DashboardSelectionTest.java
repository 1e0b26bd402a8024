/*
 * Robolectric tests that drive DashboardActivity's four tabs on a device that ChooserDevice builds
 * with installed apps, an APK file, and audio, image and video media rows. They check which header
 * and item rows each list shows, and how ticking items or group headers changes the shown count,
 * the total size and the rows stored in the database. They also check where Send and Back lead.
 * Each test launches the activity, opens a tab the way the user does through page() and list(),
 * and then waits with await until the asynchronously loaded rows or the count text match. The
 * selection on disk is read through stored(), which runs its DAO call inside onDisk.
 */
package com.lanmenia.shareapps.filetransfer.shareit;

import static com.lanmenia.shareapps.filetransfer.shareit.ChooserDevice.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.text.SpannedString;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenia.shareapps.filetransfer.shareit.activity.*;
import com.lanmenia.shareapps.filetransfer.shareit.fragments.*;
import com.lanmenia.shareapps.filetransfer.shareit.roomdb.AppDataBase;
import com.lanmenia.shareapps.filetransfer.shareit.ui.dashboard.DashboardActivity;

import java.io.File;
import java.util.*;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

import adapters.AppsAdapter;
import adapters.GalleryAdapter;
import adapters.MediaAdapter;
import adapters.SongsAdapter;
import app.category.FileCategory;
import app.data.RootFileDao;
import app.model.*;
import app.prefs.PreferenceStore;

/** Choosing files to send on DashboardActivity's four tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp") // A tall screen, so that every row of a list is laid out.
public class DashboardSelectionTest {
    /**
     * GregorianCalendar months are zero-based, so month 2 is March: DAY1 and DAY2 are noon on 1
     * and 5 March 2024 in the default zone, which is why the headers read "01 Mar 2024" and "05
     * Mar 2024".
     */
    static final long DAY1 = new GregorianCalendar(2024, 2, 1, 12, 0).getTimeInMillis();
    static final long DAY2 = new GregorianCalendar(2024, 2, 5, 12, 0).getTimeInMillis();
    /**
     * Built afresh before every test, so files added or removed in one test never reach another.
     */
    ChooserDevice device;

    @Before
    public void device() throws Exception {
        device = new ChooserDevice();
        // Storage is granted here; the send test flips it to false to reach the permission screen.
        device.storage(true);
        device.installApp("org.example.alpha", "Alpha", 3000);
        // The apps tab lists this package under "Popular Apps", while Alpha falls under "All
        // Apps".
        device.installApp("com.whatsapp", "Chat", 5000);
        // Only shown once the apps page switches to APK files on storage.
        write(new File(device.sdcard, "Download/tool.apk"), 7000, DAY1);
        String[] songs = {"one", "two", "three"}, albums = {"Rock", "Jazz", "Rock"};
        for (int i = 0; i < 3; i++) {
            // 1000 << i gives sizes 1000, 2000 and 4000 for one, two and three; albums Rock, Jazz,
            // Rock group them as Rock (one, three) and Jazz (two).
            device.addMedia("audio", i + 1, "Music/" + songs[i] + ".mp3", 1000 << i, DAY1, albums[i]);
        }
        // Ids 11 to 14 become p11 to p14, so the 05 Mar group holds p12 (20000) and p14 (50000),
        // the sizes behind 1000 + 20000 + 50000 further down.
        int[] photoSizes = {10000, 20000, 30000, 50000};
        for (int i = 0; i < 4; i++) { // Days 1, 2, 1, 2.
            device.addMedia("images", 11 + i, "DCIM/p1" + (i + 1) + ".jpg", photoSizes[i], i % 2 == 0 ? DAY1 : DAY2, null);
        }
        device.addMedia("video", 21, "Movies/v21.mp4", 100000, DAY1, null);
        device.addMedia("video", 22, "Movies/v22.mp4", 200000, DAY2, null);
    }

    @Test
    public void eachTabListsTheDevicesFilesUnderTheirHeaders() {
        DashboardActivity dashboard = launch();
        List<String> tabs = new ArrayList<>();
        // Each tab's title sits in its custom view, not in the tab's own text.
        for (int i = 0; i < 4; i++) {
            tabs.add(((TextView) dashboard.tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tabItemText)).getText().toString());
        }
        assertEquals(asList("Apps", "Songs", "Photos", "Videos"), tabs);
        assertNotEquals(View.VISIBLE, dashboard.findViewById(R.id.ad_attribution).getVisibility()); // No ad, no "Ad" badge.

        RecyclerView apps = list(dashboard, 0, R.id.recycle_apps);
        awaitRows(apps, () -> rows(apps).contains("Alpha") && rows(apps).contains("Chat"));
        // Chat sits directly under "Popular Apps", and Alpha comes after the "All Apps" header.
        List<String> shown = rows(apps); // Groups in reverse order of first appearance.
        assertEquals(shown.indexOf("Popular Apps"), shown.indexOf("Chat") - 1);
        assertTrue(shown.indexOf("Popular Apps") < shown.indexOf("All Apps") && shown.indexOf("All Apps") < shown.indexOf("Alpha"));
        page(dashboard, 0).getView().findViewById(R.id.tv_package).performClick(); // APK files on storage
        awaitRows(apps, () -> rows(apps).equals(asList("Packages", "tool.apk")));

        RecyclerView songs = list(dashboard, 1, R.id.rv_songs);
        // Groups keep the order in which their album first appears, with songs in id order inside
        // each group.
        awaitRows(songs, () -> rows(songs).equals(asList("Rock", "one.mp3", "three.mp3", "Jazz", "two.mp3")));
        RecyclerView photos = list(dashboard, 2, R.id.rv_photos);
        // Newest day first; inside a day, ids run in ascending order.
        awaitRows(photos, () -> rows(photos).equals(asList("05 Mar 2024", "p12.jpg", "p14.jpg", "01 Mar 2024", "p11.jpg", "p13.jpg")));
        RecyclerView videos = list(dashboard, 3, R.id.rv_videos);
        awaitRows(videos, () -> rows(videos).equals(asList("05 Mar 2024", "v22.mp4", "01 Mar 2024", "v21.mp4")));
    }

    @Test
    public void songsGroupByTheirShortenedAlbumName() throws Exception {
        // Album names are cut to 9 characters: these two albums fall into one group.
        device.addMedia("audio", 4, "Music/four.mp3", 500, DAY1, "Greatest Hits Vol 1");
        // Only the case of its first letter and its last digit differ from the album above.
        device.addMedia("audio", 5, "Music/five.mp3", 500, DAY1, "greatest Hits Vol 2");
        DashboardActivity dashboard = launch();
        RecyclerView songs = list(dashboard, 1, R.id.rv_songs);
        // Eight rows: the earlier two headers and three songs, plus one new header and two new
        // songs.
        awaitRows(songs, () -> rows(songs).size() == 8);
        // The first 9 characters "Greatest " plus "..." give "Greatest ...", and the lower-case
        // "greatest " name still joins that group.
        assertEquals(asList("Rock", "one.mp3", "three.mp3", "Jazz", "two.mp3", "Greatest ...", "four.mp3", "five.mp3"), rows(songs));
    }

    @Test
    public void anAppWithAStyledLabelAndAVideoOfNoSizeAreListedToo() throws Exception {
        // A SpannedString label rather than a plain String.
        device.installApp("org.example.beta", new SpannedString("Beta"), 2000);
        // A video of size 0 bytes.
        device.addMedia("video", 23, "Movies/v23.mp4", 0, DAY2, null);
        DashboardActivity dashboard = launch();
        RecyclerView apps = list(dashboard, 0, R.id.recycle_apps);
        awaitRows(apps, () -> rows(apps).contains("Alpha") && rows(apps).contains("Beta"));
        RecyclerView videos = list(dashboard, 3, R.id.rv_videos);
        awaitRows(videos, () -> rows(videos).equals(asList("05 Mar 2024", "v22.mp4", "v23.mp4", "01 Mar 2024", "v21.mp4")));
        row(videos, "v23.mp4").findViewById(R.id.selectionRb).performClick();
        awaitCount(dashboard, "1");
        // The stored id is the media id the video was added under.
        assertEquals("23", stored().get(0).getId());
    }

    @Test
    public void tickingEachGroupOfATabShowsItAllTickedAndUntickingOneGroupKeepsTheOthers() {
        DashboardActivity dashboard = launch();
        Object[][] tabs = { // Tab, list, its two groups, how many files each holds, a file of the second.
                {0, R.id.recycle_apps, "Popular Apps", 1, "All Apps", 2, "Alpha"}, // This app is listed too.
                {1, R.id.rv_songs, "Rock", 2, "Jazz", 1, "two.mp3"},
                {2, R.id.rv_photos, "05 Mar 2024", 2, "01 Mar 2024", 2, "p11.jpg"},
                {3, R.id.rv_videos, "05 Mar 2024", 1, "01 Mar 2024", 1, "v21.mp4"}};
        // Selections made on earlier tabs stay, so the expected count carries over: apps give 1,
        // 3, then 2; songs 4, 5, then 3; photos 5, 7, then 5; videos 6, 7, then 6.
        int count = 0;
        for (Object[] tab : tabs) {
            RecyclerView list = list(dashboard, (int) tab[0], (int) tab[1]);
            View page = page(dashboard, (int) tab[0]).getView();
            awaitRows(list, () -> rows(list).contains(tab[4]));
            // first is the size of the first group and all the size of both groups; for apps that
            // is 1 and 3.
            int first = (int) tab[3], all = first + (int) tab[5];
            // Ticking a header adds every file of its group.
            row(list, (String) tab[2]).findViewById(R.id.rb_apps_selected).performClick();
            awaitCount(dashboard, String.valueOf(count + first));
            row(list, (String) tab[4]).findViewById(R.id.rb_apps_selected).performClick();
            awaitCount(dashboard, String.valueOf(count + all));
            for (int i = 0; i < 2; i++) { // One file off and on again: each tab redraws its radios on such a tap.
                row(list, (String) tab[6]).findViewById(R.id.selectionRb).performClick();
            }
            // Waits until the first rb_apps_selected view found in the page is visible.
            await("all ticked on tab " + tab[0], () -> page.findViewById(R.id.rb_apps_selected).getVisibility() == View.VISIBLE);
            assertEquals(all, selected(list.getAdapter()).size());
            // Unticking the first header should drop only that group's files.
            row(list, (String) tab[2]).findViewById(R.id.rb_apps_unselected).performClick();
            awaitCount(dashboard, String.valueOf(count + all - first));
            assertEquals(all - first, selected(list.getAdapter()).size());
            // What remains ticked on this tab, for example 3 - 1 = 2 for apps.
            count += all - first;
        }
    }

    @Test
    public void theSelectionRoundTripsThroughTheDatabase() throws Exception {
        // Fields set by hand; the comment above gives the reason.
        AppItem app = new AppItem(); // As the loaders fill them.
        app.packageName = "org.example.alpha";
        app.size = 3000;
        app.uri = "file:///data/app/a.apk";
        MediaItem song = new MediaItem();
        song.id = "1";
        song.path = "/sdcard/one.mp3";
        song.type = FileCategory.Songs.value;
        // All DAO calls run inside onDisk, which hands back the list the block builds.
        List<Object> seen = onDisk(() -> {
            RootFileDao dao = AppDataBase.getInstance().rootFileDao();
            dao.insertFile(app);
            AppDataBase.getInstance().rootFileDao().insertFile(song);
            dao.insertFile(song); // The same id again is ignored.
            // Two existence flags and the number of stored songs: true, true and 1 are expected.
            List<Object> r = new ArrayList<>(asList(dao.existsByPackageId(app.packageName), AppDataBase.getInstance().rootFileDao()
                    .existsByMediaId("1"), dao.getFilesByType(FileCategory.Songs.value).size()));
            // Per stored file: its id, path, uri and size, app first, then song.
            for (FileItem item : dao.getAllFiles()) {
                r.addAll(asList(item.getId(), item.getPath(), item.uri, item.getSize()));
            }
            // After removing the app, one file is left; after removing the song, its id no longer
            // exists.
            dao.deleteByPackageId(app.packageName);
            r.add(dao.getAllFiles().size());
            dao.deleteByMediaId("1");
            r.add(dao.existsByMediaId("1"));
            return r;
        });
        // The app's id is its package name with a null path; the song has a null uri and size 0.
        assertEquals(asList(true, true, 1, "org.example.alpha", null, "file:///data/app/a.apk", 3000L, "1", "/sdcard/one.mp3",
                null, 0L, 1, false), seen);
        assertEquals(FileCategory.Songs, FileCategory.lookup.get(song.type)); // The stored type reads back as its category.
    }

    @Test
    public void tickingCountsTheSelectionUntickingUpdatesItAndBackClearsIt() throws Exception {
        DashboardActivity dashboard = launch();
        RecyclerView songs = list(dashboard, 1, R.id.rv_songs);
        awaitRows(songs, () -> rows(songs).contains("one.mp3"));
        View song = row(songs, "one.mp3"); // A grid cell a quarter of the list wide.
        assertTrue(song.findViewById(R.id.tv_audio_name).getWidth() > 0 && song.findViewById(R.id.tv_audio_size).getWidth() > 0);
        // The tap goes to the list as touch events, through the helper below, rather than
        // performClick.
        tap(songs, song.findViewById(R.id.selectionRb));
        awaitCount(dashboard, "1");
        assertEquals(View.VISIBLE, dashboard.sendFilesView.getVisibility());

        RecyclerView photos = list(dashboard, 2, R.id.rv_photos);
        awaitRows(photos, () -> rows(photos).contains("p14.jpg"));
        // Ticking the header adds p12 and p14: 1 song + 2 photos = 3.
        row(photos, "05 Mar 2024").findViewById(R.id.rb_apps_selected).performClick();
        awaitCount(dashboard, "3");
        // one.mp3 (1000) plus p12 (20000) and p14 (50000).
        assertEquals(1000 + 20000 + 50000, dashboard.totalSize);
        // The header shows how many of its files are ticked, with a trailing space.
        assertEquals("05 Mar 2024 (2/2 selected) ", row(photos, "05 Mar 2024").<TextView>findViewById(R.id.tv_header).getText().toString());

        // Unticking p14 takes 50000 off the total and one row off the database.
        row(photos, "p14.jpg").findViewById(R.id.selectionRb).performClick();
        awaitCount(dashboard, "2");
        assertEquals(1000 + 20000, dashboard.totalSize);
        assertEquals(2, stored().size());
        tap(songs, row(songs, "one.mp3").findViewById(R.id.selectionRb)); // A second tap unticks the song.
        awaitCount(dashboard, "1");

        dashboard.onBackPressed(); // Clears the selection and redraws the lists.
        await("bar hidden", () -> dashboard.sendFilesView.getVisibility() == View.GONE);
        assertEquals(0, stored().size());
        assertFalse(dashboard.isFinishing());
        // The list is looked up again, since Back redraws it.
        RecyclerView redrawn = list(dashboard, 2, R.id.rv_photos);
        awaitRows(redrawn, () -> rows(redrawn).contains("p12.jpg"));
        assertFalse(row(redrawn, "p12.jpg").<RadioButton>findViewById(R.id.selectionRb).isChecked());
        // With nothing ticked, the header drops its "(n/m selected)" part.
        assertEquals("05 Mar 2024", row(redrawn, "05 Mar 2024").<TextView>findViewById(R.id.tv_header).getText().toString());
    }

    @Test
    public void sendOpensTheHotspotOrThePermissionScreenOrReturnsToTheSession() throws Exception {
        device.readyToSend();
        DashboardActivity dashboard = launch();
        RecyclerView apps = list(dashboard, 0, R.id.recycle_apps);
        awaitRows(apps, () -> rows(apps).contains("Alpha"));
        // Clicking the whole app row ticks it as well.
        row(apps, "Alpha").performClick();
        awaitCount(dashboard, "1");
        dashboard.sendFileButton.performClick();
        // With storage granted, Send opens the hotspot screen.
        assertEquals(CreateHotspotActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        device.storage(false);
        dashboard.sendFileButton.performClick();
        Intent denied = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(PermissionDialogActivity.class.getName(), denied.getComponent().getClassName());
        // The permission screen is told where it came from through the "From" extra.
        assertEquals("Generate QR", denied.getStringExtra("From"));

        new PreferenceStore(device.app).setDeviceConnected(true); // In a session, Back clears and Send goes back.
        dashboard.onBackPressed();
        assertEquals(0, stored().size());
        assertFalse(dashboard.isFinishing());
        // In a session Send only finishes the dashboard; no activity is started.
        dashboard.sendFileButton.performClick();
        assertTrue(dashboard.isFinishing());
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void aTabWithNothingShowsItsEmptyView() {
        // Removing a media type's rows leaves that tab with nothing to list.
        ChooserDevice.MediaProvider.ROWS.remove("video");
        ChooserDevice.MediaProvider.ROWS.remove("images");
        DashboardActivity dashboard = launch();
        View videos = page(dashboard, 3).getView(), photos = page(dashboard, 2).getView();
        await("empty view", () -> videos.findViewById(R.id.lay_no_file_found).getVisibility() == View.VISIBLE);
        await("empty photos", () -> photos.findViewById(R.id.lay_no_file_found).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, videos.findViewById(R.id.ll_container).getVisibility());
        assertEquals(View.GONE, page(dashboard, 1).getView().findViewById(R.id.lay_no_file_found).getVisibility());
        // Songs still have rows, so three cursors are served in all.
        assertEquals(3, ChooserDevice.MediaProvider.SERVED.size()); // Songs, photos and videos, each cursor closed.
        assertTrue(ChooserDevice.MediaProvider.SERVED.stream().allMatch(Cursor::isClosed));
    }

    /**
     * Any adapter that is not an apps, songs or gallery adapter is cast to MediaAdapter.
     */
    static List<?> selected(RecyclerView.Adapter<?> adapter) {
        return adapter instanceof AppsAdapter ? ((AppsAdapter) adapter).getSelectedItems() : adapter instanceof SongsAdapter
                ? ((SongsAdapter) adapter).getSelectedItems() : adapter instanceof GalleryAdapter
                ? ((GalleryAdapter) adapter).getSelectedItems() : ((MediaAdapter) adapter).getSelectedItems();
    }

    /**
     * Object varargs, so expected rows and mixed values compare by List.equals against any list.
     */
    static List<Object> asList(Object... values) {
        return Arrays.asList(values);
    }

    static DashboardActivity launch() {
        // setup() runs the activity through create, start, resume and becoming visible.
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    static void awaitCount(DashboardActivity dashboard, String count) {
        // Matches the count text exactly, so "1" does not match "10".
        await(count + " selected", () -> count.equals(dashboard.fileCountText.getText().toString()));
    }

    static void awaitRows(RecyclerView list, BooleanSupplier condition) {
        try {
            await("rows", condition);
        } catch (AssertionError e) {
            // On a timeout, the rows then shown are put in the failure message.
            throw new AssertionError("rows shown: " + rows(list), e);
        }
    }

    /** A finger's tap on the middle of a view in the list, given to the list as the screen does. */
    static void tap(RecyclerView list, View view) {
        // Positions in the window, made relative to the list, so x and y address the view's middle
        // in list coordinates.
        int[] at = new int[2], origin = new int[2];
        view.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        float x = at[0] - origin[0] + view.getWidth() / 2f, y = at[1] - origin[1] + view.getHeight() / 2f;
        // Down and up share one down time, with the up 50 ms later.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static List<FileItem> stored() throws Exception {
        return onDisk(() -> AppDataBase.getInstance().rootFileDao().getAllFiles());
    }

    /** Opens tab i as the user does and returns its fragment once its view is there. */
    static Fragment page(DashboardActivity dashboard, int i) {
        dashboard.tabLayout.getTabAt(i).view.performClick(); // The pager now holds page i.
        // Asks the pager's adapter for the fragment at position i.
        Fragment page = (Fragment) dashboard.tabAdapter.instantiateItem(dashboard.viewPager, i);
        await("tab " + i, () -> page.getView() != null);
        return page;
    }

    static RecyclerView list(DashboardActivity dashboard, int tab, int id) {
        return page(dashboard, tab).getView().findViewById(id);
    }

    /** What each row of the list shows: a header's title or an item's name. */
    static List<String> rows(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        // Each child is searched for the four text views a header, song, photo or app row may
        // hold.
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : new int[]{R.id.tv_header, R.id.tv_audio_name, R.id.tv_photo_name, R.id.txt_app_name}) {
                TextView view = list.getChildAt(i).findViewById(id);
                if (view != null) {
                    // Cuts off a suffix such as " (2/2 selected) ", so "05 Mar 2024 (2/2 selected)
                    // " becomes "05 Mar 2024".
                    texts.add(view.getText().toString().split(" \\(")[0]);
                }
            }
        }
        return texts;
    }

    static View row(RecyclerView list, String text) {
        // Relies on each child yielding exactly one text, so that a text's index is also its child
        // index.
        int i = rows(list).indexOf(text);
        assertTrue("no row " + text + " in " + rows(list), i >= 0);
        return list.getChildAt(i);
    }
}
