/*
 * Composable content for the recycle bin with two modes picked by constructor argument order. Mode
 * 0 renders a DeletedNoteCard with a remembered action and a remembered select callback. Mode 1
 * renders a TextButton whose click runs a remembered SwitchTask and whose label is
 * RecycleBinScreenLambdas.lambda7. Both modes share the view model, note and selectedNote state,
 * and skip their body when the composer allows it.
 */
package app.ui.recycle;

import P1.B_2;

import app.net.http2.ActionLambda;
import app.notes.ui.SelectNoteCallback;
import app.ui.edit.SwitchTask;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import com.example.ainote.data.local.NoteEntity;

public final class RecycleBinActionLambda implements d2.d_2 {
    // 0: deleted note card content, 1: text button content
    public final int mode;
    /**
     * Holds the view model despite the field's name; it is one of the remember keys in both modes.
     */
    public final RecycleBinViewModel RecycleBinScreen;
    public final NoteEntity note;
    public final MutableState selectedNote;

    /**
     * Passing the view model first selects mode 1, the text button.
     */
    public RecycleBinActionLambda(RecycleBinViewModel recycleBinViewModel, NoteEntity noteEntity, MutableState mutableState) {
        this.mode = 1;
        this.RecycleBinScreen = recycleBinViewModel;
        this.note = noteEntity;
        this.selectedNote = mutableState;
    }

    /**
     * Passing the note first selects mode 0, the deleted note card.
     */
    public RecycleBinActionLambda(NoteEntity noteEntity, RecycleBinViewModel recycleBinViewModel, MutableState mutableState) {
        this.mode = 0;
        this.note = noteEntity;
        this.RecycleBinScreen = recycleBinViewModel;
        this.selectedNote = mutableState;
    }

    @Override
    public final Object invoke(Object composerObj, Object intObj) {
        // Any mode other than 0 falls to the default branch; the constructors only set 0 or 1.
        switch (this.mode) {
            case 0: {
                Composer $composer = (Composer) composerObj;
                int it = ((Number) intObj).intValue();
                // Skips only when the low two flag bits equal 2 and the composer is skipping, for
                // example it=2 while skipping calls skipToGroupEnd.
                if ((it & 3) != 2 || !$composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1203479936, it, -1, "com.example.ainote.ui.recycle.RecycleBinScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (RecycleBinScreen.kt:97)");
                    }
                    $composer.startReplaceGroup(1438827367);
                    // The non-short-circuit | makes both changed checks run on every pass, so each
                    // records its current argument even when the first already reports a change.
                    boolean invalid$iv = $composer.changedInstance(this.RecycleBinScreen) | $composer.changed(this.note);
                    Object it$iv = $composer.rememberedValue();
                    // A new ActionLambda is built only when the view model instance or the note
                    // changed, or nothing is remembered yet; otherwise the stored one is reused.
                    if (invalid$iv || it$iv == Composer.Companion.getEmpty()) {
                        it$iv = new ActionLambda(3, this.RecycleBinScreen, this.note);
                        $composer.updateRememberedValue(it$iv);
                    }
                    d2.a_2 function0 = (d2.a_2) it$iv;
                    $composer.endReplaceGroup();
                    $composer.startReplaceGroup(1438829671);
                    // The select callback is keyed on the note alone, so a different selectedNote
                    // state with the same note keeps the earlier callback.
                    boolean changed$iv = $composer.changed(this.note);
                    Object select$iv = $composer.rememberedValue();
                    if (changed$iv || select$iv == Composer.Companion.getEmpty()) {
                        select$iv = new SelectNoteCallback(this.note, this.selectedNote, 1);
                        $composer.updateRememberedValue(select$iv);
                    }
                    d2.a_2 selectFunction = (d2.a_2) select$iv;
                    $composer.endReplaceGroup();
                    RecycleBinScreenKt.DeletedNoteCard(this.note, function0, selectFunction, $composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    $composer.skipToGroupEnd();
                }
                return B_2.a;
            }
            default: {
                Composer $composer = (Composer) composerObj;
                int it = ((Number) intObj).intValue();
                if ((it & 3) != 2 || !$composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1741676688, it, -1, "com.example.ainote.ui.recycle.RecycleBinScreen.<anonymous>.<anonymous> (RecycleBinScreen.kt:134)");
                    }
                    $composer.startReplaceGroup(2043483616);
                    // Same keying as mode 0: the view model instance and the note, with both
                    // checks always evaluated.
                    boolean invalid$iv = $composer.changedInstance(this.RecycleBinScreen) | $composer.changed(this.note);
                    Object it$iv = $composer.rememberedValue();
                    if (invalid$iv || it$iv == Composer.Companion.getEmpty()) {
                        it$iv = new SwitchTask(this.RecycleBinScreen, this.note, this.selectedNote, 8);
                        $composer.updateRememberedValue(it$iv);
                    }
                    d2.a_2 function0 = (d2.a_2) it$iv;
                    $composer.endReplaceGroup();
                    // lambda7 supplies the button's content; the remembered SwitchTask is its
                    // click handler.
                    ButtonKt.TextButton(function0, null, false, null, null, null, null, null, null, RecycleBinScreenLambdas.lambda7, $composer, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    $composer.skipToGroupEnd();
                }
                return B_2.a;
            }
        }
    }
}
