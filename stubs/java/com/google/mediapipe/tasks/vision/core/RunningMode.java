// Stand-in for MediaPipe Tasks: how a vision task receives its frames. Only the members the app
// calls.
package com.google.mediapipe.tasks.vision.core;

public enum RunningMode { IMAGE, VIDEO, LIVE_STREAM }
