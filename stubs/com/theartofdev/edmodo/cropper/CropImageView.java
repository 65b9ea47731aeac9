// Stand-in for the image cropper library's CropImageView, which no registry here serves: a small
// working view. It shows its bitmap fitted and centred, turns or mirrors it, and keeps a crop
// window in the bitmap's pixels that starts over the whole image and that a finger dragged across
// the image sets; a frame shows the window.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

    private Bitmap bitmap;
    private final Rect window = new Rect();
    private final Paint frame = new Paint();
    private float startX, startY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(4);
        frame.setColor(Color.WHITE);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            window.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        invalidate();
    }

    public void rotateImage(int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        transform(matrix);
    }

    public void flipImageHorizontally() {
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        transform(matrix);
    }

    public void flipImageVertically() {
        Matrix matrix = new Matrix();
        matrix.postScale(1, -1);
        transform(matrix);
    }

    private void transform(Matrix matrix) {
        if (bitmap != null) {
            // The new bitmap goes through setImageBitmap, so the crop window is reset to the whole
            // image after every turn or mirror, unlike the library, which carries the crop window
            // over to the transformed image.
            setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
        }
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, window.left, window.top, window.width(), window.height());
    }

    /** Where the bitmap is drawn: fitted into the view and centred. */
    private RectF imageBounds() {
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float left = (getWidth() - bitmap.getWidth() * scale) / 2;
        float top = (getHeight() - bitmap.getHeight() * scale) / 2;
        return new RectF(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
    }

    /**
     * A drag here draws a fresh window from the press point to the finger, unlike the library,
     * where the user moves and resizes the existing window by its edges, corners and centre.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        RectF bounds = imageBounds();
        float scale = bounds.width() / bitmap.getWidth();
        float x = Math.max(0, Math.min(bitmap.getWidth(), (event.getX() - bounds.left) / scale));
        float y = Math.max(0, Math.min(bitmap.getHeight(), (event.getY() - bounds.top) / scale));
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startX = x;
            startY = y;
        } else if (Math.round(x) != Math.round(startX) && Math.round(y) != Math.round(startY)) {
            window.set(Math.round(Math.min(startX, x)), Math.round(Math.min(startY, y)),
                    Math.round(Math.max(startX, x)), Math.round(Math.max(startY, y)));
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF bounds = imageBounds();
        float scale = bounds.width() / bitmap.getWidth();
        canvas.drawBitmap(bitmap, null, bounds, null);
        canvas.drawRect(bounds.left + window.left * scale, bounds.top + window.top * scale,
                bounds.left + window.right * scale, bounds.top + window.bottom * scale, frame);
    }
}
