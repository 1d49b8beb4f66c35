// Stand-in for MediaPipe's HandLandmarkerResult: the landmarks of each hand found in one frame.
// Only the members the app calls.
package com.google.mediapipe.tasks.vision.handlandmarker;

import com.google.mediapipe.tasks.components.containers.NormalizedLandmark;

import java.util.List;

public final class HandLandmarkerResult {
    private final List<List<NormalizedLandmark>> landmarks;
    private final long timestampMs;

    HandLandmarkerResult(List<List<NormalizedLandmark>> landmarks, long timestampMs) {
        this.landmarks = landmarks;
        this.timestampMs = timestampMs;
    }

    /** One list of 21 points per hand; empty when no hand was found. */
    public List<List<NormalizedLandmark>> landmarks() { return landmarks; }

    public long timestampMs() { return timestampMs; }
}
