/*
 * Stand-in for ML Kit face detection (com.google.mlkit.vision.face), which the registry doesn't
 * serve. Detection runs on the platform's android.media.FaceDetector. Only the members the app
 * calls.
 */
package com.google.mlkit.vision.face;

public final class FaceDetection {

    public static FaceDetector getClient(FaceDetectorOptions options) {
        return new FaceDetector(options);
    }
}
