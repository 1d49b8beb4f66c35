/*
 * Resume object for FileWriteOperation.writeToFile: on resume it records the result, sets label's
 * top bit and calls writeToFile again with a null first argument. The L$ slots are not written
 * here.
 */
package app.ui.file;

import U2.r_2;
import U2.y_2;

public final class EmitContinuation extends W1.c_2 {
    public r_2 L$0;
    public r_2 L$1;
    public y_2 L$2;
    public int label;
    public Object result;
    public final FileWriteOperation this$0;

    public EmitContinuation(FileWriteOperation fileWriteOperation, U1.c_2 continuation) {
        this.this$0 = fileWriteOperation;
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.writeToFile(null, this);
    }
}
