// Stand-in for the phone's back camera (CameraX cannot open one under Robolectric): binds the app's use cases and hands its ImageAnalysis analyzer frames of a picture.
package com.lanmenia.shareapps.filetransfer.shareit;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.os.Looper;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.UseCase;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.lifecycle.LifecycleOwner;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Use with {@code @Config(shadows = {CameraDevice.Provider.class, CameraDevice.Analysis.class},
 * instrumentedPackages = {"androidx.camera.core", "androidx.camera.lifecycle"})}. The camera binds whatever the app
 * asks for; {@link #show(Bitmap)} then points it at a picture: one YUV frame (luminance of the picture on a white
 * field, rows padded as camera hardware pads them) goes to the analyzer the app set, on the executor it gave.
 */
public final class CameraDevice {
    /** Frame size and row stride of the camera's analysis stream. */
    public static final int WIDTH = 1280, HEIGHT = 720, ROW_STRIDE = 1344;

    private static volatile ImageAnalysis.Analyzer analyzer;
    private static volatile Executor executor;

    private CameraDevice() {
    }

    /** The analyzer the app has set on the camera's stream, or null. */
    public static ImageAnalysis.Analyzer analyzer() {
        return analyzer;
    }

    /**
     * Shows the picture to the camera for one frame: the app's analyzer gets it and closes it, while the main looper
     * runs (the decoder's results come back on it). Returns false when no analyzer took the frame within 10 s.
     */
    public static boolean show(Bitmap picture) throws InterruptedException {
        ImageAnalysis.Analyzer target = analyzer;
        Executor on = executor;
        if (target == null || on == null) {
            return false;
        }
        CountDownLatch closed = new CountDownLatch(1);
        ImageProxy frame = frame(picture, closed);
        on.execute(() -> target.analyze(frame));
        long deadline = System.currentTimeMillis() + 10_000;
        while (!closed.await(10, TimeUnit.MILLISECONDS)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    private static ImageProxy frame(Bitmap picture, CountDownLatch closed) {
        byte[] y = new byte[ROW_STRIDE * HEIGHT];
        java.util.Arrays.fill(y, (byte) 255);
        int w = Math.min(picture.getWidth(), WIDTH), h = Math.min(picture.getHeight(), HEIGHT);
        int left = (WIDTH - w) / 2, top = (HEIGHT - h) / 2;
        int[] row = new int[w];
        for (int j = 0; j < h; j++) {
            picture.getPixels(row, 0, w, 0, j, w, 1);
            for (int i = 0; i < w; i++) {
                int c = row[i];
                y[(top + j) * ROW_STRIDE + left + i] =
                        (byte) ((299 * Color.red(c) + 587 * Color.green(c) + 114 * Color.blue(c)) / 1000);
            }
        }
        ImageProxy.PlaneProxy plane = (ImageProxy.PlaneProxy) Proxy.newProxyInstance(
                CameraDevice.class.getClassLoader(), new Class<?>[]{ImageProxy.PlaneProxy.class}, (p, m, a) -> {
                    switch (m.getName()) {
                        case "getRowStride": return ROW_STRIDE;
                        case "getPixelStride": return 1;
                        default: return ByteBuffer.wrap(y);
                    }
                });
        ImageInfo info = (ImageInfo) Proxy.newProxyInstance(
                CameraDevice.class.getClassLoader(), new Class<?>[]{ImageInfo.class}, (p, m, a) ->
                        m.getReturnType() == long.class ? System.nanoTime() : none(m.getReturnType()));
        return (ImageProxy) Proxy.newProxyInstance(
                CameraDevice.class.getClassLoader(), new Class<?>[]{ImageProxy.class}, (p, m, a) -> {
                    switch (m.getName()) {
                        case "close": closed.countDown(); return null;
                        case "getWidth": return WIDTH;
                        case "getHeight": return HEIGHT;
                        case "getFormat": return ImageFormat.YUV_420_888;
                        case "getPlanes": return new ImageProxy.PlaneProxy[]{plane, plane, plane};
                        case "getImageInfo": return info;
                        case "getCropRect": return new Rect(0, 0, WIDTH, HEIGHT);
                        default: return null;
                    }
                });
    }

    /** What a method of a part the camera leaves out returns: false, 0 or null. */
    private static Object none(Class<?> type) {
        return type == boolean.class ? (Object) false : type == int.class ? (Object) 0 : null;
    }

    /** The camera provider: binding succeeds on the one back camera, which has no flash unit. */
    @Implements(value = ProcessCameraProvider.class, isInAndroidSdk = false)
    public static class Provider {
        @Implementation
        protected Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
            CameraInfo info = (CameraInfo) Proxy.newProxyInstance(CameraDevice.class.getClassLoader(),
                    new Class<?>[]{CameraInfo.class}, (p, m, a) -> none(m.getReturnType()));
            return (Camera) Proxy.newProxyInstance(CameraDevice.class.getClassLoader(), new Class<?>[]{Camera.class},
                    (p, m, a) -> m.getName().equals("getCameraInfo") ? info : none(m.getReturnType()));
        }

        @Implementation
        protected void unbindAll() {
        }
    }

    /** The analysis stream: frames go to the analyzer set last, until it is cleared. */
    @Implements(value = ImageAnalysis.class, isInAndroidSdk = false)
    public static class Analysis {
        @Implementation
        protected void setAnalyzer(Executor on, ImageAnalysis.Analyzer target) {
            executor = on;
            analyzer = target;
        }

        @Implementation
        protected void clearAnalyzer() {
            analyzer = null;
        }

        @Resetter
        public static void reset() {
            analyzer = null;
            executor = null;
        }
    }
}
