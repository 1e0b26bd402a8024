// Stand-in for Google Mobile Ads' internal native-ad options (com.google.android.gms.internal.ads, not served here).
package f.f.b.e.g.a;

/**
 * Holds the options only. xs stores them, but the ev it builds never receives them, so no option
 * changes loading.
 */
public class ty {
    public final int version;
    public final boolean returnUrlsForImageAssets;
    public final int imageOrientation;
    public final boolean requestMultipleImages;
    public final int adChoicesPlacement;
    public final Object videoOptions;
    public final boolean requestCustomMuteThisAd;
    public final int mediaAspectRatio;

    public ty(int version, boolean returnUrlsForImageAssets, int imageOrientation, boolean requestMultipleImages,
              int adChoicesPlacement, Object videoOptions, boolean requestCustomMuteThisAd, int mediaAspectRatio) {
        this.version = version;
        this.returnUrlsForImageAssets = returnUrlsForImageAssets;
        this.imageOrientation = imageOrientation;
        this.requestMultipleImages = requestMultipleImages;
        this.adChoicesPlacement = adChoicesPlacement;
        this.videoOptions = videoOptions;
        this.requestCustomMuteThisAd = requestCustomMuteThisAd;
        this.mediaAspectRatio = mediaAspectRatio;
    }
}
