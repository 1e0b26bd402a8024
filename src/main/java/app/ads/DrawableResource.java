package app.ads;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.lanmenia.shareapps.filetransfer.shareit.ApplicationGlideModule;

import f.c.a.u.j_2;

/**
 * Wraps a Drawable; the module argument is not kept.
 */
public class DrawableResource extends f.c.a.o.w.e.b<Drawable> {

    public DrawableResource(final ApplicationGlideModule.DrawableDecoder module, final Drawable resource) {
        super(resource);
    }

    @Override
    public int b() {
        // Bitmap drawables report a value from their bitmap; every other drawable reports 1.
        if (o instanceof BitmapDrawable) {
            return j_2.d(((BitmapDrawable) o).getBitmap());
        } else {
            return 1;
        }
    }

    @Override
    public Class<Drawable> c() {
        return Drawable.class;
    }

    /**
     * Releasing does nothing; the drawable is left as is.
     */
    @Override
    public void d() {}
}
