/*
 * Resume object for SyncController.runSyncWith: resuming saves the result and ORs
 * Integer.MIN_VALUE into label, keeping the low bits. It then calls runSyncWith on the captured
 * controller with null and itself.
 */
package app.ui.file;

import U2.w;

public final class SyncContinuation extends W1.c_2 {
    public SyncController L$0;
    public Object L$1;
    public w L$2;
    public Object L$3;
    public int label;
    public Object result;
    public final SyncController this$0;

    public SyncContinuation(SyncController syncController, U1.c_2 continuation) {
        this.this$0 = syncController;
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.runSyncWith(null, this);
    }
}
