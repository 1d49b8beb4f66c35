/*
 * Keeps the state of a suspended MinutesViewModel.readSettingsValue call. On resume it stores the
 * result, flags the label and calls that method again with itself.
 */
package app.ui.edit;

public final class TranscriptionContinuation extends W1.c_2 {
    public Object result;

    public int label;

    public final MinutesViewModel owner;

    public TranscriptionContinuation(MinutesViewModel owner, U1.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        return MinutesViewModel.readSettingsValue(this.owner, this);
    }
}
