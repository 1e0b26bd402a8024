package app.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import f.c.a.j_2;
import f.c.a.o.m;
import f.c.a.o.n;
import f.c.a.o.s;
import f.c.a.o.u.k_2;
import f.c.a.o.w.c.l;

/**
 * Mirrors AppRequestOptions: each override casts the parent's result back so chains stay typed.
 * The casts hold only while the parent returns this object or a copy of this class.
 */
public class AppRequestBuilder<TranscodeType> extends f.c.a.i_2<TranscodeType> implements Cloneable {

    public AppRequestBuilder(final f.c.a.c_2 glide, final j_2 requestManager, final Class<TranscodeType> transcodeClass, final Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public f.c.a.s.a_2 a(final f.c.a.s.a_2 option) {
        // Routes through B_2 instead of the parent's a, so both entry points share one path.
        return (AppRequestBuilder<TranscodeType>) super.B_2(option);
    }

    @Override
    public f.c.a.s.a_2 d() {
        return (AppRequestBuilder<TranscodeType>) super.d();
    }

    @Override
    public f.c.a.s.a_2 f(final Class option) {
        return (AppRequestBuilder<TranscodeType>) super.f(option);
    }

    @Override
    public f.c.a.s.a_2 g(final k_2 cacheStrategy) {
        return (AppRequestBuilder<TranscodeType>) super.g(cacheStrategy);
    }

    @Override
    public f.c.a.s.a_2 h(final l strategy) {
        return (AppRequestBuilder<TranscodeType>) super.h(strategy);
    }

    @Override
    public f.c.a.s.a_2 j() {
        // Sets H on this builder without calling the parent.
        H = true;
        return this;
    }

    @Override
    public f.c.a.s.a_2 k() {
        return (AppRequestBuilder<TranscodeType>) super.k();
    }

    @Override
    public f.c.a.s.a_2 l() {
        return (AppRequestBuilder<TranscodeType>) super.l();
    }

    @Override
    public f.c.a.s.a_2 m() {
        return (AppRequestBuilder<TranscodeType>) super.m();
    }

    @Override
    public f.c.a.s.a_2 o(final int width, final int height) {
        return (AppRequestBuilder<TranscodeType>) super.o(width, height);
    }

    @Override
    public f.c.a.s.a_2 p(final int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.p(resourceId);
    }

    @Override
    public f.c.a.s.a_2 q(final f.c.a.g_2 priority) {
        return (AppRequestBuilder<TranscodeType>) super.q(priority);
    }

    @Override
    public f.c.a.s.a_2 s(final n option, final Object value) {
        return (AppRequestBuilder<TranscodeType>) super.s(option, value);
    }

    @Override
    public f.c.a.s.a_2 t(final m key) {
        return (AppRequestBuilder<TranscodeType>) super.t(key);
    }

    @Override
    public f.c.a.s.a_2 u(final boolean flag) {
        return (AppRequestBuilder<TranscodeType>) super.u(flag);
    }

    @Override
    public f.c.a.s.a_2 v(final s transformation) {
        return (AppRequestBuilder<TranscodeType>) w(transformation, true);
    }

    @Override
    public f.c.a.s.a_2 z(final boolean flag) {
        return (AppRequestBuilder<TranscodeType>) super.z(flag);
    }

    /**
     * Delegates to clone, so e_5 and clone return the same kind of copy.
     */
    @Override
    public f.c.a.s.a_2 e_5() {
        return clone();
    }

    @Override
    public f.c.a.i_2 B_2(final f.c.a.s.a_2 opt) {
        return (AppRequestBuilder<TranscodeType>) super.B_2(opt);
    }

    @Override
    public f.c.a.i_2 A(final f.c.a.s.e_2 req) {
        return (AppRequestBuilder<TranscodeType>) super.A(req);
    }

    /**
     * Integer goes through the parent's K, unlike the other source types, which go to N.
     */
    @Override
    public f.c.a.i_2 K(final Integer str) {
        return (AppRequestBuilder<TranscodeType>) super.K(str);
    }

    /**
     * String, Uri and Object go straight to N with no extra options.
     */
    @Override
    public f.c.a.i_2 M(final String str) {
        return (AppRequestBuilder<TranscodeType>) N(str);
    }

    @Override
    public f.c.a.i_2 J(final Uri str) {
        return (AppRequestBuilder<TranscodeType>) N(str);
    }

    /**
     * Bitmap and Drawable sources first set the model through N, then merge options built from
     * k_2.b through B_2.
     */
    @Override
    public f.c.a.i_2 H(final Bitmap str) {
        return (AppRequestBuilder<TranscodeType>) N(str).B_2(f.c.a.s.f_2.A(k_2.b));
    }

    @Override
    public f.c.a.i_2 I(final Drawable str) {
        return (AppRequestBuilder<TranscodeType>) N(str).B_2(f.c.a.s.f_2.A(k_2.b));
    }

    @Override
    public f.c.a.i_2 L(final Object str) {
        return (AppRequestBuilder<TranscodeType>) N(str);
    }


}
