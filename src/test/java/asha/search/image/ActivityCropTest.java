/*
 * Robolectric tests of the crop screen with native graphics, so bitmaps hold real pixels. Each
 * test puts a 40x20 image marked at (10,5) in SelectedBitmap before setup. The checks cover rotate
 * and flip, the panel toggles, gallery and camera replacing the image, and a dragged window
 * reaching CropBitmap when done opens the preview.
 */
package asha.search.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import asha.search.image.SearchBy_Constant.ASHA_SEARCH_IMAGE_Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityCropTest {

    private ActivityController<ASHA_SEARCH_IMAGE_ActivityCrop> controller;
    private ASHA_SEARCH_IMAGE_ActivityCrop activity;

    @Before
    public void openWithSelectedImage() {
        // Static bitmaps outlive a test, so they are cleared before SelectedBitmap is set.
        TestImages.clearSharedBitmaps();
        ASHA_SEARCH_IMAGE_Constant.SelectedBitmap = TestImages.marked(40, 20, 10, 5);
        controller = Robolectric.buildActivity(ASHA_SEARCH_IMAGE_ActivityCrop.class).setup();
        activity = controller.get();
    }

    @Test
    public void rotatesAndFlipsTheImage() {
        TestImages.assertMarked(activity.cropImageView.getCroppedImage(), 40, 20, 10, 5);
        activity.rotateImage.performClick();
        // A clockwise quarter turn of 40x20 gives size 20x40, and (10,5) moves to (20-1-5, 10) =
        // (14,10).
        TestImages.assertMarked(activity.cropImageView.getCroppedImage(), 20, 40, 14, 10);
        activity.flipHor.performClick();
        // Mirror in width 20: x 14 becomes 20-1-14 = 5.
        TestImages.assertMarked(activity.cropImageView.getCroppedImage(), 20, 40, 5, 10);
        activity.flipVertical.performClick();
        // Mirror in height 40: y 10 becomes 40-1-10 = 29.
        TestImages.assertMarked(activity.cropImageView.getCroppedImage(), 20, 40, 5, 29);
    }

    @Test
    public void panelsToggleAndTheImageIsReplacedFromGalleryAndCamera() throws Exception {
        activity.editImage.performClick();
        assertEquals(View.VISIBLE, activity.editImageView.getVisibility());
        assertEquals(R.drawable.adjustment_h, shadowOf(activity.editImage.getDrawable()).getCreatedFromResId());
        activity.editImage.performClick();
        assertEquals(View.GONE, activity.editImageView.getVisibility());
        assertEquals(R.drawable.adjustment, shadowOf(activity.editImage.getDrawable()).getCreatedFromResId());

        activity.openButton.performClick();
        assertEquals(View.VISIBLE, activity.navButtonLayout.getVisibility());
        activity.openGallery.performClick();
        // Choosing the gallery hides the panel again before the pick result arrives.
        assertEquals(View.GONE, activity.navButtonLayout.getVisibility());
        // The 8x6 pick replaces the 40x20 image in the same activity.
        TestImages.pickFromGallery(activity, TestImages.png(TestImages.marked(8, 6, 7, 0)));
        TestImages.assertMarked(activity.cropImageView.getCroppedImage(), 8, 6, 7, 0);

        TestImages.installCamera();
        activity.openCamera.performClick();
        TestImages.takePhoto(controller, TestImages.marked(3, 9, 0, 8));
        // takePhoto recreated the activity, so this reads controller.get(), not the old field.
        TestImages.assertMarked(controller.get().cropImageView.getCroppedImage(), 3, 9, 0, 8);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down, move and up share one timestamp; the view sees a drag from their order and
        // positions.
        activity.cropImageView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void doneHandsTheDraggedWindowToThePreview() {
        // The 40x20 image is fitted to the square view and centred, so a pixel is side/40 wide.
        int side = activity.cropImageView.getWidth();
        assertEquals(side, activity.cropImageView.getHeight());
        // For a 400-pixel square, pixel is 10 and top is (400-200)/2 = 100.
        float pixel = side / 40f;
        float top = (side - 20 * pixel) / 2;
        // Drags from image point (10,5) to (30,15); the 20x10 crop with red at (0,0) shows that
        // the window started on the marker.
        touch(MotionEvent.ACTION_DOWN, 10 * pixel, top + 5 * pixel);
        touch(MotionEvent.ACTION_MOVE, 20 * pixel, top + 10 * pixel);
        touch(MotionEvent.ACTION_UP, 30 * pixel, top + 15 * pixel);

        activity.findViewById(R.id.doneButton).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(ASHA_SEARCH_IMAGE_PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The crop is left in the static CropBitmap for the preview to read.
        TestImages.assertMarked(ASHA_SEARCH_IMAGE_Constant.CropBitmap, 20, 10, 0, 0);

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
