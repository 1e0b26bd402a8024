/*
 * Loads native ads and binds them into a NativeAdView, and loads and shows interstitials.
 * loadNativeAd builds a loader with a NativeAdLoadCallback and a failure listener; the listener
 * clears AdState.nativeAd and hides the headline through populateNativeAdView. loadInterstitial's
 * AdLoadCallback stores the loaded ad in AdState.interstitialAd and attaches InterstitialCallback,
 * and showInterstitial reads that shared field.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.common.internal.Preconditions;
import com.lanmenia.shareapps.filetransfer.shareit.R;

import app.prefs.PreferenceStore;

import f.f.b.e.a.z.b.h1;
import f.f.b.e.g.a.er;
import f.f.b.e.g.a.es;
import f.f.b.e.g.a.ev;
import f.f.b.e.g.a.fv;
import f.f.b.e.g.a.gs;
import f.f.b.e.g.a.ru;
import f.f.b.e.g.a.su;
import f.f.b.e.g.a.ty;
import f.f.b.e.g.a.vq;
import f.f.b.e.g.a.w60;
import f.f.b.e.g.a.xs;
import f.f.b.e.g.a.y90;
import f.f.b.e.g.a.z90;
import f.f.b.e.g.a.zr;

public class NativeAdHelper {


    public static String TAG = "n";


    /**
     * Both branches hide the arrow. With an ad, the headline shows its text; a RemoteException
     * while reading it leaves null text, which TextView shows as empty. The ad is cast to y90, so
     * an instance of any other type throws ClassCastException.
     */
    public static void populateNativeAdView(NativeAdView nativeAdView, f.f.b.e.a.c0.b nativeAd) {
        TextView headline = nativeAdView.findViewById(R.id.ad_headline);
        ImageView arrow = nativeAdView.findViewById(R.id.ad_arrow_right);

        if (nativeAd != null) {
            headline.setVisibility(View.VISIBLE);
            arrow.setVisibility(View.GONE);
            y90 adImpl = (y90) nativeAd;
            String headlineText;
            try {
                headlineText = adImpl.a.t();
            } catch (RemoteException e) {
                h1.h("", e);
                headlineText = null;
            }
            headline.setText(headlineText);

            // The headline view is registered before setNativeAd, so the view's assets are already
            // set when the ad is attached.
            nativeAdView.setHeadlineView(headline);
            nativeAdView.setNativeAd(nativeAd);
        } else {
            // A null ad, as passed from the load-failure listener, collapses the headline.
            headline.setVisibility(View.GONE);
            arrow.setVisibility(View.GONE);
        }
    }


    public static void loadNativeAd(Activity activity, String adId, NativeAdView nativeAdView) {

        f.f.b.e.a.e_2 adLoader;
        // Throws NullPointerException with this message when activity is null, before any loader
        // work.
        Preconditions.checkNotNull(activity, "context cannot be null");
        es clientFactory = gs.f.b;
        w60 adapterCreator = new w60();
        clientFactory.getClass();
        xs loaderBuilder = (xs) new zr(clientFactory, activity, adId, adapterCreator).d(activity, false);
        // Each builder step sits in its own try, so a RemoteException in one is passed to h1 and
        // the remaining steps still run.
        try {
            loaderBuilder.p3(new z90(new NativeAdLoadCallback(activity, nativeAdView)));
        } catch (RemoteException e) {
            h1.k("Failed to add google native ad listener", e);
        }
        try {
            loaderBuilder.K3(new vq(new f.f.b.e.a.c_2() {
                @Override
                public void f() {

                }

                @Override
                public void d() {

                }

                @Override
                public void e() {

                }

                // On load failure this clears the shared native ad and hides the headline in this
                // view.
                @Override
                public void c(f.f.b.e.a.m error) {
                    AdState.nativeAd = null;
                    populateNativeAdView(nativeAdView, null);
                }

                @Override
                public void Q() {

                }

                @Override
                public void b() {

                }

            }));
        } catch (RemoteException e) {
            h1.k("Failed to set AdListener.", e);
        }
        try {
            loaderBuilder.Z2(new ty(4, false, -1, false, 1, null, false, 0));
        } catch (RemoteException e) {
            h1.k("Failed to specify native ad options", e);
        }
        // If building fails, a loader around new ev(new fv()) is made instead, so the load call
        // below still has an object to use.
        try {
            adLoader = new f.f.b.e.a.e_2(activity, loaderBuilder.b(), er.a);
        } catch (RemoteException e) {
            h1.h("Failed to build AdLoader.", e);
            fv fallback = new fv();
            adLoader = new f.f.b.e.a.e_2(activity, new ev(fallback), er.a);
        }

        ru requestBuilder = new ru();
        requestBuilder.d.add("YOUR_TEST_DEVICE_ID");
        su adRequest = new su(requestBuilder);
        // A RemoteException here is only handed to h1.h; nothing else is notified.
        try {
            adLoader.c.m1(adLoader.a.a(adLoader.b, adRequest));
        } catch (RemoteException e) {
            h1.h("Failed to load ad.", e);
        }
    }

    /**
     * AdLoadCallback, built with a fresh PreferenceStore and this context, is where
     * AdState.interstitialAd gets set or cleared. The context is also the one InterstitialCallback
     * later launches screens from, so for the "receive" action it must be an Activity.
     */
    public static void loadInterstitial(Context context) {

        PreferenceStore preferenceStore = new PreferenceStore(context);
        // Load an ad.
        f.f.b.e.a.f_2.a_2 requestBuilder = new f.f.b.e.a.f_2.a_2();
        f.f.b.e.a.a0.a_2.a(
                context,
                "YOUR_INTERSTITIAL_AD_UNIT_ID",
                new f.f.b.e.a.f_2(requestBuilder),
                new AdLoadCallback(preferenceStore, context));
    }

    /**
     * Shows the loaded interstitial; its dismissal (InterstitialCallback) opens the screen that
     * CLICK_ACTION names. With no interstitial loaded that screen opens at once.
     */
    public static void showInterstitial(Activity activity) {
        if (AdState.interstitialAd != null) {
            AdState.interstitialAd.c(activity);
        } else {
            // A throwaway AdLoadCallback only carries the preferences and the activity; calling
            // a() directly runs the same CLICK_ACTION navigation.
            new InterstitialCallback(new AdLoadCallback(new PreferenceStore(activity), activity)).a();
        }
    }

    // Keeps the preferences and context that the dismiss callback needs to open the clicked screen.
    static class AdLoadCallback extends f.f.b.e.a.a0.b {

        final PreferenceStore preferenceStore;
        final Context context;

        AdLoadCallback(PreferenceStore preferenceStore, Context context) {
            this.preferenceStore = preferenceStore;
            this.context = context;
        }

        @Override
        public void a(f.f.b.e.a.m loadAdError) {
            Log.i(TAG, loadAdError.b);
            // Cleared so that a later showInterstitial takes the direct-navigation branch.
            AdState.interstitialAd = null;
        }

        @Override
        public void b(f.f.b.e.a.a0.a_2 ad) {
            // Stored before the callback is attached. InterstitialCallback receives this object,
            // so it navigates from the context passed to loadInterstitial.
            AdState.interstitialAd = ad;
            ad.b(new InterstitialCallback(this));

        }
    }
}
