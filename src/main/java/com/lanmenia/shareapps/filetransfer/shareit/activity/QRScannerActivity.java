/*
 * Runs a camera QR scanner screen. onCreate inflates the scanner layout with the application theme
 * and checks that every required view exists. It wraps those views in NativeAdHolder and
 * ScannerViewHolder, sets up the toolbar and applies an optional ScanConfig taken from the intent.
 * It then creates a single-thread executor and either binds the camera through CameraBindRunnable
 * once the camera permission is held, or ends with result code 2 when the permission is refused. A
 * native ad is loaded when a network is reported. Back and the toolbar up arrow both open a
 * confirmation dialog instead of closing, and onDestroy shuts the executor down.
 */
package com.lanmenia.shareapps.filetransfer.shareit.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.appbar.AppBarLayout;
import com.lanmenia.shareapps.filetransfer.shareit.R;
import com.lanmenia.shareapps.filetransfer.shareit.goofy.qr.QROverlayView;

import app.ads2.AppUtils;
import app.ads2.DeviceChecks;
import app.ads2.NativeAdHelper;
import app.cleanup.HotspotConnectActivity;
import app.qr.scan.ScanConfig;
import app.shareit.ui.listeners.BooleanResultCallback;
import app.shareit.ui.listeners.CameraBindRunnable;
import app.shareit.ui.listeners.QrScanPermissionListener;
import app.ui.views.NativeAdHolder;
import app.ui.views.ScannerViewHolder;

