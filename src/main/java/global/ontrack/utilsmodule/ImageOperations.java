package global.ontrack.utilsmodule;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loading, locating and encoding images picked by the user.
 */
public abstract class ImageOperations {

    /**
     * Downloads and decodes the image at the URL. Call it off the UI thread.
     */
    public static Bitmap bitmapFromUrl(String url) throws IOException {
        try (InputStream inputStream = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(inputStream);
        }
    }

    /**
     * The image as JPEG, Base64 without line breaks.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
        return Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * The file path of a picked image: the media store's data column for a content URI, the URI's
     * path for any other, or the URI itself as text when the store has no file for it.
     */
    public static String getPath(Uri uri, Context context) {
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                // No data column for this provider.
            }
            return uri.toString();
        }
        return uri.getPath();
    }

    /**
     * True for a path on the device, false for one that must be downloaded.
     */
    public static boolean imageIsLocalResource(String path) {
        return path != null && !path.startsWith("http://") && !path.startsWith("https://");
    }
}
