/*
 * Process-wide mutable state held in static fields: ad objects that load and failure callbacks set
 * or clear, plus launch, loading and selection values.
 */
package app.ads2;

public class AdState {
    public static boolean isAdShowing = false;
    public static boolean isLoading = false;
    public static long selectedTotalSize;
    public static boolean isFirstLaunch = true;
    public static f.f.b.e.a.a0.a_2 interstitialAd = null;
    public static f.f.b.e.a.c0.b nativeAd = null;
    public static f.f.b.e.a.c0.b exitNativeAd = null;
    public static String selectedFileCount = "";
    public static String hostAddress = "";
}
