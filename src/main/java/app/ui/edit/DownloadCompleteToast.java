/*
 * Watches a download state across runs of this effect. A DOWNLOADING status latches wasDownloading
 * to true. A later run that finds the latch set and the status DOWNLOADED clears the latch, hides
 * the download dialog, shows a short toast and calls startRecognition on the view model. The latch
 * lives in a MutableState that create hands to every new instance, so it persists between runs.
 * Because of it, a model that is already DOWNLOADED the first time the effect runs never triggers
 * the toast or a restart.
 */
package app.ui.edit;

import android.content.Context;
import android.widget.Toast;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.speech.DownloadState;
import app.speech.DownloadStatus;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Remembers that a model download was running and, once it has finished, hides the download dialog,
 * shows a toast and restarts recognition.
 */
public final class DownloadCompleteToast extends SuspendLambda implements Function2 {
    public final Context $context;
    public final State<DownloadState> $downloadState;
    public final MutableState<Boolean> $downloadDialogVisible;
    public final MutableState<Boolean> $wasDownloading;
    public final NoteEditViewModel $owner;

    public DownloadCompleteToast(Context context, NoteEditViewModel owner, State downloadState, MutableState wasDownloading, MutableState downloadDialogVisible, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
        this.$owner = owner;
        this.$downloadState = downloadState;
        this.$wasDownloading = wasDownloading;
        this.$downloadDialogVisible = downloadDialogVisible;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DownloadCompleteToast(this.$context, this.$owner, this.$downloadState, this.$wasDownloading, this.$downloadDialogVisible, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((DownloadCompleteToast) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        f2.a_2.K($result);
        DownloadStatus status = ((DownloadState) this.$downloadState.getValue()).status;
        DownloadStatus downloading = DownloadStatus.DOWNLOADING;
        MutableState mutableState = this.$wasDownloading;
        // Only DOWNLOADING sets the latch. Any other status leaves it as it was, so a later
        // DOWNLOADED can still complete it.
        if (status == downloading) {
            mutableState.setValue(Boolean.TRUE);
        }
        // The status is read again here. In a run where it is DOWNLOADING this test fails, so
        // setting the latch and completing the download always happen in different runs.
        if (((Boolean) mutableState.getValue()).booleanValue() && ((DownloadState) this.$downloadState.getValue()).status == DownloadStatus.DOWNLOADED) {
            // Clearing the latch first keeps later runs that still see DOWNLOADED from showing the
            // toast and restarting recognition again.
            mutableState.setValue(Boolean.FALSE);
            this.$downloadDialogVisible.setValue(Boolean.FALSE);
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.$context, "精修模型下载完成", 0).show();
            this.$owner.startRecognition();
        }
        return Unit.INSTANCE;
    }
}
