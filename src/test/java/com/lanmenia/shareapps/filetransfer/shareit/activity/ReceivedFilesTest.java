/*
 * Robolectric tests of the received-files screen. Each test writes files into the Download/XHAREit
 * folder and the app's own files folder, and opens ReceivedFilesActivity through open(), which
 * polls until the background loads have built the pager. Each tab's FileHistoryFragment is then
 * reached through page(). rows() lays out the fragment's RecyclerView to read each name and size,
 * and click() taps a row and runs the main looper. Assertions then check the intents, dialogs or
 * views that result. The folders are set in setUp, and the helpers rely on the main looper being
 * idled after every UI action.
 */
package com.lanmenia.shareapps.filetransfer.shareit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenia.shareapps.filetransfer.shareit.R;
import com.lanmenia.shareapps.filetransfer.shareit.imageviewer.FullScreenImageViewActivity;
import com.lanmenia.shareapps.filetransfer.shareit.videoplayer.ExoPlayerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import adapters.FileHistoryAdapter;
import app.media.ui.FileHistoryFragment;
import app.model.FileInfo;
import app.shareit.ui.listeners.ReceivedFilesAppLoader;
import app.shareit.ui.listeners.ReceivedFilesCallback;
import app.shareit.ui.listeners.ReceivedFilesLoadListener;
import app.shareit.ui.listeners.ReceivedFilesLoader;