import androidx.camera.lifecycle.ProcessCameraProvider;
import com.google.common.util.concurrent.ListenableFuture;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class QRScannerActivity extends HotspotConnectActivity {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Replaced by ScanConfig.formats when the intent carries a config. Otherwise this one-entry
     * default stays.
     */
    public int[] barcodeFormats = new int[]{256};
    public ScannerViewHolder binding;
    public boolean showTorchToggle;
    public boolean hapticFeedback;
    /**
     * Created in onCreate and shut down in onDestroy, which throws if this field was never
     * assigned.
     */
    public ExecutorService analysisExecutor;

    /**
     * hapticFeedback starts true and showTorchToggle starts false. A ScanConfig in the intent
     * replaces both.
     */
    public QRScannerActivity() {
        this.hapticFeedback = true;
    }

    /**
     * Reads a string resource by id. The Kotlin null check throws with the given message if
     * getString returns null.
     */
    public final String getStringResource(int i) {
        String string = getResources().getString(i);
        Intrinsics.checkNotNullExpressionValue(string, "resources.getString(resId)");
        return string;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The application's theme resource, or 0 when the manifest sets none.
        final int theme = this.getApplicationInfo().theme;

        // A non-zero theme clones the inflater onto a themed context. The layout's attributes then
        // resolve against the application theme applied over this activity's context.
        LayoutInflater layoutInflater =
                (theme != 0 ? getLayoutInflater().cloneInContext(new ContextThemeWrapper(this, theme))
                        : getLayoutInflater());
        // Inflated with no parent and not attached. The root is attached later by setContentView.
        View inflate =
                layoutInflater.inflate(R.layout.quickie_scanner_activity, (ViewGroup) null, false);
        // i tracks the id of the view being checked, so the exception at the end of the method
        // names whichever view was missing.
        int i = R.id.ad_placeholder;
        // The ad placeholder is looked up in the root, and the arrow, attribution and headline are
        // then looked up inside it. Every later view is looked up in the root again.
        View findViewById = inflate.findViewById(R.id.ad_placeholder);
        // If the placeholder is missing, everything is skipped and control reaches the final throw
        // with i still holding the placeholder's id.
        if (findViewById != null) {

            AppCompatImageView appCompatImageView = (AppCompatImageView) findViewById.findViewById(R.id.ad_arrow_right);
            // If the arrow is missing, control jumps to the else branch, which sets i to the
            // arrow's id before the throw.
            if (appCompatImageView != null) {
                i = R.id.ad_attribution;
                AppCompatTextView appCompatTextView = (AppCompatTextView) findViewById.findViewById(R.id.ad_attribution);
                if (appCompatTextView != null) {
                    i = R.id.ad_headline;
                    AppCompatTextView appCompatTextView2 = (AppCompatTextView) findViewById.findViewById(R.id.ad_headline);
                    if (appCompatTextView2 != null) {
                        // All three ad child views exist at this point, so the ad holder is built
                        // before the remaining root views are checked.
                        NativeAdHolder nativeAdHolder = new NativeAdHolder(
                                (NativeAdView) findViewById,
                                appCompatImageView,
                                appCompatTextView,
                                appCompatTextView2,
                                (NativeAdView) findViewById);
                        // From here on, each lookup sets i before searching. Each matching else
                        // branch sets the same id again before falling through to the throw.
                        i = R.id.appBar;
                        AppBarLayout appBarLayout = (AppBarLayout) inflate.findViewById(R.id.appBar);
                        if (appBarLayout != null) {
                            i = R.id.customToolbar;
                            RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(R.id.customToolbar);
                            if (relativeLayout != null) {
                                i = R.id.overlay_view;
                                QROverlayView qROverlayView = (QROverlayView) inflate.findViewById(R.id.overlay_view);
                                if (qROverlayView != null) {
                                    i = R.id.preview_view;
                                    PreviewView previewView = (PreviewView) inflate.findViewById(R.id.preview_view);
                                    if (previewView != null) {
                                        i = R.id.rl_qr_scan;
                                        RelativeLayout relativeLayout2 = (RelativeLayout) inflate.findViewById(R.id.rl_qr_scan);
                                        if (relativeLayout2 != null) {
                                            i = R.id.toolbar;
                                            Toolbar toolbar = (Toolbar) inflate.findViewById(R.id.toolbar);
                                            if (toolbar != null) {
                                                i = R.id.txt_place_qr;
                                                AppCompatTextView appCompatTextView3 = (AppCompatTextView) inflate.findViewById(R.id.txt_place_qr);
                                                if (appCompatTextView3 != null) {
                                                    // Reached only when every lookup above succeeded. A
                                                    // single null result instead falls through to a
                                                    // throw at the end of the method.
                                                    ScannerViewHolder scannerViewHolder =
                                                            new ScannerViewHolder(
                                                                    (FrameLayout) inflate,
                                                                    nativeAdHolder,
                                                                    appBarLayout,
                                                                    relativeLayout,
                                                                    qROverlayView,
                                                                    previewView,
                                                                    relativeLayout2,
                                                                    toolbar,
                                                                    appCompatTextView3);
                                                    Intrinsics.checkNotNullExpressionValue(
                                                            scannerViewHolder,
                                                            "inflate(appThemeLayoutInflater)");
                                                    this.binding = scannerViewHolder;
                                                    // The frame container is the inflated root, so the
                                                    // checked view tree becomes the activity's content.
                                                    setContentView(scannerViewHolder.frameContainer);
                                                    ScannerViewHolder scannerViewHolder2 = this.binding;
                                                    if (scannerViewHolder2 != null) {
                                                        Toolbar toolbar2 = scannerViewHolder2.toolbar;
                                                        Intrinsics.checkNotNullExpressionValue(
                                                                toolbar2, "binding.toolbar");
                                                        // The toolbar becomes the action bar. requireNonNull
                                                        // below throws if getSupportActionBar still returns
                                                        // null.
                                                        getDelegate().setSupportActionBar(toolbar2);
                                                        ActionBar actionBar = getSupportActionBar();
                                                        Objects.requireNonNull(actionBar);
                                                        // Shows the up arrow, whose clicks reach
                                                        // onOptionsItemSelected as android.R.id.home.
                                                        actionBar.setDisplayHomeAsUpEnabled(true);
                                                        ActionBar actionBar2 = getSupportActionBar();
                                                        Intrinsics.checkNotNull(actionBar2);
                                                        // The up indicator is replaced with the back arrow
                                                        // drawable, and the screen title comes from the
                                                        // scan_qr_code string.
                                                        actionBar2.setHomeAsUpIndicator(
                                                                R.drawable.ic_back_arrow);
                                                        setTitle(
                                                                getString(
                                                                        R.string.scan_qr_code));
                                                        Intent intent = getIntent();
                                                        if (intent != null) {
                                                            // With no "quickie-config" extra, scanConfig is null
                                                            // and the defaults for formats, overlay and both
                                                            // flags stay in place.
                                                            ScanConfig scanConfig =
                                                                    (ScanConfig)
                                                                            intent
                                                                                    .getParcelableExtra(
                                                                                            "quickie-config");
                                                            if (scanConfig != null) {
                                                                int[] iArr = scanConfig.formats;
                                                                this.barcodeFormats = iArr;
                                                                ScannerViewHolder scannerViewHolder3 =
                                                                        this.binding;
                                                                if (scannerViewHolder3 != null) {
                                                                    QROverlayView qROverlayView2 =
                                                                            scannerViewHolder3
                                                                                    .overlayView;
                                                                    // index drives the overlay text and limit drives the
                                                                    // overlay icon. autoFocus is stored in hapticFeedback
                                                                    // and torch in showTorchToggle.
                                                                    int i2 = scanConfig.index;
                                                                    qROverlayView2.setCustomText(i2);
                                                                    ScannerViewHolder scannerViewHolder4 =
                                                                            this.binding;
                                                                    if (scannerViewHolder4 != null) {
                                                                        QROverlayView qROverlayView3 =
                                                                                scannerViewHolder4
                                                                                        .overlayView;
                                                                        int i3 = scanConfig.limit;
                                                                        qROverlayView3
                                                                                .setCustomIcon(i3);
                                                                        this.hapticFeedback =
                                                                                scanConfig.autoFocus;
                                                                        this.showTorchToggle =
                                                                                scanConfig.torch;
                                                                    } else {
                                                                        // Kotlin's helper always throws. The throw null
                                                                        // after it only tells Java that this branch cannot
                                                                        // continue.
                                                                        Intrinsics
                                                                                .throwUninitializedPropertyAccessException(
                                                                                        "binding");
                                                                        throw null;
                                                                    }
                                                                } else {
                                                                    Intrinsics
                                                                            .throwUninitializedPropertyAccessException(
                                                                                    "binding");
                                                                    throw null;
                                                                }
                                                            }
                                                        }
                                                        // Created whatever the permission outcome turns out
                                                        // to be, so once onCreate reaches this point
                                                        // onDestroy finds the field set.
                                                        ExecutorService newSingleThreadExecutor =
                                                                Executors.newSingleThreadExecutor();
                                                        Intrinsics.checkNotNullExpressionValue(
                                                                newSingleThreadExecutor,
                                                                "newSingleThreadExecutor()");
                                                        this.analysisExecutor =
                                                                newSingleThreadExecutor;

                                                        // Starts the camera once permission is granted, otherwise closes the scanner
                                                        final class CameraPermissionCallback extends Lambda<Unit>
                                                                implements Function1<Boolean, Unit> {
                                                            CameraPermissionCallback() {
                                                                // The 1 passed to Lambda declares the function's
                                                                // arity, matching the single Boolean parameter.
                                                                super(1);
                                                            }

                                                            @Override
                                                            public Unit invoke(Boolean granted) {
                                                                // Unboxing granted means a null argument throws
                                                                // here.
                                                                if (granted) {
                                                                    // The outer activity serves as the context for the
                                                                    // provider request, the bind runnable and the main
                                                                    // executor.
                                                                    final QRScannerActivity qrScannerActivity = QRScannerActivity.this;
                                                                    // Initialises the camera only once per process
                                                                    ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(qrScannerActivity);
                                                                    Intrinsics.checkNotNullExpressionValue(cameraProviderFuture, "getInstance(this)");
                                                                    CameraBindRunnable bindRunnable = new CameraBindRunnable(cameraProviderFuture, qrScannerActivity);
                                                                    Executor mainExecutor = ContextCompat.getMainExecutor(qrScannerActivity);
                                                                    // The listener runs on the main thread, and only
                                                                    // after the provider future has completed, so
                                                                    // CameraBindRunnable starts with a finished future.
                                                                    cameraProviderFuture.addListener(bindRunnable, mainExecutor);
                                                                } else {
                                                                    // A refusal ends the scanner with result code 2 and
                                                                    // no data intent.
                                                                    QRScannerActivity.this
                                                                            .setResult(2, null);
                                                                    QRScannerActivity.this
                                                                            .finish();
                                                                }
                                                                // Kotlin function types return Unit, so both
                                                                // branches end with the single Unit instance.
                                                                return Unit.INSTANCE;
                                                            }
                                                        }
                                                        CameraPermissionCallback callback =
                                                                new CameraPermissionCallback();

                                                        // Function that handles the opening
                                                        // or requesting permission for camera
                                                        if (ContextCompat.checkSelfPermission(
                                                                        this,
                                                                        Manifest.permission.CAMERA)
                                                                == PackageManager.PERMISSION_GRANTED) {
                                                            callback.invoke(Boolean.TRUE);
                                                        } else {
                                                            // Registration happens inside onCreate because the
                                                            // result API only accepts registration before the
                                                            // activity is started. Registering later throws.
                                                            ActivityResultLauncher<String> launcher2 =
                                                                    this
                                                                            .registerForActivityResult(
                                                                                    new ActivityResultContracts
                                                                                            .RequestPermission(),
                                                                                    new BooleanResultCallback(
                                                                                            callback));
                                                            // Shows the system permission prompt. The answer is
                                                            // delivered to the BooleanResultCallback built
                                                            // around callback.
                                                            launcher2.launch(
                                                                    Manifest.permission.CAMERA,
                                                                    null);
                                                        }
                                                        // Runs on every path that gets here, even right
                                                        // after a refusal. finish() only schedules the
                                                        // close, and onCreate carries on.
                                                        sessionStore.setActive(false);
                                                        // The ad slot lives inside the content view set
                                                        // above, so the activity-level findViewById finds
                                                        // the same placeholder that was checked earlier.
                                                        if (AppUtils.isNetworkConnected(appContext)) {
                                                            findViewById(R.id.ad_placeholder)
                                                                    .setVisibility(View.VISIBLE);
                                                            NativeAdHelper.loadNativeAd(this, "ca-app-pub-0000000000000000/0000000000",
                                                                    (NativeAdView) findViewById(R.id.ad_placeholder));
                                                        } else {
                                                            findViewById(R.id.ad_placeholder)
                                                                    .setVisibility(View.GONE);
                                                        }
                                                        // Returning here skips the throws below, which are
                                                        // reached only when a lookup failed.
                                                        return;
                                                    } else {
                                                        Intrinsics
                                                                .throwUninitializedPropertyAccessException(
                                                                        "binding");
                                                        throw null;
                                                    }
                                                } else {
                                                    i = R.id.txt_place_qr;
                                                }
                                            } else {
                                                i = R.id.toolbar;
                                            }
                                        } else {
                                            i = R.id.rl_qr_scan;
                                        }
                                    } else {
                                        i = R.id.preview_view;
                                    }
                                } else {
                                    i = R.id.overlay_view;
                                }
                            } else {
                                i = R.id.customToolbar;
                            }
                        } else {
                            i = R.id.appBar;
                        }
                    }

                }
            } else {
                i = R.id.ad_arrow_right;
            }
            // Reached when the placeholder exists but a later view is missing. i names that view,
            // for example R.id.toolbar when the toolbar is absent.
            throw new NullPointerException(
                    "Missing required view with ID: "
                            .concat(findViewById.getResources().getResourceName(i)));
        }
        // The resource name is looked up through the inflated root, which works even though the
        // placeholder view itself was not found.
        throw new NullPointerException(
                "Missing required view with ID: "
                        .concat(inflate.getResources().getResourceName(i)));
    }

    /**
     * Does not call the base handler, so back only opens a confirmation dialog with cancel and
     * exit choices. QrScanPermissionListener receives the choice.
     */
    @Override
    public void onBackPressed() {
        DeviceChecks.showConfirmDialog(
                this.activity,
                getStringResource(R.string.your_current_session_interrupted),
                getStringResource(R.string.butn_cancel),
                getStringResource(R.string.strExit),
                new QrScanPermissionListener(this));
    }

    /**
     * super runs first. shutdown then stops the executor from taking new tasks while letting
     * queued ones finish.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ExecutorService executorService = this.analysisExecutor;
        if (executorService != null) {
            executorService.shutdown();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("analysisExecutor");
            throw null;
        }
    }

    /**
     * The up arrow enabled in onCreate is routed to the same confirmation dialog as the back key.
     * All other items go to the base handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean z;
        Intrinsics.checkNotNullParameter(menuItem, "item");
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            z = true;
        } else {
            z = super.onOptionsItemSelected(menuItem);
        }
        return z;
    }

    /**
     * Adds nothing to the base behaviour. The camera is started from onCreate, not here.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
