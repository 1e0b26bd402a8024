// Stands in for Android's activity and service managers on one phone of TwoPhonesTest: Robolectric only records
// started activities and services, so this runs them, and marks the phone's progress in files the other phone reads.
package com.lanmenia.shareapps.filetransfer.shareit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lanmenia.shareapps.filetransfer.shareit.roomdb.AppDataBase;
import com.lanmenia.shareapps.filetransfer.shareit.transfer.TransferService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import app.data.ExecutorHolder;
import app.model.FileItem;
import app.prefs.PreferenceStore;

/**
 * Keeps its own back stack of activity controllers. launch pushes a screen, step pops finished
 * screens and resumes the new top, and transfer holds the TransferService controller until stop
 * destroys it.
 */
final class Phone {
    final Application app = RuntimeEnvironment.getApplication();
    final File shared, sdcard;
    final String name;
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    ServiceController<TransferService> transfer;
    /**
     * Checked by until, which fails with the tail of receiver.log from the shared folder once this
     * process has exited.
     */
    Process other; // The other phone's JVM, when this one started it.

    /** Its storage under the shared folder, its profile set ("sender phone"), a fresh database. */
    Phone(File shared, String name) {
        this.shared = shared;
        this.name = name;
        // Each phone gets its own storage folder under the shared folder, for example "sender"
        // gets "sender-sdcard".
        sdcard = new File(shared, name + "-sdcard");
        sdcard.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
        ShadowEnvironment.addExternalDir(sdcard.getPath());
        new PreferenceStore(app).preferences.edit().putString("DEVICE_NAME", name + " phone")
                .putInt("DEVICE_IMAGE", R.drawable.ic_image3).commit();
        AppDataBase.instance = null;
        // One HotSpotService for the screens that bind it, as the system keeps it while it is bound.
        HotspotDevice.serveHotSpotService(app);
    }

    Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    <T extends Activity> T launch(Intent intent) throws Exception {
        // Pauses and stops the current top so that only the new screen is resumed, as Android
        // does.
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        // Only explicit intents can be launched, because the class comes from the component name.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        stack.add(Robolectric.buildActivity(type, intent).setup());
        System.out.println(name + " shows " + type.getSimpleName());
        return (T) top();
    }

    /** Runs the phone a moment: main looper, finished and started screens, started and stopped services. */
    void step() throws Exception {
        // Runs the main-looper tasks that fall due within the next 50 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        boolean topGone = false;
        // Walks from the top down, so removing an entry does not shift entries that have not been
        // visited yet.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                ActivityController<? extends Activity> gone = stack.remove(i);
                // After the removal, i equal to the new size means the removed entry was the
                // resumed top, so it is paused and stopped before destroy. Lower screens were
                // already stopped by launch.
                if (i == stack.size()) gone.pause().stop();
                gone.destroy();
                topGone |= i == stack.size();
            }
        }
        // Only one started activity is handled per step, and a new start takes precedence over
        // resuming the screen that was uncovered.
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started != null && started.getComponent() != null) {
            launch(started);
        } else if (topGone && !stack.isEmpty()) {
            stack.get(stack.size() - 1).restart().start().resume().postResume();
        }
        String service = TransferService.class.getName();
        // Stops are handled before starts, so a stop and a start queued in the same step end with
        // a newly created service.
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
            if (service.equals(intent.getComponent().getClassName())) stop();
        }
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (!service.equals(intent.getComponent().getClassName())) continue;
            // create runs once for each service life; every start then gets its own startCommand
            // with flags 0 and start id 1.
            if (transfer == null) transfer = Robolectric.buildService(TransferService.class, intent).create();
            transfer.withIntent(intent).startCommand(0, 1);
        }
        // Gives other threads, such as the disk executor, real time to run between steps.
        Thread.sleep(10);
    }

    /** Runs the phone until the condition holds; fails after the given seconds. */
    void until(String what, int seconds, BooleanSupplier condition) throws Exception {
        // The limit is wall-clock time: 30 seconds, for example, gives a deadline 30000 ms ahead.
        long deadline = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (other != null && !other.isAlive()) {
                String log = new String(Files.readAllBytes(new File(shared, "receiver.log").toPath()));
                throw new AssertionError(name + ": the other phone stopped before " + what + ":\n"
                        + log.substring(Math.max(0, log.length() - 6000)));
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError(name + ": timed out waiting for " + what + " (showing " + top() + ")");
            }
            step();
        }
    }

    void mark(String milestone) throws IOException {
        // The file holds this phone's name, but marked only checks that the file exists, so a
        // milestone counts whichever phone wrote it.
        Files.write(new File(shared, milestone).toPath(), name.getBytes());
    }

    boolean marked(String milestone) {
        return new File(shared, milestone).exists();
    }

    void awaitMark(String milestone, int seconds) throws Exception {
        until("the other phone to mark " + milestone, seconds, () -> marked(milestone));
    }

    void shows(int id, String text) {
        assertEquals(text, ((TextView) top().findViewById(id)).getText().toString());
    }

    /** A file on the phone, picked as the dashboard stores a pick. */
    FileItem pick(String path, int size) throws Exception {
        File file = new File(sdcard, path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size); // Past 8 MB the file stays sparse, all zeros.
            // 8 << 20 is 8,388,608 bytes. Seeding Random with the size makes the content the same
            // for any given size.
            if (size <= 8 << 20) {
                byte[] bytes = new byte[size];
                new Random(size).nextBytes(bytes);
                out.write(bytes);
            }
        }
        FileItem item = new FileItem();
        // The file's path serves as both the item's id and its path.
        item.id = item.path = file.getPath();
        item.size = size;
        // The insert runs on the disk executor, so it may not have finished when pick returns.
        ExecutorHolder.getInstance().diskExecutor.execute(() -> AppDataBase.getInstance().rootFileDao().insertFile(item));
        return item;
    }

    void stop() {
        // Destroying the service and clearing the field lets the next TransferService start build
        // a new service.
        if (transfer != null) transfer.destroy();
        transfer = null;
    }
}
