// Stand-in for MediaPipe's HandLandmarker (com.google.mediapipe:tasks-vision), whose native
// graph and model cannot run here. Only the members the app calls. Instead of the neural model it
// finds the skin-coloured region of the frame (the common RGB skin rule) and lays the 21 hand
// landmarks over it: wrist at the region's bottom centre, the middle-finger base (9) at its
// centroid, fingertips spread along its top edge and the thumb tip at its left edge at centroid
// height. A frame with too few skin pixels gives no hand.
package com.google.mediapipe.tasks.vision.handlandmarker;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.mediapipe.framework.image.MPImage;
import com.google.mediapipe.tasks.components.containers.NormalizedLandmark;
import com.google.mediapipe.tasks.core.BaseOptions;
import com.google.mediapipe.tasks.core.ErrorListener;
import com.google.mediapipe.tasks.vision.core.RunningMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HandLandmarker implements AutoCloseable {
    /** Called with each LIVE_STREAM result and the frame it came from. */
    public interface ResultListener {
        void run(HandLandmarkerResult result, MPImage input);
    }

    private final HandLandmarkerOptions options;
    private boolean closed;

    private HandLandmarker(HandLandmarkerOptions options) { this.options = options; }

    public static HandLandmarker createFromOptions(Context context, HandLandmarkerOptions options) {
        return new HandLandmarker(options);
    }

    /** Finds the hand in the frame and hands the result to the result listener. */
    public void detectAsync(MPImage image, long timestampMs) {
        if (closed) throw new IllegalStateException("HandLandmarker is closed");
        HandLandmarkerResult result;
        try {
            result = new HandLandmarkerResult(detect(image.bitmap()), timestampMs);
        } catch (RuntimeException e) {
            if (options.errorListener != null) options.errorListener.onError(e);
            return;
        }
        if (options.resultListener != null) options.resultListener.run(result, image);
    }

    @Override
    public void close() { closed = true; }

    static boolean isSkin(int argb) {
        int r = (argb >> 16) & 0xFF, g = (argb >> 8) & 0xFF, b = argb & 0xFF;
        int max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
        return r > 95 && g > 40 && b > 20 && max - min > 15 && Math.abs(r - g) > 15 && r > g && r > b;
    }

    private List<List<NormalizedLandmark>> detect(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int step = Math.max(1, Math.max(w, h) / 96);
        int count = 0, samples = 0;
        float minX = 1, minY = 1, maxX = 0, maxY = 0, sumX = 0, sumY = 0;
        for (int y = 0; y < h; y += step) {
            for (int x = 0; x < w; x += step) {
                samples++;
                if (!isSkin(bitmap.getPixel(x, y))) continue;
                float nx = x / (float) w, ny = y / (float) h;
                count++;
                sumX += nx; sumY += ny;
                minX = Math.min(minX, nx); maxX = Math.max(maxX, nx);
                minY = Math.min(minY, ny); maxY = Math.max(maxY, ny);
            }
        }
        // Fewer than 1% skin samples: no hand in this frame.
        if (samples == 0 || count * 100 < samples) return Collections.emptyList();
        float cx = sumX / count, cy = sumY / count;
        List<NormalizedLandmark> hand = new ArrayList<>(21);
        hand.add(NormalizedLandmark.create(cx, maxY));                        // 0 wrist
        for (int finger = 0; finger < 5; finger++) {
            float tipX, tipY, baseX, baseY;
            if (finger == 0) {                                                // thumb
                tipX = minX; tipY = cy;
                baseX = (cx + minX) / 2; baseY = (cy + maxY) / 2;
            } else {
                tipX = minX + (maxX - minX) * (finger - 1) / 3f; tipY = minY;
                baseX = cx + (tipX - cx) * 0.5f; baseY = cy;
            }
            for (int joint = 1; joint <= 4; joint++) {                        // base .. tip
                float t = (joint - 1) / 3f;
                hand.add(NormalizedLandmark.create(baseX + (tipX - baseX) * t, baseY + (tipY - baseY) * t));
            }
        }
        // The middle finger's base (9) sits on the centroid.
        hand.set(9, NormalizedLandmark.create(cx, cy));
        List<List<NormalizedLandmark>> hands = new ArrayList<>(1);
        hands.add(hand);
        return hands;
    }

    public static final class HandLandmarkerOptions {
        final BaseOptions baseOptions;
        final RunningMode runningMode;
        final int numHands;
        final ResultListener resultListener;
        final ErrorListener errorListener;

        private HandLandmarkerOptions(Builder b) {
            baseOptions = b.baseOptions;
            runningMode = b.runningMode;
            numHands = b.numHands;
            resultListener = b.resultListener;
            errorListener = b.errorListener;
        }

        public static Builder builder() { return new Builder(); }

        public static final class Builder {
            private BaseOptions baseOptions;
            private RunningMode runningMode = RunningMode.IMAGE;
            private int numHands = 1;
            private ResultListener resultListener;
            private ErrorListener errorListener;

            public Builder setBaseOptions(BaseOptions v) { baseOptions = v; return this; }
            public Builder setRunningMode(RunningMode v) { runningMode = v; return this; }
            public Builder setNumHands(int v) { numHands = v; return this; }
            public Builder setMinHandDetectionConfidence(float v) { return this; }
            public Builder setMinHandPresenceConfidence(float v) { return this; }
            public Builder setMinTrackingConfidence(float v) { return this; }
            public Builder setResultListener(ResultListener v) { resultListener = v; return this; }
            public Builder setErrorListener(ErrorListener v) { errorListener = v; return this; }
            public HandLandmarkerOptions build() { return new HandLandmarkerOptions(this); }
        }
    }
}
