/*
 * Starts a delayed PDF hand-off or reports a failure, writing to four MutableStates. When no load
 * is running and path is non-null, it marks loading, clears the result, and posts a
 * DelayedStateSetter on the Handler that writes path into resultState 300 ms later. Otherwise it
 * clears the result and content, sets loading to false, and puts a fixed retry message in
 * errorState. Both branches of the switch do the same steps, except that the default branch
 * touches StarMapScreenKt and gives the setter mode 1.
 */
package app.notes.ui;

import android.os.Handler;

import androidx.compose.runtime.MutableState;

import java.util.List;

import app.starmap.StarMapScreenKt;

public final class PdfLoadRunnable implements Runnable {

    public final int mode;
    public final String path;
    public final Handler handler;
    public final MutableState loadingState;
    public final MutableState resultState;
    public final MutableState contentState;
    public final MutableState errorState;

    public PdfLoadRunnable(String path, Handler handler, MutableState loadingState, MutableState resultState, MutableState contentState, MutableState errorState, int mode) {
        this.mode = mode;
        this.path = path;
        this.handler = handler;
        this.loadingState = loadingState;
        this.resultState = resultState;
        this.contentState = contentState;
        this.errorState = errorState;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MutableState errorState = this.errorState;
        MutableState contentState = this.contentState;
        Handler handler = this.handler;
        String path = this.path;
        MutableState resultState = this.resultState;
        MutableState loadingState = this.loadingState;
        switch (this.mode) {
            case 0:
                // Unboxing the loading flag requires loadingState to hold a Boolean; a null value
                // throws NullPointerException here.
                if (!(Boolean) loadingState.getValue() && path != null) {
                    loadingState.setValue(Boolean.TRUE);
                    // Clearing resultState before the delayed write makes observers see null and
                    // then path, so posting the same path twice still registers as a change.
                    resultState.setValue(null);
                    handler.postDelayed(new DelayedStateSetter(path, resultState, 0), 300L);
                } else {
                    resultState.setValue(null);
                    contentState.setValue(null);
                    loadingState.setValue(Boolean.FALSE);
                    errorState.setValue("PDF 解析组件异常，请重试");
                }
                return;
            default:
                // reading the field makes sure StarMapScreenKt is initialized
                List items = StarMapScreenKt.items;
                if (!(Boolean) loadingState.getValue() && path != null) {
                    loadingState.setValue(Boolean.TRUE);
                    resultState.setValue(null);
                    handler.postDelayed(new DelayedStateSetter(path, resultState, 1), 300L);
                } else {
                    resultState.setValue(null);
                    contentState.setValue(null);
                    loadingState.setValue(Boolean.FALSE);
                    errorState.setValue("PDF 解析组件异常，请重试");
                }
                return;
        }
    }
}
