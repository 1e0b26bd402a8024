/*
 * Makes Glide hand out AppRequestBuilder and AppRequestOptions instead of the base types. as() is
 * where builders are created, and the parent's asBitmap, asDrawable and load overloads reach it,
 * so their results can be cast to AppRequestBuilder. setRequestOptions converts any plain
 * RequestOptions into an AppRequestOptions before storing it.
 */
package app.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class AppRequestManager extends RequestManager {

    public AppRequestManager(final Glide glide, final Lifecycle lifecycle, final RequestManagerTreeNode treeNode, final Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * glide and context are inherited fields; the new builder receives this manager as its owner.
     */
    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> as(final Class<ResourceType> transcodeClass) {
        return new AppRequestBuilder<>(glide, this, transcodeClass, context);
    }

    @Override
    public AppRequestBuilder<Bitmap> asBitmap() {
        // Bitmap requests start from as(Bitmap.class) and apply DECODE_TYPE_BITMAP on top.
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    protected void setRequestOptions(final RequestOptions options) {
        // Options that are already AppRequestOptions pass through untouched. Others are copied
        // onto a new AppRequestOptions through applyOptions, so stored options can later be
        // treated as AppRequestOptions. Example: a plain RequestOptions with a placeholder becomes
        // an AppRequestOptions carrying the same placeholder.
        super.setRequestOptions(!(options instanceof AppRequestOptions) ? new AppRequestOptions().applyOptions(options) : options);
    }

    @Override
    public AppRequestBuilder<Drawable> load(final Bitmap bm) {
        // Every source overload starts from asDrawable(), so all of them share its builder type.
        return
            (AppRequestBuilder<Drawable>) super.load(bm);
    }

    @Override
    public AppRequestBuilder<Drawable> load(final Drawable bm) {
        return (AppRequestBuilder<Drawable>) super.load(bm);
    }

    @Override
    public AppRequestBuilder<Drawable> load(final Uri bm) {
        return (AppRequestBuilder<Drawable>) super.load(bm);
    }

    @Override
    public AppRequestBuilder<Drawable> load(final Integer bm) {
        return (AppRequestBuilder<Drawable>) super.load(bm);
    }

    @Override
    public AppRequestBuilder<Drawable> load(final String bm) {
        return (AppRequestBuilder<Drawable>) super.load(bm);
    }
}
