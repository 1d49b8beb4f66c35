// Stand-in for ML Kit's text recognition entry point (com.google.mlkit.vision.text.TextRecognition).
// The served library (com.google.mlkit:text-recognition 16.0.1) reaches its recognizer through
// MlKitContext and runs the OCR in Android native code; neither runs under Robolectric, and the
// Chinese model (text-recognition-chinese) is not served at all. This class, found before the
// library's own on the class path, hands out a recognizer with the library's TextRecognizer API.
// It can't read characters without the native model, so the text it reports is worked out from
// the image itself, plainly: "<width>x<height>", the image's size in pixels, e.g. "640x480".
package com.google.mlkit.vision.text;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.Image;
import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.odml.image.MlImage;
import com.google.mlkit.vision.common.InputImage;
import java.nio.ByteBuffer;
import java.util.Collections;

public class TextRecognition {
    private TextRecognition() {
    }

    public static TextRecognizer getClient(TextRecognizerOptionsInterface options) {
        return new StandInRecognizer();
    }

    private static final class StandInRecognizer implements TextRecognizer {
        private static Task<Text> result(int width, int height) {
            return Tasks.forResult(new Text(width + "x" + height, Collections.emptyList()));
        }

        @Override public Task<Text> process(InputImage image) { return result(image.getWidth(), image.getHeight()); }
        @Override public Task<Text> process(MlImage image) { return result(image.getWidth(), image.getHeight()); }
        @Override public Task<Text> process(Bitmap bitmap, int rotation) { return result(bitmap.getWidth(), bitmap.getHeight()); }
        @Override public Task<Text> process(Image image, int rotation) { return result(image.getWidth(), image.getHeight()); }
        @Override public Task<Text> process(Image image, int rotation, Matrix matrix) { return result(image.getWidth(), image.getHeight()); }
        @Override public Task<Text> process(ByteBuffer buffer, int width, int height, int rotation, int format) { return result(width, height); }
        @Override public int getDetectorType() { return TYPE_TEXT_RECOGNITION; }
        @Override public Feature[] getOptionalFeatures() { return new Feature[0]; }
        @Override public void close() { }
    }
}
