package app.shareit.ui.listeners;

import com.google.android.play.core.install.InstallState;
import com.lanmenia.shareapps.filetransfer.shareit.activity.HomeActivity;

/**
 * Reacts only to the two states named below and ignores any other. Both branches do nothing when
 * appUpdateManager is null.
 */
public final class InstallStateListener implements f.f.b.g.a.f.a_2 {
    public final HomeActivity activity;

    public InstallStateListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object obj) {
        HomeActivity activity = this.activity;
        InstallState state = (InstallState) obj;
        // 11: downloaded, 4: installed
        if (state.c() == 11) {
            f.f.b.g.a.a.b updateManager = activity.appUpdateManager;
            if (updateManager != null) {
                updateManager.b();
            }
        } else if (state.c() == 4) {
            f.f.b.g.a.a.b updateManager = activity.appUpdateManager;
            if (updateManager != null) {
                updateManager.a(activity.installStateListener);
            }
        }
    }
}
