/*
 * Tests previews opened from the Dashboard's chooser lists. A photo opens a paging, zoomable
 * viewer, a song plays in a bottom sheet, and a video plays in the player activity. Before each
 * test, a ChooserDevice is given three real PNG photos on one day. The tests use helpers imported
 * from ChooserDevice and DashboardSelectionTest to launch the Dashboard, pick a tab's list and
 * find rows. The photo checks feed synthetic MotionEvents built by pinch, drag and touch. Media
 * playback runs on Robolectric's shadow MediaPlayer for songs and on ExoPlayer's real extractors
 * for a generated WAV file.
 */
package com.lanmenia.shareapps.filetransfer.shareit;

import static com.lanmenia.shareapps.filetransfer.shareit.ChooserDevice.await;
import static com.lanmenia.shareapps.filetransfer.shareit.DashboardSelectionTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.*;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.lanmenia.shareapps.filetransfer.shareit.fragments.SongsFragment;
import com.lanmenia.shareapps.filetransfer.shareit.imageviewer.*;
import com.lanmenia.shareapps.filetransfer.shareit.ui.dashboard.DashboardActivity;
import com.lanmenia.shareapps.filetransfer.shareit.videoplayer.ExoPlayerActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.*;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

import javax.imageio.ImageIO;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import app.imageviewer.ImagePageFragment;

