package app.ads;

import android.content.pm.ApplicationInfo;

import com.lanmenia.shareapps.filetransfer.shareit.ApplicationGlideModule;

/**
 * Hands back the ApplicationInfo it was built with; nothing is loaded and the module argument is
 * ignored.
 */
public class AppInfoFetcher implements f.c.a.o.t.d_2<ApplicationInfo> {

    public final ApplicationInfo applicationInfo;

    public AppInfoFetcher(final ApplicationGlideModule.AppInfoLoader module, final ApplicationInfo model) {
        this.applicationInfo = model;
    }

    /**
     * Nothing to clean up or cancel, since the result is already in hand.
     */
    @Override
    public void b() {}

    @Override
    public void cancel() {}

    @Override
    public Class<ApplicationInfo> a() {
        return ApplicationInfo.class;
    }

    @Override
    public f.c.a.o.a_2 e() {
        return f.c.a.o.a_2.LOCAL;
    }

    /**
     * Delivers at once on the calling thread, whatever the priority.
     */
    @Override
    public void f(final f.c.a.g_2 priority, final f.c.a.o.t.d_2.a_2<? super ApplicationInfo> callback) {
        callback.d(applicationInfo);
    }
}
