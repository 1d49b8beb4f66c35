package app.ui.edit;

/**
 * Saved state for a suspended NoteEditViewModel.saveNote, re-entered with this object.
 */
public final class SaveNoteContinuation extends W1.c_2 {
   public NoteEditViewModel session;

   public Object result;

   public int label;

   public final NoteEditViewModel owner;

   public SaveNoteContinuation(NoteEditViewModel owner, U1.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The sign bit marks a resumed call
      this.label |= Integer.MIN_VALUE;
      return this.owner.saveNote(this);
   }
}
