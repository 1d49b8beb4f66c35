/*
 * Coroutine body that reads the text of a .docx file behind a Uri and imports it into
 * MindMapViewModel under the given file name. Problems are reported on the errorMessage flow of
 * the view model. create copies the captured view model, Uri and name into a new instance bound to
 * the given completion. invoke builds that instance and runs invokeSuspend at once with Unit. The
 * body makes only plain calls, so it runs to the end in one pass and returns Unit.
 */
package app.starmap;

import android.net.Uri;

import app.core.util.UnitValue;
import continuations.SuspendLambda;
import coroutines.Continuation;
import flow.MutableStateFlow;
import functions.ComposableFunction2;
import app.coroutines.intrinsics.CoroutineSuspendState;
import results.CoroutineUtils;
import scope.CoroutineScope;
import text.TextUtils;

public final class ImportDocxTextJob extends SuspendLambda implements ComposableFunction2 {
    public final String $fileName;
    public final Uri $uri;
    public final MindMapViewModel viewModel;

    public ImportDocxTextJob(Continuation completion, MindMapViewModel viewModel, Uri uri, String fileName) {
        super(2, completion);
        this.viewModel = viewModel;
        this.$uri = uri;
        this.$fileName = fileName;
    }

    @Override
	public final Continuation create(Object obj, Continuation completion) {
        return new ImportDocxTextJob(completion, viewModel, this.$uri, this.$fileName);
    }

    @Override
	public final Object invoke(Object obj, Object obj2) {
        return ((ImportDocxTextJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
	public final Object invokeSuspend(Object obj) {
        MindMapViewModel mindMapViewModel = this.viewModel;
        CoroutineSuspendState coroutineSuspendState = CoroutineSuspendState.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(obj);
        try {
            String str = MindMapViewModel.readDocxText(mindMapViewModel, this.$uri);
            // Blank text is reported as an error, with a message meaning "docx has no extractable
            // text", instead of being imported. As a result, importText is only reached with text
            // that is not blank.
            if (TextUtils.isBlank(str)) {
                MutableStateFlow mutableStateFlow2 = mindMapViewModel.errorMessage;
                String str4 = "docx 中没有可提取的文本";
                mutableStateFlow2.updateState(null, str4);
            } else {
                mindMapViewModel.importText(this.$fileName, str);
            }
        } catch (Exception e) {
            MutableStateFlow mutableStateFlow = mindMapViewModel.errorMessage;
            String str2 = "该格式暂不支持或文件已损坏\n请联系作者：author@mail.example";
            mutableStateFlow.updateState(null, str2);
        }
        return UnitValue.INSTANCE;
    }
}
