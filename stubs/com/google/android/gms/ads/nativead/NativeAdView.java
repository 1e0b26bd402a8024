// Stand-in for Google Mobile Ads' NativeAdView (com.google.android.gms.ads.nativead, not served here): a plain FrameLayout holding the ad's views.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import f.f.b.e.a.c0.b;

/**
 * Setters only store their argument in this stub; the real view also ties the ad to its views for
 * clicks and impressions.
 */
public class NativeAdView extends FrameLayout {
    private View headlineView;
    private b nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setNativeAd(b ad) {
        nativeAd = ad;
    }

    public b getNativeAd() {
        return nativeAd;
    }

    public void destroy() {
        nativeAd = null;
    }
}
