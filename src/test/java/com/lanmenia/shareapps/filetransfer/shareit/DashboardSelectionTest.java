package com.lanmenia.shareapps.filetransfer.shareit;

import static com.lanmenia.shareapps.filetransfer.shareit.ChooserDevice.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenia.shareapps.filetransfer.shareit.activity.CreateHotspotActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.PermissionDialogActivity;
import com.lanmenia.shareapps.filetransfer.shareit.fragments.AppsFragment;
import com.lanmenia.shareapps.filetransfer.shareit.fragments.PhotosFragment;
import com.lanmenia.shareapps.filetransfer.shareit.fragments.SongsFragment;
import com.lanmenia.shareapps.filetransfer.shareit.fragments.VideosFragment;
import com.lanmenia.shareapps.filetransfer.shareit.roomdb.AppDataBase;
import com.lanmenia.shareapps.filetransfer.shareit.ui.dashboard.DashboardActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.data.ExecutorHolder;
import app.model.FileItem;

/** Issue 4: choosing files to send on DashboardActivity's four tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")  // a tall screen, so that every row of a list is laid out
public class DashboardSelectionTest {
    static final long DAY1 = new GregorianCalendar(2024, 2, 1, 12, 0).getTimeInMillis();
    static final long DAY2 = new GregorianCalendar(2024, 2, 5, 12, 0).getTimeInMillis();

    ChooserDevice device;

    @Before
    public void device() throws Exception {
        device = new ChooserDevice();
        device.installApp("org.example.alpha", "Alpha", 3000);
        device.installApp("com.whatsapp", "Chat", 5000);
        device.write("Download/tool.apk", 7000, DAY1);
        device.addMedia("audio", 1, "Music/one.mp3", 1000, DAY1, "Rock");
        device.addMedia("audio", 2, "Music/two.mp3", 2000, DAY1, "Jazz");
        device.addMedia("audio", 3, "Music/three.mp3", 4000, DAY1, "Rock");
        device.addMedia("images", 11, "DCIM/p11.jpg", 10000, DAY1, null);
        device.addMedia("images", 12, "DCIM/p12.jpg", 20000, DAY2, null);
        device.addMedia("images", 13, "DCIM/p13.jpg", 30000, DAY1, null);
        device.addMedia("images", 14, "DCIM/p14.jpg", 50000, DAY2, null);
        device.addMedia("video", 21, "Movies/v21.mp4", 100000, DAY1, null);
        device.addMedia("video", 22, "Movies/v22.mp4", 200000, DAY2, null);
    }

    @Test
    public void eachTabListsTheDevicesFilesUnderTheirHeaders() {
        device.allowStorage();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            tabs.add(((TextView) dashboard.tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tabItemText)).getText().toString());
        }
        assertEquals(Arrays.asList("Apps", "Songs", "Photos", "Videos"), tabs);

        // apps: the two installed apps, the popular one under its own header (groups come in reverse order)
        RecyclerView apps = list(dashboard, 0, R.id.recycle_apps);
        awaitRows("apps listed", apps, () -> rows(apps).contains("Alpha") && rows(apps).contains("Chat"));
        List<String> shown = rows(apps);
        assertTrue(shown.indexOf("Popular Apps") == shown.indexOf("Chat") - 1);
        assertTrue(shown.indexOf("All Apps") < shown.indexOf("Alpha") && shown.indexOf("Popular Apps") < shown.indexOf("All Apps"));
        // the packages view: APK files found on storage
        page(dashboard, 0).getView().findViewById(R.id.tv_package).performClick();
        awaitRows("packages listed", apps, () -> rows(apps).equals(Arrays.asList("Packages", "tool.apk")));

        RecyclerView songs = list(dashboard, 1, R.id.rv_songs);
        awaitRows("songs listed", songs, () -> rows(songs).equals(Arrays.asList("Rock", "one.mp3", "three.mp3", "Jazz", "two.mp3")));
        RecyclerView photos = list(dashboard, 2, R.id.rv_photos);
        awaitRows("photos listed", photos, () -> rows(photos).equals(
                Arrays.asList("05 Mar 2024", "p12.jpg", "p14.jpg", "01 Mar 2024", "p11.jpg", "p13.jpg")));
        RecyclerView videos = list(dashboard, 3, R.id.rv_videos);
        awaitRows("videos listed", videos, () -> rows(videos).equals(Arrays.asList("05 Mar 2024", "v22.mp4", "01 Mar 2024", "v21.mp4")));
    }

    @Test
    public void everyRowPointsAtItsGroupsHeader() throws Exception {
        device.allowStorage();
        // album names are cut to 9 characters: these two albums fall into one group
        device.addMedia("audio", 4, "Music/four.mp3", 500, DAY1, "Greatest Hits Vol 1");
        device.addMedia("audio", 5, "Music/five.mp3", 500, DAY1, "greatest Hits Vol 2");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        RecyclerView songs = list(dashboard, 1, R.id.rv_songs);
        awaitRows("songs listed", songs, () -> rows(songs).contains("five.mp3"));
        assertEquals(Arrays.asList("Rock", "one.mp3", "three.mp3", "Jazz", "two.mp3", "Greatest ...", "four.mp3", "five.mp3"), rows(songs));
        list(dashboard, 3, R.id.rv_videos);
        await("lists built", () -> ((PhotosFragment) page(dashboard, 2)).photoLoader != null
                && ((VideosFragment) page(dashboard, 3)).videoLoader != null);

        List<app.model.MediaItem> songRows = ((SongsFragment) page(dashboard, 1)).songsList;
        for (app.model.MediaItem row : songRows) {
            app.model.MediaItem header = songRows.get(row.sectionIndex);
            assertTrue(header.viewType == 0 && (row == header || header.sectionItems.contains(row)));
        }
        List<app.model.DocumentItem> photoRows = ((PhotosFragment) page(dashboard, 2)).albumItems;
        for (app.model.DocumentItem row : photoRows) {
            app.model.DocumentItem header = photoRows.get(row.headerPosition);
            assertTrue(header.viewType == 0 && (row == header || header.children.contains(row)));
        }
        List<app.model.RecordItem> videoRows = ((VideosFragment) page(dashboard, 3)).videoList;
        for (app.model.RecordItem row : videoRows) {
            app.model.RecordItem header = videoRows.get(row.sectionIndex);
            assertTrue(header.viewType == 0 && (row == header || header.children.contains(row)));
        }
        assertEquals(2, photoRows.get(0).children.size());
        assertEquals(6, photoRows.size());
        assertEquals(4, videoRows.size());
    }

    @Test
    public void tickingASongAndAPhotoDayCountsThemAndUntickingUpdatesTheBar() throws Exception {
        device.allowStorage();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        RecyclerView songs = list(dashboard, 1, R.id.rv_songs);
        awaitRows("songs listed", songs, () -> rows(songs).contains("one.mp3"));
        row(songs, "one.mp3").findViewById(R.id.selectionRb).performClick();
        await("one song counted", () -> "1".equals(dashboard.fileCountText.getText().toString()));
        assertEquals(View.VISIBLE, dashboard.sendFilesView.getVisibility());

        RecyclerView photos = list(dashboard, 2, R.id.rv_photos);
        awaitRows("photos listed", photos, () -> rows(photos).contains("p14.jpg"));
        row(photos, "05 Mar 2024").findViewById(R.id.rb_apps_selected).performClick();
        await("song and photo day counted", () -> "3".equals(dashboard.fileCountText.getText().toString()));
        assertEquals(1000 + 20000 + 50000, dashboard.totalSize);
        assertEquals("05 Mar 2024 (2/2 selected) ", row(photos, "05 Mar 2024").<TextView>findViewById(R.id.tv_header).getText().toString());

        row(photos, "p14.jpg").findViewById(R.id.selectionRb).performClick();
        await("one photo unticked", () -> "2".equals(dashboard.fileCountText.getText().toString()));
        assertEquals(1000 + 20000, dashboard.totalSize);
        assertEquals(2, stored().size());
    }

    @Test
    public void sendOpensTheHotspotScreenWhenReadyAndThePermissionScreenWithoutStorage() {
        device.readyToSend();
        device.allowStorage();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        RecyclerView apps = list(dashboard, 0, R.id.recycle_apps);
        awaitRows("apps listed", apps, () -> rows(apps).contains("Alpha"));
        row(apps, "Alpha").performClick();
        await("app counted", () -> "1".equals(dashboard.fileCountText.getText().toString()));
        dashboard.sendFileButton.performClick();
        assertEquals(CreateHotspotActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        device.denyStorage();
        dashboard.sendFileButton.performClick();
        Intent denied = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(PermissionDialogActivity.class.getName(), denied.getComponent().getClassName());
        assertEquals("Generate QR", denied.getStringExtra("From"));
    }

    @Test
    public void duringASessionSendReturnsToTheTransferAndBackClearsTheDatabase() throws Exception {
        device.allowStorage();
        new app.prefs.PreferenceStore(device.app).setDeviceConnected(true);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertEquals(View.VISIBLE, dashboard.sendFilesView.getVisibility());
        RecyclerView songs = list(dashboard, 1, R.id.rv_songs);
        awaitRows("songs listed", songs, () -> rows(songs).contains("two.mp3"));
        row(songs, "two.mp3").findViewById(R.id.selectionRb).performClick();
        await("song counted", () -> "1".equals(dashboard.fileCountText.getText().toString()));

        dashboard.onBackPressed();
        ChooserDevice.drainDisk();
        assertEquals(0, stored().size());
        assertTrue(!dashboard.isFinishing());
        row(songs, "one.mp3").findViewById(R.id.selectionRb).performClick();
        ChooserDevice.drainDisk();
        assertEquals("1", stored().get(0).getId());
        dashboard.sendFileButton.performClick();
        assertTrue(dashboard.isFinishing());
        assertEquals(null, shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void backClearsTheSelection() throws Exception {
        device.allowStorage();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        RecyclerView songs = list(dashboard, 1, R.id.rv_songs);
        awaitRows("songs listed", songs, () -> rows(songs).contains("Rock"));
        row(songs, "Rock").findViewById(R.id.rb_apps_selected).performClick();
        await("album counted", () -> "2".equals(dashboard.fileCountText.getText().toString()));

        dashboard.onBackPressed();
        await("bar hidden", () -> dashboard.sendFilesView.getVisibility() == View.GONE);
        assertEquals(0, stored().size());
        assertTrue(!dashboard.isFinishing());
        RecyclerView redrawn = list(dashboard, 1, R.id.rv_songs);
        awaitRows("songs redrawn", redrawn, () -> rows(redrawn).contains("Rock"));
        assertTrue(!row(redrawn, "one.mp3").<android.widget.RadioButton>findViewById(R.id.selectionRb).isChecked());
        assertEquals("Rock", row(redrawn, "Rock").<TextView>findViewById(R.id.tv_header).getText().toString());
    }

    @Test
    public void aTabWithNothingShowsItsEmptyView() {
        device.allowStorage();
        ChooserDevice.MediaProvider.ROWS.remove("video");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        View videos = list(dashboard, 3, R.id.rv_videos).getRootView();
        View empty = page(dashboard, 3).getView().findViewById(R.id.lay_no_file_found);
        await("empty view", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page(dashboard, 3).getView().findViewById(R.id.ll_container).getVisibility());
        // the songs tab, with songs, does not show it
        assertEquals(View.GONE, page(dashboard, 1).getView().findViewById(R.id.lay_no_file_found).getVisibility());
    }

    static void awaitRows(String what, RecyclerView list, java.util.function.BooleanSupplier condition) {
        try {
            await(what, condition);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + ", showing " + rows(list) + " of " + (list.getAdapter() == null ? -1 : list.getAdapter().getItemCount()) + " h=" + list.getHeight());
        }
    }

    static List<FileItem> stored() throws Exception {
        Callable<List<FileItem>> read = () -> AppDataBase.getInstance().rootFileDao().getAll();
        return ((ExecutorService) ExecutorHolder.getInstance().diskExecutor).submit(read).get(10, TimeUnit.SECONDS);
    }

    /** Opens tab i as the user does and returns its fragment once its view is there. */
    static Fragment page(DashboardActivity dashboard, int i) {
        Class<?> type = new Class<?>[]{AppsFragment.class, SongsFragment.class, PhotosFragment.class, VideosFragment.class}[i];
        if (dashboard.viewPager.getCurrentItem() != i) {
            dashboard.tabLayout.getTabAt(i).view.performClick();
        }
        Fragment[] found = new Fragment[1];
        await("tab " + i, () -> {
            for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static RecyclerView list(DashboardActivity dashboard, int tab, int id) {
        return page(dashboard, tab).getView().findViewById(id);
    }

    /** The text of each row the list shows: a header's title or an item's name. */
    static List<String> rows(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i)));
        }
        return texts;
    }

    static String text(View row) {
        for (int id : new int[]{R.id.tv_header, R.id.tv_audio_name, R.id.tv_photo_name, R.id.txt_app_name}) {
            TextView view = row.findViewById(id);
            if (view != null) {
                String text = view.getText().toString();
                return id == R.id.tv_header && text.contains(" (") ? text.substring(0, text.indexOf(" (")) : text;
            }
        }
        return "";
    }

    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.equals(text(list.getChildAt(i)))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + rows(list));
    }
}
