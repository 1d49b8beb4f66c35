package app.ui.edit;

/**
 * Saved state for a suspended NoteEditViewModel.ensureNoteId, re-entered with this object.
 */
public final class EnsureNoteIdContinuation extends W1.c_2 {
    public Object result;
    public NoteEditViewModel session;
    public int label;
    public final NoteEditViewModel owner;

    public EnsureNoteIdContinuation(NoteEditViewModel owner, U1.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        return this.owner.ensureNoteId(this);
    }
}
