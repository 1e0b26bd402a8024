package androidx.databinding;

import android.view.View;

import com.lanmenia.shareapps.filetransfer.shareit.R;

import app.ui.views.HeaderViewBinding;

/**
 * The mapper DataBindingUtil loads by this name. The Gradle data binding plugin would generate it;
 * this build has no plugin, so it is written by hand for the one binding layout, activity_splash
 * (root tag "layout/activity_splash_0", binding HeaderViewBinding).
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    public static final String TAG_ACTIVITY_SPLASH = "layout/activity_splash_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_splash) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            if (TAG_ACTIVITY_SPLASH.equals(tag)) {
                return new HeaderViewBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        // The activity_splash layout has a single root, never a merge.
        return getDataBinder(component, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        if (TAG_ACTIVITY_SPLASH.equals(tag)) {
            return R.layout.activity_splash;
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // BR holds only _all (0).
        return localId == 0 ? "_all" : null;
    }
}
