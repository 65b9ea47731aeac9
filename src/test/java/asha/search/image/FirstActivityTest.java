/*
 * Launches the first screen as the home screen would and checks its layout, the permission request
 * and refusal, the menu popup with its share and rate links, the plus panel, and the gallery and
 * camera paths into the crop screen. Gallery and camera replies come from TestImages, which
 * answers the activity's for-result starts. Shared bitmaps are cleared first so no earlier image
 * leaks in.
 */
package asha.search.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertNull;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirstActivityTest {

    @Before
    public void setUp() {
        // Static bitmaps survive between test classes in one process, so each test starts without
        // them.
        TestImages.clearSharedBitmaps();
    }

    private ASHA_SEARCH_IMAGE_FirstActivity launch() {
        // makeMainActivity builds the launcher's MAIN intent; setup runs create through visible,
        // so views are measured.
        return Robolectric.buildActivity(ASHA_SEARCH_IMAGE_FirstActivity.class, Intent.makeMainActivity(null)).setup().get();
    }

    @Test
    public void launcherStartsLaidOutAndAsksForMissingPermissions() {
        // CAMERA is pre-granted so the test can check that only missing permissions are requested.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ASHA_SEARCH_IMAGE_FirstActivity activity = launch();

        // Nonzero widths show that a layout pass ran.
        assertTrue(activity.findViewById(R.id.openButton).getWidth() > 0);
        assertTrue(activity.titleText.getWidth() > 0);
        assertEquals(View.GONE, activity.navButtonLayout.getVisibility());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(ASHA_SEARCH_IMAGE_FirstActivity.MULTIPLE_PERMISSIONS, request.requestCode);
        assertFalse(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.CAMERA));
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_EXTERNAL_STORAGE));
    }

    /** DesignHelper scales the 1080x1920 reference: 60 units -> 40 px, margin 30 -> 20 px. */
    @Test
    @Config(qualifiers = "w720dp-h1280dp-mdpi")
    public void designHelperScalesTheMenuToTheScreen() {
        // At mdpi 720dp is 720 px, so the factor is 720/1080 = 2/3; 1280/1920 is also 2/3, so
        // either axis gives 40 and 20.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) launch().menu.getLayoutParams();

        assertEquals(40, params.width);
        assertEquals(40, params.height);
        assertEquals(20, params.topMargin);
        assertEquals(20, params.rightMargin);
        assertEquals(0, params.leftMargin);
        // The menu hangs from the right edge, so leftMargin stays 0.
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
    }

    @Test
    public void menuOpensThePopupThatSharesAndRatesTheStoreLink() {
        ASHA_SEARCH_IMAGE_FirstActivity activity = launch();
        activity.menu.performClick();
        // The popup is a separate activity, built next from this very intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ASHA_SEARCH_IMAGE_PopupActivity.class.getName(), started.getComponent().getClassName());

        ASHA_SEARCH_IMAGE_PopupActivity popup = Robolectric.buildActivity(ASHA_SEARCH_IMAGE_PopupActivity.class, started).setup().get();
        // Robolectric runs with the app's package name, which is what the link ends in.
        String link = "https://play.google.com/store/apps/details?id=asha.search.image";
        popup.findViewById(R.id.shareApp).performClick();
        Intent chooser = shadowOf(popup).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(link, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        popup.findViewById(R.id.rateApp).performClick();
        Intent view = shadowOf(popup).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(link, view.getDataString());
    }

    @Test
    public void aRefusedPermissionClosesTheApp() {
        // Two permissions are asked, so one denied result among them is enough to finish.
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        int granted = PackageManager.PERMISSION_GRANTED;
        ASHA_SEARCH_IMAGE_FirstActivity kept = launch();
        // The callback is called directly with the activity's own request code.
        kept.onRequestPermissionsResult(ASHA_SEARCH_IMAGE_FirstActivity.MULTIPLE_PERMISSIONS, asked, new int[]{granted, granted});
        assertFalse(kept.isFinishing());

        ASHA_SEARCH_IMAGE_FirstActivity closed = launch();
        closed.onRequestPermissionsResult(ASHA_SEARCH_IMAGE_FirstActivity.MULTIPLE_PERMISSIONS, asked,
                new int[]{granted, PackageManager.PERMISSION_DENIED});
        assertTrue(closed.isFinishing());
    }

    @Test
    public void plusShowsAndHidesTheCameraAndGalleryPanel() {
        ASHA_SEARCH_IMAGE_FirstActivity activity = launch();
        activity.openButton.performClick();
        assertEquals(View.VISIBLE, activity.navButtonLayout.getVisibility());
        // Icons are told apart by the resource each drawable was created from.
        assertEquals(R.drawable.plus_h, shadowOf(activity.openButton.getDrawable()).getCreatedFromResId());
        activity.openButton.performClick();
        assertEquals(View.GONE, activity.navButtonLayout.getVisibility());
        assertEquals(R.drawable.plus, shadowOf(activity.openButton.getDrawable()).getCreatedFromResId());
    }

    private void assertCropScreenShows(Activity activity, int w, int h, int x, int y) {
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(ASHA_SEARCH_IMAGE_ActivityCrop.class.getName(), crop.getComponent().getClassName());
        // Built from the started intent, as the system would start it.
        ASHA_SEARCH_IMAGE_ActivityCrop screen = Robolectric.buildActivity(ASHA_SEARCH_IMAGE_ActivityCrop.class, crop).setup().get();
        TestImages.assertMarked(screen.cropImageView.getCroppedImage(), w, h, x, y);
    }

    @Test
    public void aReadableGalleryPickOpensTheCropScreen() {
        ASHA_SEARCH_IMAGE_FirstActivity activity = launch();
        // Opening the gallery starts the pick that pickFromGallery then answers.
        activity.openGallery.performClick();
        TestImages.pickFromGallery(activity, TestImages.png(TestImages.marked(6, 4, 2, 1)));
        assertCropScreenShows(activity, 6, 4, 2, 1);
    }

    @Test
    public void anUnreadableOrCancelledGalleryPickStays() {
        ASHA_SEARCH_IMAGE_FirstActivity activity = launch();
        activity.openGallery.performClick();
        // Bytes that decode to no image must not lead to the crop screen.
        TestImages.pickFromGallery(activity, "not an image".getBytes());
        activity.openGallery.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The second pick is cancelled with no data.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // Drains every start; none may be the crop screen, whatever else was started.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(started.getComponent()).contains("ActivityCrop"));
        }
        // Neither failure closes the screen.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aCameraPhotoOpensTheCropScreen() throws Exception {
        // The capture intent needs a resolving camera activity, which the test environment
        // otherwise lacks.
        TestImages.installCamera();
        ActivityController<ASHA_SEARCH_IMAGE_FirstActivity> controller =
                Robolectric.buildActivity(ASHA_SEARCH_IMAGE_FirstActivity.class, Intent.makeMainActivity(null)).setup();
        controller.get().openCamera.performClick();
        TestImages.takePhoto(controller, TestImages.marked(5, 3, 4, 2));
        // takePhoto recreated the activity, so the check reads controller.get(), the new instance.
        assertCropScreenShows(controller.get(), 5, 3, 4, 2);
    }
}
