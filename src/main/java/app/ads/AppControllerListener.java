package app.ads;

import com.lanmenia.shareapps.filetransfer.shareit.AppController;

/**
 * Has no state, so one shared instance serves every registration.
 */
public final class AppControllerListener implements f.f.b.e.a.y.c_2 {
    public static final AppControllerListener instance = new AppControllerListener();

    @Override
    public final void a(final f.f.b.e.a.y.b initializationStatus) {
        // Only reads the application instance; the status itself is not used.
        AppController app = AppController.instance;
    }
}
