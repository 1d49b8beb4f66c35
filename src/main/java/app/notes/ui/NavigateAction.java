package app.notes.ui;

import P1.B_2;
import d2.a_2;
import kotlin.jvm.functions.Function1;

/**
 * Maps kind to a route passed to navigate. Kinds 0 to 4 go to the settings pages and 5 and 6 to
 * NOTES and FEATURES. Any other kind, negative ones included, goes to ME.
 */
public final class NavigateAction implements a_2 {
    public final int kind;
    public final Function1 navigate;

    public NavigateAction(Function1 function1, int i) {
        this.kind = i;
        this.navigate = function1;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.navigate.invoke("settings/account");
                return B_2.a;
            case 1:
                this.navigate.invoke("settings/ai");
                return B_2.a;
            case 2:
                this.navigate.invoke("settings/data");
                return B_2.a;
            case 3:
                this.navigate.invoke("settings/appearance");
                return B_2.a;
            case 4:
                this.navigate.invoke("settings/about");
                return B_2.a;
            case 5:
                this.navigate.invoke(ListUiState.NOTES);
                return B_2.a;
            case 6:
                this.navigate.invoke(ListUiState.FEATURES);
                return B_2.a;
            default:
                this.navigate.invoke(ListUiState.ME);
                return B_2.a;
        }
    }
}
