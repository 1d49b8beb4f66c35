// Stand-in for MediaPipe's BitmapImageBuilder: wraps an Android bitmap as an MPImage. Only the
// members the app calls.
package com.google.mediapipe.framework.image;

import android.graphics.Bitmap;

public final class BitmapImageBuilder {
    private final Bitmap bitmap;

    public BitmapImageBuilder(Bitmap bitmap) { this.bitmap = bitmap; }

    public MPImage build() { return new MPImage(bitmap); }
}
