/*
 * Stand-in for ML Kit's FaceDetectorOptions (see FaceDetection).
 */
package com.google.mlkit.vision.face;

public class FaceDetectorOptions {

    public static final int CLASSIFICATION_MODE_NONE = 1;
    public static final int CLASSIFICATION_MODE_ALL = 2;

    private final int classificationMode;

    private FaceDetectorOptions(int classificationMode) {
        this.classificationMode = classificationMode;
    }

    public int getClassificationMode() {
        return classificationMode;
    }

    /**
     * Only the classification mode is kept; ML Kit's builder also sets performance, landmark,
     * contour, face size and tracking options.
     */
    public static class Builder {

        private int classificationMode = CLASSIFICATION_MODE_NONE;

        public Builder setClassificationMode(int classificationMode) {
            this.classificationMode = classificationMode;
            return this;
        }

        public FaceDetectorOptions build() {
            return new FaceDetectorOptions(classificationMode);
        }
    }
}
