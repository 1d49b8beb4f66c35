/*
 * Runs as a coroutine body that reacts to the offline speech model's download status. A run that
 * sees DOWNLOADING sets isDownloading. A run that finds isDownloading set and the status
 * DOWNLOADED clears it, resets showFinishedFlag and shows the toast "离线语音模型下载完成" (offline speech
 * model downloaded). It then marks isModelReady and starts recognition if none is running. A
 * status that is already DOWNLOADED while isDownloading is false does none of this.
 */
package app.ui.edit;

import android.content.Context;
import android.widget.Toast;

import androidx.compose.runtime.MutableState;

import app.speech.DownloadState;
import app.speech.DownloadStatus;

public final class OfflineModelDownloadEffect extends W1.i implements d2.d_2 {
    public final DownloadState modelStatus;

    public final Context appContext;

    public final VoiceInputController speechHolder;

    public final MutableState isDownloading;

    public final MutableState showFinishedFlag;

    public final MutableState isModelReady;

    public OfflineModelDownloadEffect(DownloadState modelStatus, Context appContext, VoiceInputController speechHolder, MutableState isDownloading, MutableState showFinishedFlag, MutableState isModelReady, U1.c_2 completion) {
        super(2, completion);
        this.modelStatus = modelStatus;
        this.appContext = appContext;
        this.speechHolder = speechHolder;
        this.isDownloading = isDownloading;
        this.showFinishedFlag = showFinishedFlag;
        this.isModelReady = isModelReady;
    }

    @Override
    public final U1.c_2 create(Object value, U1.c_2 completion) {
        MutableState finishedFlag = this.showFinishedFlag;
        MutableState modelReady = this.isModelReady;
        return (U1.c_2)(new OfflineModelDownloadEffect(this.modelStatus, this.appContext, this.speechHolder, this.isDownloading, finishedFlag, modelReady, completion));
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Creates a new instance for this scope and runs its body at once.
        return ((OfflineModelDownloadEffect)this.create((o2.y_2)scope, (U1.c_2)completion)).invokeSuspend(P1.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        f2.a_2.K(result);
        // Recording DOWNLOADING is what lets a later DOWNLOADED status count as a finished
        // download.
        if (this.modelStatus.status == DownloadStatus.DOWNLOADING) {
            this.isDownloading.setValue(Boolean.TRUE);
        }

        // Once a download seen in progress has finished, start listening
        if (((Boolean)this.isDownloading.getValue()).booleanValue() && this.modelStatus.status == DownloadStatus.DOWNLOADED) {
            // Clearing the flag first stops a later run that still sees DOWNLOADED from repeating
            // the toast or starting recognition again.
            this.isDownloading.setValue(Boolean.FALSE);
            NoteEditScreenKt.setAiErrorDialogShown(this.showFinishedFlag, false);
            Toast toast = Toast.makeText(this.appContext, "离线语音模型下载完成", 0);
            toast.show();
            NoteEditScreenKt.setPermissionRequested(this.isModelReady, true);
            VoiceInputController controller = this.speechHolder;
            // The isRecognizing guard keeps recognition from starting twice if it is already
            // running.
            if (!controller.isRecognizing) {
                l2.t_2.j0(controller.transcript);
                VoiceInputCallback callback = new VoiceInputCallback(controller, 0);
                controller.recognizer.o(null, callback);
                // The flag is set after starting, which is the same flag LongPressHandler checks
                // before stopping.
                controller.isRecognizing = true;
            }
        }

        return P1.B_2.a;
    }
}
