// Stand-in for MediaPipe Tasks: where a task runs (CPU or GPU). Only the members the app calls.
package com.google.mediapipe.tasks.core;

public enum Delegate { CPU, GPU }
