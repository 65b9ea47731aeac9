/*
 * Opens the preview with a 6x6 cropped image. It checks that the preview shows that very bitmap,
 * that search passes it on as SearchBitmap and starts the search screen, that back finishes, and
 * that with no network search only toasts.
 */
package asha.search.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;

import asha.search.image.SearchBy_Constant.ASHA_SEARCH_IMAGE_Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewActivityTest {

    private ASHA_SEARCH_IMAGE_PreviewActivity activity;

    @Before
    public void openWithCroppedImage() {
        // Cleared first so SearchBitmap starts null and the offline check means something.
        TestImages.clearSharedBitmaps();
        ASHA_SEARCH_IMAGE_Constant.CropBitmap = TestImages.marked(6, 6, 1, 1);
        activity = Robolectric.buildActivity(ASHA_SEARCH_IMAGE_PreviewActivity.class).setup().get();
    }

    @Test
    public void showsTheCropAndSearchesIt() {
        // assertSame checks identity: the preview shows the shared bitmap itself.
        assertSame(ASHA_SEARCH_IMAGE_Constant.CropBitmap, ((BitmapDrawable) activity.previewImage.getDrawable()).getBitmap());
        activity.searchImage.performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(ASHA_SEARCH_IMAGE_ActivitySearch.class.getName(), search.getComponent().getClassName());
        // The same instance moves from CropBitmap to SearchBitmap, with no copy.
        assertSame(ASHA_SEARCH_IMAGE_Constant.CropBitmap, ASHA_SEARCH_IMAGE_Constant.SearchBitmap);

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutNetworkSearchOnlyToasts() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.searchImage.performClick();
        assertEquals("No internet connection...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // SearchBitmap stays null, so the hand-off happens only when the search starts.
        assertNull(ASHA_SEARCH_IMAGE_Constant.SearchBitmap);
    }
}
