/*
 * Stores up to three untyped values (subject, handler, extra) plus the changed flags of one
 * composable call, and invoke casts them back per variant to repeat that call with the given
 * Composer. The three constructors differ only in argument order, so each caller must put every
 * value in the slot that its variant's casts expect. A mismatch surfaces as ClassCastException
 * when invoke runs, not at construction. Every branch passes changed | 1 through
 * updateChangedFlags and returns P1.B_2.a.
 */
package app.ui.edit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import com.example.ainote.data.local.NoteEntity;

import java.util.List;

import kotlin.jvm.functions.Function1;

import app.data.model.AiSettings;
import app.notes.ui.NoteListComposables;
import app.ui.cardtree.CardTreeScreenKt;
import app.ui.recycle.RecycleBinScreenKt;
import app.ui.settings2.SettingsScreenKt;
import app.ui.settings2.SettingsViewModel;
import ui.todo.TodoCenterScreenKt;
import ui.todo.TodoCenterViewModel;
import ui.todo.TodoUiItem;

// Restart lambda shared by several composables; variant selects which one is re-invoked.
public final class ScreenSlotAction implements d2.d_2 {
    /**
     * Selects the branch in invoke: 0 to 9 each name one composable, and any value outside that
     * range falls through to SelectableContent.
     */
    public final int variant;
    /**
     * A d2.a_2 callback for variants 0 to 9, but read as a List by the default branch.
     */
    public final Object handler;
    public final Object subject;
    public final Object extra;
    public final int changed;

    /**
     * Argument order is handler, subject, extra. subject is typed P1.e_2 here, yet invoke still
     * casts it per variant, for example to String for variant 0.
     */
    public ScreenSlotAction(d2.a_2 handler, P1.e_2 subject, Object extra, int changed, int variant) {
        this.variant = variant;
        this.handler = handler;
        this.subject = subject;
        this.extra = extra;
        this.changed = changed;
    }

    /**
     * Argument order is subject, extra, handler, which matches composables that take the callback
     * last, such as ActionItem in variant 2.
     */
    public ScreenSlotAction(Object subject, Object extra, d2.a_2 handler, int changed, int variant) {
        this.variant = variant;
        this.subject = subject;
        this.extra = extra;
        this.handler = handler;
        this.changed = changed;
    }

    /**
     * handler is untyped here, unlike in the other two constructors, so a value that is not a
     * callback, such as the List read by the default branch, can be passed.
     */
    public ScreenSlotAction(Object subject, Object handler, Object extra, int changed, int variant) {
        this.variant = variant;
        this.subject = subject;
        this.handler = handler;
        this.extra = extra;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        int variant = this.variant;
        Composer composer = (Composer) composerObj;
        Integer flags = (Integer) flagsObj;
        switch (variant) {
            // Every branch only dereferences flags, via getClass() or intValue(). A null flags
            // object throws NullPointerException, and its value is otherwise ignored.
            case 0: {
                flags.getClass();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                d2.a_2 onClick = (d2.a_2) this.handler;
                PanelStyle style = (PanelStyle) this.extra;
                EditorPanelsKt.PanelHeader((String) this.subject, onClick, style, composer, updateChangedFlags);
                return P1.B_2.a;
            }
            // All three slots hold callbacks here, and they are passed in the order handler,
            // subject, extra.
            case 1: {
                flags.intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                NoteListComposables.NoteListHeader((d2.a_2) this.handler, (d2.a_2) this.subject, (d2.a_2) this.extra,
                        composer, updateChangedFlags);
                return P1.B_2.a;
            }
            case 2: {
                flags.intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                NoteListComposables.ActionItem((String) this.subject, (ImageVector) this.extra, (d2.a_2) this.handler,
                        composer, updateChangedFlags);
                return P1.B_2.a;
            }
            // subject must be a Modifier and extra a Function1, or the casts below throw.
            case 3: {
                flags.getClass();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                Function1 onChange = (Function1) this.extra;
                d2.a_2 onClick = (d2.a_2) this.handler;
                NoteListComposables.SearchField((Modifier) this.subject, onChange, onClick, composer, updateChangedFlags);
                return P1.B_2.a;
            }
            case 4: {
                flags.intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                RecycleBinScreenKt.DeletedNoteCard((NoteEntity) this.subject, (d2.a_2) this.handler, (d2.a_2) this.extra,
                        composer, updateChangedFlags);
                return P1.B_2.a;
            }
            case 5: {
                flags.intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                SettingsScreenKt.ownApiKeyCard((AiSettings) this.subject, (SettingsViewModel) this.extra,
                        (d2.a_2) this.handler, composer, updateChangedFlags);
                return P1.B_2.a;
            }
            case 6: {
                flags.intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                SettingsScreenKt.appLockCard((AiSettings) this.subject, (d2.a_2) this.handler, (d2.a_2) this.extra,
                        composer, updateChangedFlags);
                return P1.B_2.a;
            }
            // handler and subject are both callbacks here, and handler is passed first.
            case 7: {
                flags.getClass();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                d2.a_2 onSecondClick = (d2.a_2) this.subject;
                SettingsViewModel settingsViewModel = (SettingsViewModel) this.extra;
                SettingsScreenKt.settingsDataScreen((d2.a_2) this.handler, onSecondClick, settingsViewModel, composer,
                        updateChangedFlags);
                return P1.B_2.a;
            }
            case 8: {
                flags.getClass();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                Function1 onAction = (Function1) this.subject;
                TodoCenterViewModel todoCenterViewModel = (TodoCenterViewModel) this.extra;
                TodoCenterScreenKt.TodoCenterScreen((d2.a_2) this.handler, onAction, todoCenterViewModel, composer,
                        updateChangedFlags);
                return P1.B_2.a;
            }
            case 9: {
                flags.intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                TodoCenterScreenKt.TodoRow((TodoUiItem) this.subject, (d2.a_2) this.handler, (Function1) this.extra,
                        composer, updateChangedFlags);
                return P1.B_2.a;
            }
            // Catches every variant outside 0 to 9, for example 10. subject must be a String,
            // handler the List and extra a Function1.
            default: {
                flags.intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                CardTreeScreenKt.SelectableContent((String) this.subject, (List) this.handler, (Function1) this.extra,
                        composer, updateChangedFlags);
                return P1.B_2.a;
            }
        }
    }
}
