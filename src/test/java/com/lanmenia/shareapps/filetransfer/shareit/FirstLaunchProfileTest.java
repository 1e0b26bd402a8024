/*
 * Robolectric tests of the first screens: SplashActivity and the device profile screen. On a fresh
 * launch, the splash marks the first launch as done, starts the AfterInstall service, and about
 * 1.6 s later opens SetDeviceProfileActivity. On later launches it runs an AppOpenAdTimer and then
 * goes to HomeActivity. The profile tests pick a preset tile or a gallery photo that goes through
 * CropImageActivity, take a camera photo across a recreation, and refuse a blank name. Saved
 * values are read back through PreferenceStore's SharedPreferences. Time passes only when idle
 * advances the main looper.
 */
package com.lanmenia.shareapps.filetransfer.shareit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;

import com.lanmenia.shareapps.filetransfer.shareit.activity.HomeActivity;
import com.lanmenia.shareapps.filetransfer.shareit.activity.SetDeviceProfileActivity;
import com.lanmenia.shareapps.filetransfer.shareit.tracking.AfterInstall;
import com.lanmenia.shareapps.filetransfer.shareit.ui.splash.SplashActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import app.ads2.AdState;
import app.prefs.PreferenceStore;
import ui.splash.AppOpenAdTimer;

