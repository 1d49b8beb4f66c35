// Stand-in for MediaPipe Tasks (com.google.mediapipe:tasks-vision), whose native hand landmarker
// cannot run here. Only the members the app calls. The error callback of a task.
package com.google.mediapipe.tasks.core;

public interface ErrorListener {
    void onError(RuntimeException e);
}
