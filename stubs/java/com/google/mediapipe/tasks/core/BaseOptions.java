// Stand-in for MediaPipe Tasks: the model asset and delegate of a task. Only the members the app
// calls.
package com.google.mediapipe.tasks.core;

public final class BaseOptions {
    public final String modelAssetPath;
    public final Delegate delegate;

    private BaseOptions(String modelAssetPath, Delegate delegate) {
        this.modelAssetPath = modelAssetPath;
        this.delegate = delegate;
    }

    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        private String modelAssetPath;
        private Delegate delegate = Delegate.CPU;

        public Builder setModelAssetPath(String path) { this.modelAssetPath = path; return this; }
        public Builder setDelegate(Delegate delegate) { this.delegate = delegate; return this; }
        public BaseOptions build() { return new BaseOptions(modelAssetPath, delegate); }
    }
}
