// Stand-in for MediaPipe's image container: here it just holds the Android bitmap it was built
// from. Only the members the app calls.
package com.google.mediapipe.framework.image;

import android.graphics.Bitmap;

public class MPImage {
    final Bitmap bitmap;

    MPImage(Bitmap bitmap) { this.bitmap = bitmap; }

    public int getWidth() { return bitmap.getWidth(); }
    public int getHeight() { return bitmap.getHeight(); }

    /** The pixels, for the stand-in landmarker. */
    public Bitmap bitmap() { return bitmap; }
}
