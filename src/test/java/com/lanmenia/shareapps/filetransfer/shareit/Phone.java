// Stands in for Android's activity and service managers on one phone of TwoPhonesTest: Robolectric only records
// started activities and services, so this runs them, and marks the phone's progress in files the other phone reads.
package com.lanmenia.shareapps.filetransfer.shareit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lanmenia.shareapps.filetransfer.shareit.transfer.TransferService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

final class Phone {
    final Application app = RuntimeEnvironment.getApplication();
    final File shared;
    final String name;
    /** The task's activities, the top last. */
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    ServiceController<TransferService> transfer;
    /** The other phone's JVM, when this one started it. */
    Process other;

    Phone(File shared, String name) {
        this.shared = shared;
        this.name = name;
        org.robolectric.shadows.ShadowLog.stream = System.out;
        // one HotSpotService for the screens that bind it, as the system keeps it while it is bound
        HotspotDevice.serveHotSpotService(app);
    }

    Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    <T extends Activity> T launch(Intent intent) throws Exception {
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        stack.add(controller);
        System.out.println(name + " shows " + type.getSimpleName());
        return (T) controller.get();
    }

    /** Runs the phone for a moment: the main looper, finished and started screens, started and stopped services. */
    void step() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        boolean topGone = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                ActivityController<? extends Activity> gone = stack.remove(i);
                if (i == stack.size()) gone.pause().stop();
                gone.destroy();
                topGone |= i == stack.size();
            }
        }
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started != null && started.getComponent() != null) {
            launch(started);
        } else if (topGone && !stack.isEmpty()) {
            stack.get(stack.size() - 1).restart().start().resume().postResume();
            System.out.println(name + " back to " + top().getClass().getSimpleName());
        }
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
            if (isTransferService(intent) && transfer != null) {
                transfer.destroy();
                transfer = null;
            }
        }
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (isTransferService(intent)) {
                if (transfer == null) transfer = Robolectric.buildService(TransferService.class, intent).create();
                transfer.withIntent(intent).startCommand(0, 1);
            }
        }
        Thread.sleep(10);
    }

    private static boolean isTransferService(Intent intent) {
        return intent.getComponent() != null && intent.getComponent().getClassName().equals(TransferService.class.getName());
    }

    /** Runs the phone until the condition holds; fails after the given seconds. */
    void until(String what, int seconds, BooleanSupplier condition) throws Exception {
        long deadline = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (other != null && !other.isAlive()) {
                throw new AssertionError(name + ": the other phone stopped while waiting for " + what + ":\n" + log());
            }
            if (System.currentTimeMillis() > deadline) {
                Thread.getAllStackTraces().forEach((t, st) -> { System.out.println("DBGT " + t.getName()); for (StackTraceElement e : st) System.out.println("    " + e); });
                throw new AssertionError(name + ": timed out waiting for " + what + " (showing " + top() + ")");
            }
            step();
        }
    }

    /** Tells the other phone this phone got somewhere. */
    void mark(String milestone) throws IOException {
        Files.write(new File(shared, milestone).toPath(), name.getBytes());
        System.out.println(name + " marks " + milestone);
    }

    boolean marked(String milestone) {
        return new File(shared, milestone).exists();
    }

    /** Runs the phone until the other phone marks the milestone. */
    void awaitMark(String milestone, int seconds) throws Exception {
        until("the other phone to mark " + milestone, seconds, () -> marked(milestone));
    }

    /** The end of the other phone's output. */
    String log() {
        try {
            String text = new String(Files.readAllBytes(new File(shared, "receiver.log").toPath()));
            return text.substring(Math.max(0, text.length() - 6000));
        } catch (IOException e) {
            return e.toString();
        }
    }

    void stop() {
        if (transfer != null) transfer.destroy();
        transfer = null;
    }
}
