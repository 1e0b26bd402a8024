// Stand-in for Google Mobile Ads' internal ad-loader builder (com.google.android.gms.internal.ads, not served here): p3 native-ad listener, K3 ad listener, Z2 options, b() build.
package f.f.b.e.g.a;

import android.content.Context;
import android.os.RemoteException;

public class xs {
    public final Context context;
    public final String adUnitId;
    public z90 nativeAdListener;
    public vq adListener;
    public ty options;

    public xs(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void p3(z90 listener) throws RemoteException {
        nativeAdListener = listener;
    }

    public void K3(vq listener) throws RemoteException {
        adListener = listener;
    }

    public void Z2(ty nativeAdOptions) throws RemoteException {
        options = nativeAdOptions;
    }

    public ev b() throws RemoteException {
        return new ev(adListener);
    }
}
