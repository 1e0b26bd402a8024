// Stand-in for Google Mobile Ads' internal native ad (com.google.android.gms.internal.ads, not served here): a.t() reads the headline.
package f.f.b.e.g.a;

import android.os.RemoteException;

import f.f.b.e.a.c0.b;

public class y90 extends b {
    /** The ad's assets. */
    public interface Assets {
        String t() throws RemoteException;
    }

    public final Assets a;

    public y90(Assets assets) {
        this.a = assets;
    }

    @Override
    public String getHeadline() {
        try {
            return a.t();
        } catch (RemoteException e) {
            return null;
        }
    }

    @Override
    public void destroy() {
    }
}
