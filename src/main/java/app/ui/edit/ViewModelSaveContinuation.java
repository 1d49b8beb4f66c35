/*
 * Carries the suspended state of NoteEditViewModel.saveAiResult; L$0, L$1 and L$2 keep a view
 * model and two strings across a suspension.
 */
package app.ui.edit;

public final class ViewModelSaveContinuation extends W1.c_2 {
    public NoteEditViewModel L$0;
    public String L$1;
    public String L$2;
    public int label;
    public Object result;
    public final NoteEditViewModel this$0;

    public ViewModelSaveContinuation(NoteEditViewModel noteEditViewModel, U1.c_2 continuation) {
        super(continuation);
        this.this$0 = noteEditViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the resumption in label's sign bit before re-entering saveAiResult with this
        // object.
        this.label |= Integer.MIN_VALUE;
        return NoteEditViewModel.saveAiResult(this.this$0, null, null, this);
    }
}
