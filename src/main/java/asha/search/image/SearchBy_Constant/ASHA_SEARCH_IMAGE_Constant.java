/*
 * Static fields carry bitmaps and a URI between screens; every screen reads and assigns them
 * directly, without locking.
 */
package asha.search.image.SearchBy_Constant;

import android.graphics.Bitmap;
import android.net.Uri;

public class ASHA_SEARCH_IMAGE_Constant {
    public static String RestUploadURL = "https://images.google.com/searchbyimage?image_url=";
    public static Uri ImageSaved;
    public static Bitmap CropBitmap;
    public static Bitmap SearchBitmap;
    public static Bitmap SelectedBitmap;
}
