/*
 * Stand-in for ML Kit's FaceDetector (see FaceDetection). A bitmap image is searched with
 * android.media.FaceDetector; each face's box spans twice its eye distance around its mid point.
 * A camera frame (media image) holds no bitmap here and gives no faces.
 */
package com.google.mlkit.vision.face;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.List;

public class FaceDetector {

    private static final int MAX_FACES = 10;

    private final FaceDetectorOptions options;

    FaceDetector(FaceDetectorOptions options) {
        this.options = options;
    }

    public Task<List<Face>> process(InputImage image) {
        List<Face> faces = new ArrayList<>();
        Bitmap bitmap = image.getBitmapInternal();
        if (bitmap != null) {
            // The platform detector needs an even width and RGB 565 pixels.
            Bitmap rgb565 = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() & ~1, bitmap.getHeight(), false)
                    .copy(Bitmap.Config.RGB_565, false);
            android.media.FaceDetector.Face[] found = new android.media.FaceDetector.Face[MAX_FACES];
            int count = new android.media.FaceDetector(rgb565.getWidth(), rgb565.getHeight(), MAX_FACES).findFaces(rgb565, found);
            for (int i = 0; i < count; i++) {
                PointF midPoint = new PointF();
                found[i].getMidPoint(midPoint);
                float eyesDistance = found[i].eyesDistance();
                faces.add(new Face(new Rect((int) (midPoint.x - eyesDistance), (int) (midPoint.y - eyesDistance),
                        (int) (midPoint.x + eyesDistance), (int) (midPoint.y + eyesDistance))));
            }
        }
        return Tasks.forResult(faces);
    }

    public void close() {
    }
}
