package com.lanmenia.shareapps.filetransfer.shareit;

import static com.lanmenia.shareapps.filetransfer.shareit.ChooserDevice.await;
import static com.lanmenia.shareapps.filetransfer.shareit.DashboardSelectionTest.DAY1;
import static com.lanmenia.shareapps.filetransfer.shareit.DashboardSelectionTest.awaitRows;
import static com.lanmenia.shareapps.filetransfer.shareit.DashboardSelectionTest.list;
import static com.lanmenia.shareapps.filetransfer.shareit.DashboardSelectionTest.row;
import static com.lanmenia.shareapps.filetransfer.shareit.DashboardSelectionTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.lanmenia.shareapps.filetransfer.shareit.fragments.SongsFragment;
import com.lanmenia.shareapps.filetransfer.shareit.imageviewer.FullScreenImageViewActivity;
import com.lanmenia.shareapps.filetransfer.shareit.imageviewer.TouchImageView;
import com.lanmenia.shareapps.filetransfer.shareit.ui.dashboard.DashboardActivity;
import com.lanmenia.shareapps.filetransfer.shareit.videoplayer.ExoPlayerActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.imageviewer.ImagePageFragment;

/** Issue 5: previewing a song, a photo and a video while choosing them on the Dashboard. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MediaPreviewTest {
    ChooserDevice device;
    File[] photos = new File[3];

    @Before
    public void device() throws Exception {
        device = new ChooserDevice();
        device.allowStorage();
        for (int i = 0; i < 3; i++) {
            photos[i] = device.addMedia("images", 11 + i, "DCIM/p1" + i + ".png", 1, DAY1, null);
            ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "png", photos[i]);
            photos[i].setLastModified(DAY1);
        }
    }

    DashboardActivity dashboard() {
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    @Test
    public void tappingAPhotoOpensTheViewerThatPagesZoomsAndCloses() {
        DashboardActivity dashboard = dashboard();
        RecyclerView grid = list(dashboard, 2, R.id.rv_photos);
        awaitRows("photos listed", grid, () -> rows(grid).size() == 4);
        row(grid, "p11.png").performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(FullScreenImageViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getStringArrayListExtra("URI_LIST_DATA").size());

        FullScreenImageViewActivity viewer = Robolectric.buildActivity(FullScreenImageViewActivity.class, intent).setup().get();
        assertEquals(1, viewer.viewPager.getCurrentItem());
        TouchImageView image = page(viewer, photos[1]);
        await("photo shown", () -> image.getDrawable() != null && image.baseWidth > 0);
        viewer.viewPager.setCurrentItem(0);
        TouchImageView first = page(viewer, photos[0]);
        await("first photo shown", () -> first.getDrawable() != null);
        viewer.viewPager.setCurrentItem(2);
        TouchImageView last = page(viewer, photos[2]);
        await("last photo shown", () -> last.getDrawable() != null);

        float before = scale(last);
        pinch(last);
        assertTrue(scale(last) > before);
        float[] values = new float[9];
        last.getImageMatrix().getValues(values);
        float width = last.baseWidth * last.currentScale;
        assertTrue(width > last.viewWidth);
        assertTrue(values[Matrix.MTRANS_X] <= 0 && values[Matrix.MTRANS_X] >= last.viewWidth - width);

        viewer.closeButton.performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void theViewerTakesFileUrisAndSurvivesAMissingFile() {
        // the received-files screen sends file:// URIs without IS_URI_PATH
        ArrayList<String> uris = new ArrayList<>(Arrays.asList(Uri.fromFile(photos[0]).toString(),
                Uri.fromFile(new File(device.sdcard, "DCIM/gone.png")).toString()));
        Intent intent = new Intent(device.app, FullScreenImageViewActivity.class)
                .putStringArrayListExtra("URI_LIST_DATA", uris).putExtra("IMAGE_FULL_SCREEN_CURRENT_POS", 1);
        FullScreenImageViewActivity viewer = Robolectric.buildActivity(FullScreenImageViewActivity.class, intent).setup().get();
        TouchImageView missing = page(viewer, new File(device.sdcard, "DCIM/gone.png"));
        viewer.viewPager.setCurrentItem(0);
        TouchImageView first = page(viewer, photos[0]);
        await("photo shown", () -> first.getDrawable() != null);
        assertNull(missing.getDrawable());
        assertFalse(viewer.isFinishing());
    }

    @Test
    public void tappingASongPlaysItInTheSheetUntilDismissed() throws Exception {
        File song = device.addMedia("audio", 1, "Music/one.mp3", 1000, DAY1, "Rock");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        DashboardActivity dashboard = dashboard();
        RecyclerView songs = list(dashboard, 1, R.id.rv_songs);
        awaitRows("songs listed", songs, () -> rows(songs).contains("one.mp3"));
        row(songs, "one.mp3").performClick();

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals("one.mp3", ((TextView) sheet.findViewById(R.id.tv_title)).getText().toString());
        MediaPlayer player = ((SongsFragment) DashboardSelectionTest.page(dashboard, 1)).mediaPlayer;
        assertTrue(player.isPlaying());
        SeekBar seekBar = sheet.findViewById(R.id.seekbar_progress);
        assertEquals(2000, seekBar.getMax());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // the bar follows the playback, updated every 100 ms
        assertTrue(seekBar.getProgress() >= 300 && seekBar.getProgress() <= player.getCurrentPosition());

        sheet.findViewById(R.id.btn_play_pause).performClick();
        assertFalse(player.isPlaying());
        sheet.findViewById(R.id.btn_play_pause).performClick();
        assertTrue(player.isPlaying());

        // dragging the bar to three quarters seeks there; the song then plays to its end and the button resets
        float x = seekBar.getPaddingLeft() + 0.75f * (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight());
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, seekBar.getHeight() / 2f, 0));
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1500, player.getCurrentPosition(), 50);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(R.drawable.ic_baseline_play_circle_outline_24,
                shadowOf(((android.widget.ImageButton) sheet.findViewById(R.id.btn_play_pause)).getDrawable()).getCreatedFromResId());

        sheet.dismiss();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void tappingAVideoOpensThePlayerOnThatFileAndLeavingReleasesIt() throws Exception {
        File video = device.addMedia("video", 21, "Movies/clip.mp4", 1, DAY1, null);
        Files.write(video.toPath(), wav());
        DashboardActivity dashboard = dashboard();
        RecyclerView videos = list(dashboard, 3, R.id.rv_videos);
        awaitRows("videos listed", videos, () -> rows(videos).contains("clip.mp4"));
        row(videos, "clip.mp4").performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<ExoPlayerActivity> controller = Robolectric.buildActivity(ExoPlayerActivity.class, intent).setup();
        Player player = controller.get().player;
        assertEquals(Uri.fromFile(video), player.getCurrentMediaItem().localConfiguration.uri);
        assertTrue(controller.get().playerView.getPlayer() == player);
        await("prepared", () -> player.getPlaybackState() == Player.STATE_READY || player.getPlaybackState() == Player.STATE_ENDED);
        assertNull(player.getPlayerError());

        controller.pause().stop().destroy();
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
    }

    /** The page of the viewer that shows this file. */
    static TouchImageView page(FullScreenImageViewActivity viewer, File file) {
        TouchImageView[] found = new TouchImageView[1];
        await("page of " + file.getName(), () -> {
            for (Fragment f : viewer.getSupportFragmentManager().getFragments()) {
                if (f instanceof ImagePageFragment && f.getView() != null
                        && Uri.fromFile(file).equals(((ImagePageFragment) f).imageUri)) {
                    found[0] = (TouchImageView) f.getView();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static float scale(TouchImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Two fingers spread apart from the middle of the view. */
    static void pinch(TouchImageView view) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        send(view, down, down, MotionEvent.ACTION_DOWN, new MotionEvent.PointerProperties[]{props[0]}, x, y, 0);
        for (int step = 0; step <= 10; step++) {
            float spread = 100 + step * 30;
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            send(view, down, down + 20 * (step + 1), action, props, x, y, spread);
        }
        send(view, down, down + 300, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), props, x, y, 400);
        send(view, down, down + 320, MotionEvent.ACTION_UP, new MotionEvent.PointerProperties[]{props[0]}, x, y, 0);
    }

    static void send(TouchImageView view, long down, long time, int action, MotionEvent.PointerProperties[] props,
                     float x, float y, float spread) {
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[props.length];
        for (int i = 0; i < props.length; i++) {
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x - spread / 2 : x + spread / 2;
            coords[i].y = y;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        MotionEvent event = MotionEvent.obtain(down, time, action, props.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** One second of silent 8 kHz mono PCM in a WAV file: media that ExoPlayer's own extractors read. */
    static byte[] wav() {
        int data = 16000;
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVE".getBytes()).put("fmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(data);
        return b.array();
    }
}
