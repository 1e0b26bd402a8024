// Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads, not served here): Q clicked, b closed, c(m) failed to load, d impression, e loaded, f opened.
package f.f.b.e.a;

public abstract class c_2 {
    public void Q() {
    }

    public void b() {
    }

    public void c(m error) {
    }

    public void d() {
    }

    public void e() {
    }

    public void f() {
    }
}
