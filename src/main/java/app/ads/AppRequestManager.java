package app.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import f.c.a.j_2;
import f.c.a.p.l;
import f.c.a.p.q;

/**
 * Every builder made here is an AppRequestBuilder, so the casts in the overrides below hold.
 */
public class AppRequestManager extends j_2 {

    public AppRequestManager(final f.c.a.c_2 glide, final l lifecycle, final q treeNode, final Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public f.c.a.i_2 k(final Class transcodeClass) {
        return new AppRequestBuilder<>(o, this, transcodeClass, p);
    }

    @Override
    public f.c.a.i_2 l() {
        // Bitmap requests start from k(Bitmap.class) and merge j_2.y on top.
        return (AppRequestBuilder<?>) k(Bitmap.class).B_2(j_2.y);
    }

    @Override
    public f.c.a.i_2 m() {
        return (AppRequestBuilder<?>) super.m();
    }

    @Override
    public void v(final f.c.a.s.f_2 options) {
        // Options of any other type are copied into a fresh AppRequestOptions first, so the parent
        // always receives that class.
        super.v(!(options instanceof AppRequestOptions) ? new AppRequestOptions().applyOptions(options) : options);
    }

    @Override
    public f.c.a.i_2 o(final Bitmap bm) {
        // Every source overload starts from m(), so all of them share its builder type.
        return
            (AppRequestBuilder<?>) m().H(bm);
    }

    @Override
    public f.c.a.i_2 p(final Drawable bm) {
        return (AppRequestBuilder<?>) m().I(bm);
    }

    @Override
    public f.c.a.i_2 q(final Uri bm) {
        return (AppRequestBuilder<?>) m().J(bm);
    }

    @Override
    public f.c.a.i_2 r(final Integer bm) {
        return (AppRequestBuilder<?>) m().K(bm);
    }

    @Override
    public f.c.a.i_2 s(final String bm) {
        return (AppRequestBuilder<?>) m().M(bm);
    }
}
