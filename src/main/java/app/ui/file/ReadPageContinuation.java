/*
 * Resume object for NoteSyncRepository.syncNotes, which is called statically with the captured
 * repository passed explicitly. Resuming stores the result, sets label's sign bit and re-enters
 * that call.
 */
package app.ui.file;

import U2.z;

public final class ReadPageContinuation extends W1.c_2 {
    public NoteSyncRepository L$0;
    public z L$1;
    public int label;
    public Object result;
    public final NoteSyncRepository this$0;

    public ReadPageContinuation(NoteSyncRepository noteSyncRepository, U1.c_2 continuation) {
        this.this$0 = noteSyncRepository;
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return NoteSyncRepository.syncNotes(this.this$0, this);
    }
}
