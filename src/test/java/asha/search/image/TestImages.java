/*
 * Test helpers shared by the screen tests: reset the static bitmaps, make and check images marked
 * by one red pixel, and answer an activity's gallery pick or camera capture. The answers register
 * bytes with Robolectric's content resolver and reply to the pending for-result start.
 */
package asha.search.image;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import asha.search.image.SearchBy_Constant.ASHA_SEARCH_IMAGE_Constant;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** Images for the screens' tests, and the gallery's and the camera app's part of a pick. */
final class TestImages {

    /**
     * Numbers each picked Uri so no two picks share a registered stream; it is never reset.
     */
    private static int count;

    static void clearSharedBitmaps() {
        ASHA_SEARCH_IMAGE_Constant.SelectedBitmap = null;
        ASHA_SEARCH_IMAGE_Constant.CropBitmap = null;
        ASHA_SEARCH_IMAGE_Constant.SearchBitmap = null;
    }

    /** A blue w x h bitmap with one red pixel at (x, y). */
    static Bitmap marked(int w, int h, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // ARGB_8888 keeps colours exact, so getPixel returns RED unchanged.
        bitmap.eraseColor(Color.BLUE);
        // x and y must lie inside w x h, or setPixel throws.
        bitmap.setPixel(x, y, Color.RED);
        return bitmap;
    }

    /**
     * Checks the size and the one red pixel only; the rest of the image is not examined.
     */
    static void assertMarked(Bitmap bitmap, int w, int h, int x, int y) {
        assertEquals(w, bitmap.getWidth());
        assertEquals(h, bitmap.getHeight());
        assertEquals(Color.RED, bitmap.getPixel(x, y));
    }

    /** Puts bytes at uri, where the content resolver reads them. */
    static void put(Uri uri, byte[] bytes) {
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
    }

    static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the marker survives the screen's decoding.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Answers the gallery pick that the activity started with a content Uri holding bytes. */
    static void pickFromGallery(Activity activity, byte[] bytes) {
        // Takes the next pending for-result start; with none, the access below throws
        // NullPointerException.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // For example picked0, then picked1.
        Uri uri = Uri.parse("content://media/external/images/media/picked" + count++);
        put(uri, bytes);
        // Replies to the same intent, so the result reaches the request that started it.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Registers a camera app, so that a capture intent resolves. */
    static void installCamera() throws Exception {
        ComponentName camera = new ComponentName("test.camera", "test.camera.Capture");
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // addActivityIfNotPresent makes a second install in one test harmless.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, filter);
    }

    /**
     * The camera app's part: the photo written to the Uri that the capture asked for. Meanwhile
     * the system recreates the activity, as it may while the camera app is in front.
     */
    static void takePhoto(ActivityController<? extends Activity> controller, Bitmap photo) {
        ShadowActivity.IntentForResult capture = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The photo goes, as PNG bytes, to the Uri the activity passed as EXTRA_OUTPUT.
        put((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), png(photo));
        controller.recreate();
        // The recreated instance gets the result with no data intent, so only the output Uri leads
        // to the photo.
        shadowOf(controller.get()).receiveResult(capture.intent, Activity.RESULT_OK, null);
    }

    private TestImages() {
    }
}
