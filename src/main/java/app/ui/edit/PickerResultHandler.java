/*
 * Handles two callbacks of the OCR flow in one class, chosen by which constructor was used. With
 * id 0 it receives a picked Uri, raises the bootstrapping flag and starts OcrHelper.recognizeText
 * with success and error callbacks from UiLambda. With id 1 it receives an optional message,
 * lowers the flag, drops the view model's pendingBaseText and shows the message as a short toast
 * when present.
 */
package app.ui.edit;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import androidx.compose.runtime.MutableState;

import app.speech.UiLambda;
import kotlin.jvm.functions.Function1;

public final class PickerResultHandler implements Function1 {
    public final int $r8$classId;
    public final Context $context;
    public final MutableState $isBootstrapping$delegate;
    public final NoteEditViewModel $viewModel;

    /**
     * Argument order picks the mode: (viewModel, state, context) gives id 1, and (context, state,
     * viewModel) gives id 0.
     */
    public PickerResultHandler(NoteEditViewModel noteEditViewModel, MutableState mutableState, Context context) {
        this.$r8$classId = 1;
        this.$viewModel = noteEditViewModel;
        this.$isBootstrapping$delegate = mutableState;
        this.$context = context;
    }

    public PickerResultHandler(Context context, MutableState mutableState, NoteEditViewModel noteEditViewModel) {
        this.$r8$classId = 0;
        this.$context = context;
        this.$isBootstrapping$delegate = mutableState;
        this.$viewModel = noteEditViewModel;
    }

    @Override
    public final Object invoke(Object msg) {
        if (this.$r8$classId != 0) {
            String str = (String) msg;
            this.$isBootstrapping$delegate.setValue(Boolean.FALSE);
            this.$viewModel.pendingBaseText = null;
            if (str != null) {
                Toast.makeText(this.$context, str, 0).show();
            }
        } else {
            Uri uri = (Uri) msg;
            // A null Uri leaves the flag untouched, so no progress is shown and no recognition
            // runs.
            if (uri != null) {
                this.$isBootstrapping$delegate.setValue(Boolean.TRUE);
                MutableState mutableState = this.$isBootstrapping$delegate;
                NoteEditViewModel noteEditViewModel = this.$viewModel;
                Context context = this.$context;
                OcrHelper.INSTANCE.recognizeText(context, uri, new UiLambda().appendRecognizedText(noteEditViewModel, mutableState), new UiLambda().showErrorToast(context, mutableState));
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
