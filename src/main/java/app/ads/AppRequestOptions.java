package app.ads;

import f.c.a.o.m;
import f.c.a.o.n;
import f.c.a.o.s;
import f.c.a.o.u.k_2;
import f.c.a.o.w.c.l;

/**
 * Each override casts the parent's result back to AppRequestOptions so chained calls keep this
 * type; a new override must cast the same way.
 */
public final class AppRequestOptions extends f.c.a.s.f_2 implements Cloneable {
    @Override
    public f.c.a.s.a_2 a(final f.c.a.s.a_2 options) {
        return (AppRequestOptions) super.a(options);
    }

    @Override
    public f.c.a.s.a_2 b() {
        return (AppRequestOptions) super.b();
    }

    /**
     * Delegates to e_5, so clone and e_5 give the same copy.
     */
    @Override
    public Object clone() {
        return (AppRequestOptions) super.e_5();
    }

    @Override
    public f.c.a.s.a_2 e_5() {
        return (AppRequestOptions) super.e_5();
    }

    @Override
    public f.c.a.s.a_2 f(final Class resourceClass) {
        return (AppRequestOptions) super.f(resourceClass);
    }

    @Override
    public f.c.a.s.a_2 g(final k_2 cacheStrategy) {
        return (AppRequestOptions) super.g(cacheStrategy);
    }

    @Override
    public f.c.a.s.a_2 h(final l strategy) {
        return (AppRequestOptions) super.h(strategy);
    }

    /**
     * Unlike the other overrides, this skips the parent method and only sets H on this instance.
     */
    @Override
    public f.c.a.s.a_2 j() {
        H = true;
        return this;
    }

    @Override
    public f.c.a.s.a_2 k() {
        return (AppRequestOptions) super.k();
    }

    @Override
    public f.c.a.s.a_2 l() {
        return (AppRequestOptions) super.l();
    }

    @Override
    public f.c.a.s.a_2 m() {
        return (AppRequestOptions) super.m();
    }

    @Override
    public f.c.a.s.a_2 o(final int width, final int height) {
        return (AppRequestOptions) super.o(width, height);
    }

    @Override
    public f.c.a.s.a_2 p(final int resourceId) {
        return (AppRequestOptions) super.p(resourceId);
    }

    @Override
    public f.c.a.s.a_2 q(final f.c.a.g_2 priority) {
        return (AppRequestOptions) super.q(priority);
    }

    @Override
    public f.c.a.s.a_2 s(final n option, final Object value) {
        return (AppRequestOptions) super.s(option, value);
    }

    @Override
    public f.c.a.s.a_2 t(final m key) {
        return (AppRequestOptions) super.t(key);
    }

    @Override
    public f.c.a.s.a_2 u(final boolean flag) {
        return (AppRequestOptions) super.u(flag);
    }

    @Override
    public f.c.a.s.a_2 v(final s transformation) {
        // The cast assumes w returns an AppRequestOptions; true is passed as its second argument.
        return (AppRequestOptions) w(transformation, true);
    }

    @Override
    public f.c.a.s.a_2 z(final boolean flag) {
        return (AppRequestOptions) super.z(flag);
    }

    /**
     * Lets callers apply another options object and still get the AppRequestOptions type back.
     */
    public AppRequestOptions applyOptions(final f.c.a.s.a_2<?> option) {
        return (AppRequestOptions) super.a(option);
    }
}
