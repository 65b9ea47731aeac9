/*
 * Wraps one Activity, used as the Context for system services, the content resolver, starting
 * intents and toasts. Rotate and flip each build a Matrix and hand it to transform, which draws
 * the whole bitmap through it with Bitmap.createBitmap.
 */
package asha.search.image.SearchBy_Helper;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.InputStream;

// Small helpers that every screen makes for itself: picking, decoding and turning images, the
// network state, links, the clipboard and sharing.
public class ASHA_SEARCH_IMAGE_UtilMini {

    Activity mActivity;

    public ASHA_SEARCH_IMAGE_UtilMini(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * The picked image's Uri comes back in onActivityResult under requestCode.
     */
    public void startGallary(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Throws ActivityNotFoundException when no app handles the pick.
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Null when the Uri can't be opened or holds no image.
     */
    public Bitmap getBitmapFromUri(Uri uri) {
        try (InputStream in = mActivity.getContentResolver().openInputStream(uri)) {
            // decodeStream gives null for bytes it can't decode, so null covers that and any
            // exception from opening; the stream is closed either way.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    public void TOAST(String text) {
        Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
    }

    public Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        // createBitmap sizes the result to the turned bounds: a 4x2 bitmap turned 90 degrees gives
        // 2x4.
        matrix.postRotate(degrees);
        return transform(bitmap, matrix);
    }

    public Bitmap flipBitmapHorizontally(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // Mirrors columns; createBitmap shifts the result back into place, so pixel x lands at
        // width-1-x.
        matrix.postScale(-1, 1);
        return transform(bitmap, matrix);
    }

    public Bitmap flipBitmapVertically(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // Mirrors rows: in a 2x4 bitmap, row 0 becomes row 3.
        matrix.postScale(1, -1);
        return transform(bitmap, matrix);
    }

    private Bitmap transform(Bitmap bitmap, Matrix matrix) {
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network yields null, which counts as offline just like a network that isn't
        // connected.
        return info != null && info.isConnected();
    }

    public void openLinkInBrowser(String link) {
        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    public void copyStringInClipBoard(String text) {
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text doubles as the clip's label.
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
    }

    public void shareTextIntent(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // A null title leaves the chooser's heading to the system.
        mActivity.startActivity(Intent.createChooser(intent, null));
    }

    public int getDisplayWidth() {
        return mActivity.getResources().getDisplayMetrics().widthPixels;
    }
}