@RunWith(RobolectricTestRunner.class)
public class ReceivedFilesTest {
    /**
     * Robolectric's application for this test; getNextStartedActivity on its shadow returns the
     * intents the screen starts.
     */
    private Application app;
    /**
     * The Download folder that ReceivedFilesLoader lists, as loadersSortFilesByType shows.
     */
    private File download;
    /**
     * The folder inside the app's files directory, named after the app name string, that
     * ReceivedFilesAppLoader lists.
     */
    private File appDir;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        download = new File(Environment.getExternalStorageDirectory(), "Download/XHAREit");
        appDir = new File(app.getFilesDir(), app.getString(R.string.app_name));
        // mkdirs returns false when the folder already exists, so isDirectory accepts that case
        // instead of failing the setup.
        assertTrue(download.mkdirs() || download.isDirectory());
    }

    /** Places 2 photos (one in each received folder), 1 song, 1 video and 1 APK. */
    private void placeReceivedFiles() throws Exception {
        // Created here rather than in setUp because only tests that place files in both folders
        // need it.
        assertTrue(appDir.mkdirs() || appDir.isDirectory());
        // The sizes give different units once formatted: 700 stays in bytes, while 2048, 1536,
        // 3000 and 5120 show as kilobytes.
        write(new File(download, "beach.png"), 2048);
        write(new File(appDir, "cat.jpg"), 1536);
        write(new File(download, "My Song.mp3"), 3000);
        write(new File(download, "clip.mp4"), 5120);
        write(new File(download, "game.apk"), 700);
    }

    @Test
    public void showsEachReceivedFileInItsTabAndOpensIt() throws Exception {
        placeReceivedFiles();
        // By the time open returns, the pager has been built and the progress bar is gone.
        ReceivedFilesActivity activity = open(new Intent(app, ReceivedFilesActivity.class));

        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < activity.tabLayout.getTabCount(); i++) {
            tabs.add(((TextView) activity.tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tabItemText)).getText().toString());
        }
        // The tab order fixes the indexes that page() uses: 0 Apps, 1 Songs, 2 Photos, 3 Videos.
        assertEquals(Arrays.asList("Apps", "Songs", "Photos", "Videos"), tabs);
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertEquals("{game.apk=700 B}", rows(page(activity, 0)).toString());
        // 3000 / 1024 = 2.9297, shown rounded as 2.93 KB.
        assertEquals("{My Song.mp3=2.93 KB}", rows(page(activity, 1)).toString());
        // The Photos tab merges both folders: beach.png comes from Download and cat.jpg from the
        // app folder; 1536 / 1024 = 1.5 KB.
        assertEquals("{beach.png=2 KB, cat.jpg=1.5 KB}", rows(page(activity, 2)).toString());
        assertEquals("{clip.mp4=5 KB}", rows(page(activity, 3)).toString());

        // A photo opens the viewer on that photo.
        File beach = new File(download, "beach.png");
        click(page(activity, 2), "beach.png");
        // The click only records the intent, so the test builds the viewer from it to see where
        // the viewer starts.
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(FullScreenImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        FullScreenImageViewActivity shown = Robolectric.buildActivity(FullScreenImageViewActivity.class, viewer).setup().get();
        assertEquals(Uri.fromFile(beach).toString(), shown.uriList.get(shown.viewPager.getCurrentItem()));
        // The viewer receives both photos of the tab and starts on the tapped one, not a one-photo
        // list.
        assertEquals(2, shown.uriList.size());

        // The song opens the player dialog with its title, playing.
        File song = new File(download, "My Song.mp3");
        // Registers a 60000 ms duration with no preparation delay for this path, so the shadow
        // player can prepare and report that it is playing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        FileHistoryFragment songs = page(activity, 1);
        click(songs, "My Song.mp3");
        Dialog player = ShadowDialog.getLatestDialog();
        assertTrue(player.isShowing());
        assertEquals("My Song.mp3", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(songs.mediaPlayer.isPlaying());
        player.dismiss();
        // Runs the dismissal before the next tab tap.
        idle();

        // The video opens the player activity on its URI.
        click(page(activity, 3), "clip.mp4");
        Intent video = shadowOf(app).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), video.getComponent().getClassName());
        ActivityController<ExoPlayerActivity> exo = Robolectric.buildActivity(ExoPlayerActivity.class, video).setup();
        assertEquals(Uri.fromFile(new File(download, "clip.mp4")), exo.get().mediaUri);
        // Drives the player activity through its teardown so it does not stay live for the rest of
        // the test.
        exo.pause().stop().destroy();

        // The APK asks for the unknown-sources setting while installs are not allowed, then installs.
        click(page(activity, 0), "game.apk");
        // The first tap happens while the shadow package manager still refuses install requests,
        // so the screen asks for the unknown-sources setting for this package.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // Allows installs, so the second tap takes the install path.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        click(page(activity, 0), "game.apk");
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over as a content URI under the app's provider authority, not as a
        // file URI.
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.lanmenia.shareapps.filetransfer.shareit.provider", install.getData().getAuthority());
        // The URI resolves to the 700-byte game.apk written by placeReceivedFiles.
        assertEquals(700, app.getContentResolver().openInputStream(install.getData()).available());

        // Back finishes.
        activity.imgBack.performClick();
        // The back image only finishes the activity; no intent is asserted.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void positionExtraOpensThePhotosTab() throws Exception {
        placeReceivedFiles();
        // The "position" extra selects the Photos tab before any tap.
        ReceivedFilesActivity activity = open(new Intent(app, ReceivedFilesActivity.class).putExtra("position", 2));
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertEquals(2, activity.tabLayout.getSelectedTabPosition());
        assertEquals("{beach.png=2 KB, cat.jpg=1.5 KB}", rows(page(activity, 2)).toString());
    }

    @Test
    public void whicheverLoadEndsLastThePagerShowsBothFolders() throws Exception {
        placeReceivedFiles();
        ReceivedFilesActivity activity = open(new Intent(app, ReceivedFilesActivity.class).putExtra("position", 2));
        // The Download load ends after the pager was built: the pager is built again with both maps.
        new ReceivedFilesCallback(activity).a(new ReceivedFilesLoader(activity).call());
        idle();
        // Rebuilding the pager keeps the tab chosen by the extra.
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertEquals("{beach.png=2 KB, cat.jpg=1.5 KB}", rows(page(activity, 2)).toString());
        // The app-folder load ends last: it builds the pager with the Download map already loaded.
        new ReceivedFilesLoadListener(activity).a(new ReceivedFilesAppLoader(activity).call());
        idle();
        assertEquals("{beach.png=2 KB, cat.jpg=1.5 KB}", rows(page(activity, 2)).toString());
        // clip.mp4 exists only in Download, so it appearing here shows the Download map survived
        // the rebuild.
        assertEquals("{clip.mp4=5 KB}", rows(page(activity, 3)).toString());
    }

    @Test
    public void emptyTabsShowTheirEmptyView() throws Exception {
        write(new File(download, "beach.png"), 2048);
        // Registered in AppController.sentFiles so that the Songs page has an entry to show when
        // toggled to sent.
        app.model.FileItem sent = new app.model.FileItem(); // A song this phone sent.
        sent.path = new File(app.getFilesDir(), "sent.mp3").getPath();
        write(new File(sent.path), 2048);
        com.lanmenia.shareapps.filetransfer.shareit.AppController.getInstance().sentFiles.add(sent);
        ReceivedFilesActivity activity = open(new Intent(app, ReceivedFilesActivity.class));
        // Null marks the one tab with content, Photos, because of beach.png; each other tab must
        // show its own message.
        String[] empty = {"No apps received yet", "No songs received yet", null, "No videos received yet"};
        for (int i = 0; i < 4; i++) {
            FileHistoryFragment page = page(activity, i);
            boolean isEmpty = empty[i] != null;
            // The empty view and the list are shown in turn: exactly one of them is visible.
            assertEquals(isEmpty, page.noFileLayout.getVisibility() == View.VISIBLE);
            assertEquals(isEmpty, page.recyclerView.getVisibility() != View.VISIBLE);
            if (isEmpty) assertEquals(empty[i], page.noFileText.getText().toString());
        }
        // The sent toggle shows the sent list of the tab's type, the received toggle brings the photo back.
        FileHistoryFragment songs = page(activity, 1);
        songs.sentButton.performClick();
        idle();
        // The sent list for Songs holds the 2048-byte sent.mp3, shown as 2 KB.
        assertEquals("{sent.mp3=2 KB}", rows(songs).toString());
        // Restored from its saved state (a rotation), the page keeps its received and sent lists apart.
        FileHistoryFragment restored = new FileHistoryFragment();
        // Saving the live page's state and giving it to a new fragment imitates recreation after a
        // rotation.
        restored.setInitialSavedState(activity.getSupportFragmentManager().saveFragmentInstanceState(songs));
        // commitNow adds the fragment synchronously, so its views exist for the next assertions.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, restored).commitNow();
        // The restored page starts on the received list again, still empty for songs.
        assertEquals(View.VISIBLE, restored.noFileLayout.getVisibility());
        assertEquals("No songs received yet", restored.noFileText.getText().toString());
        restored.sentButton.performClick();
        idle();
        assertEquals("{sent.mp3=2 KB}", rows(restored).toString());
        FileHistoryFragment photos = page(activity, 2);
        photos.sentButton.performClick();
        idle();
        assertEquals(View.VISIBLE, photos.noFileLayout.getVisibility());
        // No photo has been sent, so the empty message switches to its sent wording.
        assertEquals("No photos sent yet", photos.noFileText.getText().toString());
        photos.receivedButton.performClick();
        idle();
        assertEquals("{beach.png=2 KB}", rows(photos).toString());
    }

    @Test
    public void loadersSortFilesByType() throws Exception {
        placeReceivedFiles();
        // notes.txt and README are absent from the expected maps: README has no extension, and the
        // text file falls into no listed type.
        write(new File(download, "notes.txt"), 10);
        write(new File(download, "README"), 10);
        // Upper-case extension and a space in the name still sort the file into Images.
        write(new File(download, "HOLIDAY 01.JPG"), 10);
        write(new File(appDir, "movie.mkv"), 10);
        write(new File(download, "manual.pdf"), 10);
        write(new File(appDir, "guide.pdf"), 10);
        ReceivedFilesActivity activity = Robolectric.buildActivity(ReceivedFilesActivity.class).create().get();

        // By MIME type of the extension (also upper-case or spaced names); files without one are left out.
        assertEquals("{APK=[game.apk], Audios=[My Song.mp3], Documents=[manual.pdf], Images=[HOLIDAY 01.JPG, beach.png], Videos=[clip.mp4]}",
                names(new ReceivedFilesLoader(activity).call()).toString());
        // Every type key appears even with an empty list, as APK=[] shows.
        assertEquals("{APK=[], Audios=[], Documents=[guide.pdf], Images=[cat.jpg], Videos=[movie.mkv]}",
                names(new ReceivedFilesAppLoader(activity).call()).toString());
    }

    @Test
    public void aSongThatCannotBePreparedOpensNoPlayer() throws Exception {
        File song = new File(download, "broken.mp3");
        write(song, 3000);
        // The shadow player throws this IOException for that path, so the song cannot be prepared.
        ShadowMediaPlayer.addException(DataSource.toDataSource(song.getPath()), new IOException("Prepare failed"));
        ReceivedFilesActivity activity = open(new Intent(app, ReceivedFilesActivity.class));
        click(page(activity, 1), "broken.mp3");
        // Robolectric clears its shadows between tests, so null means no dialog was shown in this
        // test.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aRowHolderReusedForAnIconRowDropsThePlayMark() {
        ReceivedFilesActivity activity = Robolectric.buildActivity(ReceivedFilesActivity.class).create().get();
        ArrayList<FileInfo> items = new ArrayList<>();
        for (String name : new String[]{"clip.mp4", "game.apk"}) {
            FileInfo item = new FileInfo();
            item.name = name;
            item.size = "1 KB";
            item.path = new File(download, name).getPath();
            // Only the APK row uses an icon; the video row gets the play mark.
            item.useIcon = name.endsWith(".apk");
            item.type = item.useIcon ? "APK" : "Videos";
            items.add(item);
        }
        FileHistoryAdapter adapter = new FileHistoryAdapter(activity, items);
        // Both rows use view type 0, so one holder can be bound to each in turn, as the recycler
        // would reuse it.
        FileHistoryAdapter.FileHistoryViewHolder holder = (FileHistoryAdapter.FileHistoryViewHolder) adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.playIconView.getVisibility());
        adapter.onBindViewHolder(holder, 1);
        // Binding the icon row after the video row must hide the play mark and the dark layer left
        // by the earlier binding.
        assertEquals(View.GONE, holder.playIconView.getVisibility());
        assertEquals(View.GONE, holder.blackLayerView.getVisibility());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, List<String>> names(Object result) {
        Map<String, List<String>> map = new TreeMap<>();
        for (Map.Entry<String, List<File>> e : ((Map<String, List<File>>) result).entrySet()) {
            List<String> names = new ArrayList<>();
            for (File f : e.getValue()) names.add(f.getName());
            java.util.Collections.sort(names);
            map.put(e.getKey(), names);
        }
        return map;
    }

    /**
     * Writes size zero bytes; only the length matters to the screen.
     */
    private static void write(File file, int size) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    private static void idle() {
        // Runs every task posted to the main looper, which Robolectric otherwise leaves pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches the activity and waits (bounded) until both loads have built the pager. */
    private static ReceivedFilesActivity open(Intent intent) throws Exception {
        ReceivedFilesActivity activity = Robolectric.buildActivity(ReceivedFilesActivity.class, intent).setup().get();
        // Polls at most 500 times with 10 ms pauses, about 5 seconds, because the loads end on
        // other threads.
        for (int i = 0; i < 500; i++) {
            idle();
            // The "Images" key appears once a loaded map reaches the adapter, even with no photos,
            // since the loaders put every type key.
            if (activity.pagerAdapter != null && activity.pagerAdapter.fileMapA.containsKey("Images")) {
                break;
            }
            Thread.sleep(10);
        }
        assertNotNull(activity.pagerAdapter);
        assertTrue(activity.pagerAdapter.fileMapA.containsKey("Images"));
        // The progress bar must be hidden once the loads have ended.
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        return activity;
    }

    /** Taps the tab and returns the page it shows. */
    private static FileHistoryFragment page(ReceivedFilesActivity activity, int tab) {
        // Taps the tab's own view, as a user would, then idles so the pager switches.
        activity.tabLayout.getTabAt(tab).view.performClick();
        idle();
        assertEquals(tab, activity.viewPager.getCurrentItem());
        // Under the PagerAdapter contract, instantiateItem gives the fragment for the position and
        // finishUpdate completes the update; after that the page must be resumed.
        FileHistoryFragment page = (FileHistoryFragment) activity.pagerAdapter.instantiateItem(activity.viewPager, tab);
        activity.pagerAdapter.finishUpdate(activity.viewPager);
        assertTrue(page.isResumed());
        return page;
    }

    /** Name and size of each row the page's list shows, by name. */
    private static Map<String, String> rows(FileHistoryFragment page) {
        RecyclerView list = page.recyclerView;
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, page.noFileLayout.getVisibility());
        // Measuring and laying out at 1080×1920 makes the RecyclerView create its row views;
        // without it getChildCount is 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // A TreeMap orders rows by name, which matches the strings the tests expect.
        Map<String, String> rows = new TreeMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.put(((TextView) row.findViewById(R.id.item_txt_file_name)).getText().toString(),
                    ((TextView) row.findViewById(R.id.item_txt_file_size)).getText().toString());
        }
        return rows;
    }

    private static void click(FileHistoryFragment page, String name) {
        RecyclerView list = page.recyclerView;
        // Only rows currently laid out as children are searched; a name with no such row fails
        // with an AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.item_txt_file_name)).getText().toString())) {
                row.performClick();
                // Idles so that the dialog or intent the click posts exists before the caller
                // looks for it.
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }
}
