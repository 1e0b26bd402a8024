/*
 * Accepts the views of a native ad layout in its constructor but keeps none of them, so instances
 * carry no state.
 */
package app.ui.views;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.gms.ads.nativead.NativeAdView;

public final class NativeAdHolder {

  public NativeAdHolder(NativeAdView rootView, AppCompatImageView adAppIcon,
      AppCompatTextView adAppTag, AppCompatTextView adHeadline,
      NativeAdView nativeAdView) {
  }
}
