/*
 * Wraps a Drawable as a Glide resource whose size is reported in bytes.
 */
package app.ads;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.lanmenia.shareapps.filetransfer.shareit.ApplicationGlideModule;

import com.bumptech.glide.util.Util;

public class DrawableResource extends com.bumptech.glide.load.resource.drawable.DrawableResource<Drawable> {

    /**
     * The decoder argument is not kept.
     */
    public DrawableResource(final ApplicationGlideModule.DrawableDecoder module, final Drawable resource) {
        super(resource);
    }

    /**
     * A BitmapDrawable reports its bitmap's byte size; any other drawable is counted as 1.
     */
    @Override
    public int getSize() {
        if (drawable instanceof BitmapDrawable) {
            return Util.getBitmapByteSize(((BitmapDrawable) drawable).getBitmap());
        } else {
            return 1;
        }
    }

    @Override
    public Class<Drawable> getResourceClass() {
        return Drawable.class;
    }

    /**
     * Nothing is freed here; the drawable is left to the garbage collector.
     */
    @Override
    public void recycle() {}
}