/** The splash, where it leads, and the device profile screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FirstLaunchProfileTest {

    private Application app;
    private File sdcard;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // An external storage directory where the gallery test writes its photo.
        sdcard = ShadowEnvironment.addExternalDir("sdcard");
    }

    private SharedPreferences prefs() {
        return new PreferenceStore(app).preferences;
    }

    private Intent nextActivity() {
        // Takes the next activity started through the application off the shadow's queue, or null
        // if none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void freshLaunchShowsSplashThenProfileAndSavingAPresetReachesHome() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        // The header and footer slides have run; their end fades the tag line in.
        assertTrue(splash.binding.appTag.getAnimation() instanceof AlphaAnimation);
        // The first-launch flag is already written as false while the splash is still showing.
        assertFalse(prefs().getBoolean("IS_FIRST_LAUNCH", true));
        assertEquals(AfterInstall.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // No screen is opened before the splash delay has passed.
        assertNull(nextActivity());
        idle(1600);
        Intent next = nextActivity();
        assertEquals(SetDeviceProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Splash", next.getStringExtra("From"));
        assertTrue(splash.isFinishing());

        SetDeviceProfileActivity profile = Robolectric.buildActivity(SetDeviceProfileActivity.class, next).setup().get();
        idle(0);
        // Tile 2 is the third preset, so ic_image3 is saved.
        profile.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        profile.etDeviceName.setText(" My Phone ");
        profile.btnSave.performClick();

        // Every space is removed, not just the outer ones: " My Phone " becomes "MyPhone".
        assertEquals("MyPhone", prefs().getString("DEVICE_NAME", null));
        assertTrue(prefs().getBoolean("IS_DEVICE_PROFILE_SET", false));
        assertEquals(R.drawable.ic_image3, prefs().getInt("DEVICE_IMAGE", -1));
        // With a preset tile chosen, the stored profile image is empty.
        assertEquals("", prefs().getString("PROFILE_IMAGE", null));
        Intent home = nextActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(profile.isFinishing());
        assertFalse(Robolectric.buildActivity(HomeActivity.class, home).setup().get().isFinishing());
    }

    @Test
    public void laterLaunchWaitsOutTheAdTimerWithoutAnAdAndGoesHome() {
        PreferenceStore store = new PreferenceStore(app);
        store.putBoolean("IS_FIRST_LAUNCH", false);
        store.putBoolean("IS_DEVICE_PROFILE_SET", true);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Only a fresh launch starts the AfterInstall service.
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(splash.countDownTimer instanceof AppOpenAdTimer);
        assertNull(nextActivity());
        // Long enough for the ad timer to run out with no ad loaded.
        idle(8000);

        assertNull(((AppController) app).adManager.appOpenAd);
        assertEquals(HomeActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aSplashPausedAndResumedLeavesNoTimerRunningOnceGone() {
        PreferenceStore store = new PreferenceStore(app);
        store.putBoolean("IS_FIRST_LAUNCH", false);
        store.putBoolean("IS_DEVICE_PROFILE_SET", true);

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.pause().resume(); // E.g. the notification shade was pulled down.
        // After one second, the resumed splash has already moved to HomeActivity.
        idle(1000);
        assertEquals(HomeActivity.class.getName(), nextActivity().getComponent().getClassName());
        splash.pause().stop().destroy();
        idle(8000);
        // Time passes after the splash is destroyed, and no ad load is running.
        assertFalse(AdState.isLoading); // No timer of the gone splash goes on asking for an ad.
    }

    @Test
    public void aPhotoTakenWhileTheProfileWasRecreatedGoesToCrop() throws Exception {
        ActivityController<SetDeviceProfileActivity> profile = Robolectric.buildActivity(SetDeviceProfileActivity.class,
                new Intent(app, SetDeviceProfileActivity.class).putExtra("From", "Splash")).setup();
        // The photo's path is taken before recreation, to be compared after it.
        String photo = profile.get().createImageFile().getPath(); // The file the camera tile hands the camera app.

        profile.recreate(); // The system had dropped the screen while the camera ran.
        // Result data is null, so the screen has to know the photo's file some other way after
        // being recreated.
        shadowOf(profile.get()).callOnActivityResult(0, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(profile.get()).getNextStartedActivityForResult();
        // 203 is the request code for the crop screen.
        assertEquals(203, crop.requestCode);
        // The source Uri travels inside a bundle extra of the crop intent.
        Uri source = crop.intent.getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE").getParcelable("CROP_IMAGE_EXTRA_SOURCE");
        assertEquals(photo, source.getPath());
    }

    @Test
    public void emptyDeviceNameIsRefused() {
        SetDeviceProfileActivity profile = Robolectric.buildActivity(SetDeviceProfileActivity.class,
                new Intent(app, SetDeviceProfileActivity.class).putExtra("From", "Splash")).setup().get();
        // A name of only spaces counts as empty.
        profile.etDeviceName.setText("   ");
        profile.btnSave.performClick();

        assertNotNull(profile.etDeviceName.getError());
        // Nothing is saved, and the screen stays open.
        assertFalse(prefs().contains("IS_DEVICE_PROFILE_SET"));
        assertFalse(prefs().contains("DEVICE_NAME"));
        assertNull(nextActivity());
        assertFalse(profile.isFinishing());
    }

    @Test
    public void galleryPickAsksForStorageThenGoesThroughCropAndIsSaved() throws Exception {
        SetDeviceProfileActivity profile = Robolectric.buildActivity(SetDeviceProfileActivity.class,
                new Intent(app, SetDeviceProfileActivity.class).putExtra("From", "Splash")).setup().get();
        ShadowActivity shadowProfile = shadowOf(profile);
        idle(0);

        // Without read permission the gallery tile only asks for it.
        profile.recyclerView.findViewHolderForAdapterPosition(10).itemView.performClick();
        // Tile 10 is the gallery tile; 896 is the code of its permission request.
        assertEquals(896, shadowProfile.getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowProfile.getLastRequestedPermission().requestedPermissions[0]);
        // The request dialog is the only screen started.
        assertEquals(896, shadowProfile.getNextStartedActivityForResult().requestCode);
        // No gallery pick is started before permission is granted.
        assertNull(shadowProfile.getNextStartedActivityForResult());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        profile.recyclerView.findViewHolderForAdapterPosition(10).itemView.performClick();
        ShadowActivity.IntentForResult pick = shadowProfile.getNextStartedActivityForResult();
        // Once permission is granted, the same tile starts an ACTION_PICK on external images with
        // code 111.
        assertEquals(111, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

        File photo = new File(sdcard, "photo.png");
        // A real 80×40 PNG, so the crop screen has an image to load.
        ImageIO.write(new BufferedImage(80, 40, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowProfile.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle(0);

        ShadowActivity.IntentForResult crop = shadowProfile.getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // Pressing the cropper's own "Crop" button produces the result handed back below.
        findButton(cropper.getWindow().getDecorView(), "Crop").performClick();
        ShadowActivity shadowCropper = shadowOf(cropper);
        assertEquals(Activity.RESULT_OK, shadowCropper.getResultCode());
        shadowProfile.receiveResult(crop.intent, shadowCropper.getResultCode(), shadowCropper.getResultIntent());
        idle(0);

        profile.etDeviceName.setText("Phone");
        profile.btnSave.performClick();
        Uri saved = Uri.parse(prefs().getString("PROFILE_IMAGE", ""));
        // The cropped image is written into the app's cache directory and is not empty.
        assertEquals(app.getCacheDir(), new File(saved.getPath()).getParentFile());
        assertTrue(new File(saved.getPath()).length() > 0);
        // With no preset tile chosen, the default ic_image1 is saved.
        assertEquals(R.drawable.ic_image1, prefs().getInt("DEVICE_IMAGE", -1));
        assertEquals(HomeActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    private static Button findButton(View view, String text) {
        // Depth-first search that returns the first Button whose text equals text, or null if none
        // matches.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