/** Previewing a photo, a song and a video while choosing them on the Dashboard. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MediaPreviewTest {
    /**
     * A new device for each test, prepared in the method below.
     */
    ChooserDevice device;
    /**
     * The three photo files, in the order they were added: p10, p11 and p12.
     */
    File[] photos = new File[3];

    @Before
    public void device() throws Exception {
        device = new ChooserDevice();
        device.storage(true);
        // Ids 11 to 13 map to files p10.png to p12.png.
        for (int i = 0; i < 3; i++) { // One day's album of three photos.
            photos[i] = device.addMedia("images", 11 + i, "DCIM/p1" + i + ".png", 1, DAY1, null);
            // Writes a real 80×60 PNG, so the viewer has an image to decode.
            ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", photos[i]);
            // Set after the write, because writing the file updates its modification time.
            photos[i].setLastModified(DAY1);
        }
    }

    @Test
    @Config(qualifiers = "w800dp-h1600dp")
    public void tappingAPhotoOpensTheViewerThatPagesZoomsAndCloses() {
        DashboardActivity dashboard = launch();
        RecyclerView grid = list(dashboard, 2, R.id.rv_photos);
        awaitRows(grid, () -> rows(grid).size() == 4);
        // p11.png is photos[1], so the viewer is expected to open on page 1.
        row(grid, "p11.png").performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(3, intent.getStringArrayListExtra("URI_LIST_DATA").size());

        FullScreenImageViewActivity viewer = Robolectric.buildActivity(FullScreenImageViewActivity.class, intent).setup().get();
        assertEquals(1, viewer.viewPager.getCurrentItem());
        // Visits pages 1, 0 and 2, waiting each time until that page's image is set.
        for (int i : new int[]{1, 0, 2}) { // Paging reaches each photo.
            viewer.viewPager.setCurrentItem(i, false); // No frames run a smooth scroll here.
            TouchImageView page = shown(viewer, photos[i]);
            await("photo " + i, () -> page.getDrawable() != null);
        }
        TouchImageView image = shown(viewer, photos[2]);
        // The matrix's scale before the pinch; the final scale must exceed it.
        float scale = image.getImageMatrix().mapRadius(1);
        pinch(image);
        float[] before = new float[9], after = new float[9];
        image.getImageMatrix().getValues(before);
        // drag(300) moves the finger 300 px to the right in 20 px steps. A zoomed image should
        // follow it by the same amount.
        drag(viewer.viewPager, 300); // A sideways drag pans the zoomed photo and keeps the page.
        image.getImageMatrix().getValues(after);
        assertEquals(before[Matrix.MTRANS_X] + 300, after[Matrix.MTRANS_X], 1);
        drag(viewer.viewPager, 300); // Then further: the image stops at its edge.
        image.getImageMatrix().getValues(after);
        assertTrue(after[Matrix.MSCALE_X] > scale);
        // The shown width is baseWidth × currentScale. A translation between viewWidth − width and
        // 0 means the image still covers the view on both sides.
        float width = image.baseWidth * image.currentScale;
        assertTrue(width > image.viewWidth && after[Matrix.MTRANS_X] <= 0 && after[Matrix.MTRANS_X] >= image.viewWidth - width);
        assertEquals(2, viewer.viewPager.getCurrentItem());
        // With the image pinned at its edge, a rightward drag goes back a page, from 2 to 1.
        drag(viewer.viewPager, 300); // At its edge a drag turns the page.
        assertEquals(1, viewer.viewPager.getCurrentItem());

        viewer.closeButton.performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void theViewerTakesFileUrisAndSurvivesAMissingFile() { // As the received-files screen sends them.
        File gone = new File(device.sdcard, "DCIM/gone.png");
        // Page 1, the current page, points at a file that does not exist.
        Intent intent = new Intent(device.app, FullScreenImageViewActivity.class).putExtra("IMAGE_FULL_SCREEN_CURRENT_POS", 1)
                .putStringArrayListExtra("URI_LIST_DATA", new ArrayList<>(List.of(Uri.fromFile(photos[0]).toString(), Uri.fromFile(gone).toString())));
        FullScreenImageViewActivity viewer = Robolectric.buildActivity(FullScreenImageViewActivity.class, intent).setup().get();
        TouchImageView missing = shown(viewer, gone);
        viewer.viewPager.setCurrentItem(0);
        TouchImageView first = shown(viewer, photos[0]);
        await("photo shown", () -> first.getDrawable() != null);
        // The missing file's page exists but gets no image, and the activity stays open.
        assertNull(missing.getDrawable());
        assertFalse(viewer.isFinishing());
    }

    @Test
    public void tappingASongPlaysItInTheSheetUntilDismissed() throws Exception {
        File song = device.addMedia("audio", 1, "Music/one.mp3", 1000, DAY1, "Rock");
        // Registers the file's data source with a 2000 ms duration, so the shadow player can
        // prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        DashboardActivity dashboard = launch();
        RecyclerView songs = list(dashboard, 1, R.id.rv_songs);
        awaitRows(songs, () -> rows(songs).contains("one.mp3"));
        row(songs, "one.mp3").performClick();

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals("one.mp3", ((TextView) sheet.findViewById(R.id.tv_title)).getText().toString());
        // Page 1 of the Dashboard is the songs fragment, whose player the sheet drives.
        MediaPlayer player = ((SongsFragment) page(dashboard, 1)).mediaPlayer;
        assertTrue(player.isPlaying());
        SeekBar seekBar = sheet.findViewById(R.id.seekbar_progress);
        // The bar's maximum is the song's duration.
        assertEquals(2000, seekBar.getMax());
        // After 500 ms of playback, updates every 100 ms keep the bar at or behind the player's
        // position. Allowing for the last interval, that is no less than 300.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The bar follows the playback, updated every 100 ms.
        assertTrue(seekBar.getProgress() >= 300 && seekBar.getProgress() <= player.getCurrentPosition());

        ImageButton playPause = sheet.findViewById(R.id.btn_play_pause);
        playPause.performClick();
        assertFalse(player.isPlaying());
        playPause.performClick();
        assertTrue(player.isPlaying());

        // Looper time now totals 2100 ms against a 2000 ms song, so playback completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600)); // To the end: the button resets.
        assertEquals(R.drawable.ic_baseline_play_circle_outline_24, shadowOf(playPause.getDrawable()).getCreatedFromResId());

        sheet.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // END is reached only when the player is released, which dismissing the sheet should do.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void tappingAVideoOpensThePlayerOnThatFileAndLeavingReleasesIt() throws Exception {
        File video = device.addMedia("video", 21, "Movies/clip.mp4", 1, DAY1, null);
        // The .mp4 holds WAV bytes. ExoPlayer's default extractors pick the format from the
        // content, not the name.
        Files.write(video.toPath(), wav());
        DashboardActivity dashboard = launch();
        RecyclerView videos = list(dashboard, 3, R.id.rv_videos);
        awaitRows(videos, () -> rows(videos).contains("clip.mp4"));
        row(videos, "clip.mp4").performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();

        ActivityController<ExoPlayerActivity> controller = Robolectric.buildActivity(ExoPlayerActivity.class, intent).setup();
        Player player = controller.get().player;
        assertSame(player, controller.get().playerView.getPlayer());
        assertEquals(Uri.fromFile(video), player.getCurrentMediaItem().localConfiguration.uri);
        // ENDED also counts, since the one-second clip may finish before the check.
        await("prepared", () -> player.getPlaybackState() == Player.STATE_READY || player.getPlaybackState() == Player.STATE_ENDED);
        assertNull(player.getPlayerError());

        controller.pause().stop().destroy();
        // Destroying the activity is expected to release the player, which leaves it IDLE.
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
    }

    /** The viewer's page that shows this file. */
    static TouchImageView shown(FullScreenImageViewActivity viewer, File file) {
        // A one-element array lets the polled lambda hand back the page. If several fragments
        // match, the last one wins.
        TouchImageView[] found = new TouchImageView[1];
        await("page of " + file.getName(), () -> {
            for (Fragment f : viewer.getSupportFragmentManager().getFragments()) {
                // Only fragments with a view count, because the ViewPager keeps fragments whose
                // views are not created.
                if (f instanceof ImagePageFragment && f.getView() != null && Uri.fromFile(file).equals(((ImagePageFragment) f).imageUri)) {
                    found[0] = (TouchImageView) f.getView();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Two fingers spread apart across the middle of the view. */
    static void pinch(TouchImageView view) {
        // Puts pointer index 1 in the action's index bits, so POINTER_DOWN and POINTER_UP refer to
        // the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        long down = SystemClock.uptimeMillis();
        // The first finger goes down alone. The second joins with the fingers 100 px apart and
        // spreads 30 px a step to 400 px. The second finger lifts before the first.
        touch(view, down, MotionEvent.ACTION_DOWN, 1, 0);
        for (int step = 0; step <= 10; step++) {
            touch(view, down, step == 0 ? MotionEvent.ACTION_POINTER_DOWN | second : MotionEvent.ACTION_MOVE, 2, 100 + 30 * step);
        }
        touch(view, down, MotionEvent.ACTION_POINTER_UP | second, 2, 400);
        touch(view, down, MotionEvent.ACTION_UP, 1, 0);
    }

    /** One finger drawn dx to the side from the middle of the view, 20 px a move. */
    static void drag(View view, float dx) {
        long down = SystemClock.uptimeMillis();
        touch(view, down, MotionEvent.ACTION_DOWN, 1, 0);
        // |dx| / 20 moves; for dx = 300 that is 15 moves ending at +300 px.
        for (int step = 1; step <= Math.abs(dx) / 20; step++) {
            // A spread of −40·step puts finger 0 at the centre plus 20·step, moving it right for a
            // positive dx.
            touch(view, down, MotionEvent.ACTION_MOVE, 1, -Math.signum(dx) * 40 * step);
        }
        // A spread of −2·dx places the lift at the centre plus dx, the end of the drag.
        touch(view, down, MotionEvent.ACTION_UP, 1, -2 * dx);
    }

    /**
     * Finger 0 sits spread/2 left of centre and finger 1 spread/2 right, all at mid-height. For
     * example, a spread of 100 gives x = w/2 − 50 and x = w/2 + 50.
     */
    static void touch(View view, long down, int action, int fingers, float spread) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = view.getWidth() / 2f + (i == 0 ? -spread : spread) / 2;
            coords[i].y = view.getHeight() / 2f;
            coords[i].pressure = coords[i].size = 1;
        }
        // Moves the clock 20 ms, so each event carries a later time than the last.
        SystemClock.sleep(20);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, fingers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** One second of silent 8 kHz mono PCM in a WAV file: media that ExoPlayer's own extractors read. */
    static byte[] wav() {
        // A 44-byte header plus 16000 data bytes: 8000 samples per second × 2 bytes × 1 channel
        // for one second. The data bytes stay zero, which is silence.
        ByteBuffer b = ByteBuffer.allocate(44 + 16000).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size 36 + 16000 is the file length minus 8. The fmt chunk gives PCM format 1,
        // one channel and 8000 Hz. It also gives a byte rate of 16000, a block align of 2 and 16
        // bits per sample, followed by a data chunk of 16000 bytes.
        b.put("RIFF".getBytes()).putInt(36 + 16000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(16000);
        return b.array();
    }
}
