/*
 * Callback that passes one fixed destination to a navigate function, chosen by the kind given at
 * construction. Kinds 0 to 4 pass settings route strings, and kinds 5 and 6 pass ListUiState
 * constants.
 */
package app.notes.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class NavigateAction implements Function0 {
    public final int kind;
    public final Function1 navigate;

    public NavigateAction(Function1 function1, int i) {
        this.kind = i;
        this.navigate = function1;
    }

    @Override
    public final Object invoke() {
        // Any unmatched kind falls to the default and navigates to ListUiState.ME. This covers 7,
        // negative values and numbers above 7. For example, kind 3 passes "settings/appearance"
        // and kind 9 passes ListUiState.ME.
        switch (this.kind) {
            case 0:
                this.navigate.invoke("settings/account");
                return Unit.INSTANCE;
            case 1:
                this.navigate.invoke("settings/ai");
                return Unit.INSTANCE;
            case 2:
                this.navigate.invoke("settings/data");
                return Unit.INSTANCE;
            case 3:
                this.navigate.invoke("settings/appearance");
                return Unit.INSTANCE;
            case 4:
                this.navigate.invoke("settings/about");
                return Unit.INSTANCE;
            case 5:
                this.navigate.invoke(ListUiState.NOTES);
                return Unit.INSTANCE;
            case 6:
                this.navigate.invoke(ListUiState.FEATURES);
                return Unit.INSTANCE;
            default:
                this.navigate.invoke(ListUiState.ME);
                return Unit.INSTANCE;
        }
    }
}
