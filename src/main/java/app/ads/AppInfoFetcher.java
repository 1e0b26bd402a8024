/*
 * Supplies an ApplicationInfo to Glide as already-loaded data. The fetcher keeps the model given
 * to its constructor and hands it straight back to the callback in loadData. It reports that data
 * as local, with nothing to cancel or release.
 */
package app.ads;

import android.content.pm.ApplicationInfo;

import com.lanmenia.shareapps.filetransfer.shareit.ApplicationGlideModule;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

public class AppInfoFetcher implements DataFetcher<ApplicationInfo> {

    public final ApplicationInfo applicationInfo;

    /**
     * The loader argument is not kept; only the model is stored.
     */
    public AppInfoFetcher(final ApplicationGlideModule.AppInfoLoader module, final ApplicationInfo model) {
        this.applicationInfo = model;
    }

    @Override
    public void cleanup() {}

    @Override
    public void cancel() {}

    @Override
    public Class<ApplicationInfo> getDataClass() {
        return ApplicationInfo.class;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    @Override
    public void loadData(final Priority priority, final DataFetcher.DataCallback<? super ApplicationInfo> callback) {
        callback.onDataReady(applicationInfo);
    }
}
