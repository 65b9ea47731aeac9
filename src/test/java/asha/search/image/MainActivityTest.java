/*
 * Drives the main screen through its two floating menus by button label. It covers a gallery pick
 * edited by rotate and flips, the hand-off to crop and search through shared static bitmaps, a
 * search with no network, and the working image taken from CropBitmap on resume and then from a
 * camera photo.
 */
package asha.search.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import asha.search.image.SearchBy_Constant.ASHA_SEARCH_IMAGE_Constant;

import com.github.clans.fab.FloatingActionButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    private ActivityController<ASHA_SEARCH_IMAGE_MainActivity> controller;
    private ASHA_SEARCH_IMAGE_MainActivity activity;

    @Before
    public void open() {
        // Clears shared bitmaps before setup so the screen starts with no image.
        TestImages.clearSharedBitmaps();
        controller = Robolectric.buildActivity(ASHA_SEARCH_IMAGE_MainActivity.class, new Intent()).setup();
        activity = controller.get();
    }

    /** Taps the menu's button with that label. */
    private void tap(ViewGroup menu, String label) {
        // Only direct children are scanned, and labels must match exactly.
        for (int i = 0; i < menu.getChildCount(); i++) {
            View child = menu.getChildAt(i);
            if (child instanceof FloatingActionButton && label.equals(((FloatingActionButton) child).getLabelText())) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    private Bitmap shown() {
        // Throws ClassCastException if mainImage holds anything but a BitmapDrawable.
        return ((BitmapDrawable) activity.mainImage.getDrawable()).getBitmap();
    }

    private String nextStartedClass() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void editsAGalleryImageAndHandsItToCropAndSearch() {
        tap(activity.FabUp, "Gallery");
        TestImages.pickFromGallery(activity, TestImages.png(TestImages.marked(4, 2, 0, 0)));
        TestImages.assertMarked(shown(), 4, 2, 0, 0);

        tap(activity.FabBottom, "Rotate");
        // A clockwise quarter turn of 4x2 gives size 2x4, and (0,0) moves to (2-1-0, 0) = (1,0).
        TestImages.assertMarked(shown(), 2, 4, 1, 0);
        tap(activity.FabBottom, "Flip horizontal");
        // Mirror in width 2: x 1 becomes 0.
        TestImages.assertMarked(shown(), 2, 4, 0, 0);
        tap(activity.FabBottom, "Flip vertical");
        // Mirror in height 4: y 0 becomes 3.
        TestImages.assertMarked(shown(), 2, 4, 0, 3);

        tap(activity.FabBottom, "Crop");
        assertEquals(ASHA_SEARCH_IMAGE_ActivityCrop.class.getName(), nextStartedClass());
        // Built with no intent, yet it shows the edited image, so that image travels through
        // shared state.
        ASHA_SEARCH_IMAGE_ActivityCrop crop = Robolectric.buildActivity(ASHA_SEARCH_IMAGE_ActivityCrop.class).setup().get();
        TestImages.assertMarked(crop.cropImageView.getCroppedImage(), 2, 4, 0, 3);

        tap(activity.FabBottom, "Search");
        assertEquals(ASHA_SEARCH_IMAGE_ActivitySearch.class.getName(), nextStartedClass());
        // Identity, not equality: the very bitmap shown is handed to search.
        assertSame(shown(), ASHA_SEARCH_IMAGE_Constant.SearchBitmap);

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what UtilMini.isNetworkAvailable treats as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Clears earlier starts so the check below sees only this tap's.
        shadowOf(activity).clearNextStartedActivities();
        tap(activity.FabBottom, "Search");
        assertEquals("No internet connection...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A finished crop arrives on the next resume, and a later camera photo replaces it. */
    @Test
    public void aFinishedCropThenACameraPhotoBecomeTheWorkingImage() throws Exception {
        ASHA_SEARCH_IMAGE_Constant.CropBitmap = TestImages.marked(2, 2, 1, 1);
        // A pause and resume is enough for a waiting CropBitmap to be shown.
        controller.pause().resume();
        TestImages.assertMarked(shown(), 2, 2, 1, 1);

        TestImages.installCamera();
        tap(activity.FabUp, "Camera");
        TestImages.takePhoto(controller, TestImages.marked(3, 5, 2, 4));
        // Reassigned because takePhoto recreated the activity and shown() reads this field.
        activity = controller.pause().resume().get();
        TestImages.assertMarked(shown(), 3, 5, 2, 4);
    }
}
