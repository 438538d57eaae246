/*
 * Turns a decoded photo upright from its EXIF orientation tag. It builds a Matrix for the tag and
 * draws the bitmap through it into a new bitmap, and it recycles the input whenever a new bitmap
 * is produced.
 */
package co.pellavio.ontrack.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

/**
 * Bitmap helpers of the app module (the shared ones are in global.ontrack.utilsmodule).
 */
public abstract class ImageOperations {

    /**
     * Returns the bitmap turned upright for an EXIF orientation tag; undefined or normal
     * orientation returns the same bitmap.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        Matrix matrix = new Matrix();
        // Each flip or transpose case is a rotation followed by a mirror across the vertical axis.
        // For example, FLIP_VERTICAL is a 180 degree turn and then a left-right mirror, which
        // together mirror the image top to bottom.
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            // Tags that need no change, and unknown tags, return the input untouched and
            // unrecycled.
            default:
                return bitmap;
        }
        // A 90 or 270 degree matrix swaps the sides, so a 400x300 input comes out 300x400. Passing
        // true filters the resampled pixels.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Once a new bitmap is returned, the caller must not touch the one passed in, because it
        // has been recycled.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
