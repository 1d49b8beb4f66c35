/*
 * Runs one of two actions over three untyped objects, chosen by an integer kind. Kind 0 treats the
 * second and third objects as Compose states: it clears the second, then stores the first, a note,
 * into the third. Any other kind treats the objects as a y_2 scope, a card tree view model and a
 * card, and hands a new CardLoadContinuation to A_2.v. Both paths return B_2.a.
 */
package app.notes.ui;

import androidx.compose.runtime.MutableState;

import P1.B_2;
import app.ui.cardtree.CardLoadContinuation;
import app.ui.cardtree.CardTreeViewModel;
import com.example.ainote.data.local.CardEntity;
import com.example.ainote.data.local.NoteEntity;
import d2.a_2;
import o2.A_2;
import o2.y_2;

public final class EntityActionRunner implements a_2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The objects must match the casts of the chosen kind. A mismatch fails with
     * ClassCastException when invoke runs, not here at construction.
     */
    public EntityActionRunner(Object first, Object second, Object third, int i) {
        this.kind = i;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (i) {
            case 0:
                ((MutableState) second).setValue(null);
                ((MutableState) third).setValue((NoteEntity) first);
                return B_2.a;
            default:
                y_2 coroutineScope = (y_2) first;
                CardEntity cardEntity = (CardEntity) third;
                A_2.v(coroutineScope, null, null, new CardLoadContinuation((CardTreeViewModel) second, cardEntity, null), 3);
                return B_2.a;
        }
    }
}
