/*
 * Resume object for SyncController.runSync, with a boolean slot plus controller and repository
 * slots. On resume it keeps the result, sets label's sign bit, and calls runSync with null and
 * itself.
 */
package app.ui.file;

public final class ToggleContinuation extends W1.c_2 {
    public boolean Z$0;
    public SyncController L$0;
    public NoteSyncRepository L$1;
    public int label;
    public Object result;
    public final SyncController this$0;

    public ToggleContinuation(SyncController syncController, U1.c_2 continuation) {
        this.this$0 = syncController;
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.runSync(null, this);
    }
}
