/*
 * Holds shared composable content for the edit screen as static ComposableLambda singletons,
 * created once when the class initializes and then handed to widgets such as TextButton. Each
 * field pairs a fixed integer key with a content object taken from ScreenLambdaE, Lazy,
 * AppTypography or a singleton INSTANCE, with tracking turned off. Callers reach the lambdas
 * either through the public fields or through the static getters, and every getter returns a field
 * whose content comes from Lazy.
 */
package app.ui.edit;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Declared abstract and given only static members, so it serves as a namespace and cannot be
 * instantiated directly.
 */
public abstract class EditScreenLambdas {
    /**
     * The integer is the group key Compose uses for this lambda; keeping each key unchanged and
     * distinct keeps the slot layout stable between builds, and false creates the instance
     * untracked.
     */
    public static final ComposableLambda composable1 = ComposableLambdaKt.composableLambdaInstance(-1100346750, false, ScreenLambdaE.composable1Content);
    public static final ComposableLambda composable2 = ComposableLambdaKt.composableLambdaInstance(-886729664, false, ScreenLambdaE.composable2Content);
    public static final ComposableLambda composable3 = ComposableLambdaKt.composableLambdaInstance(-1011617765, false, Lazy.composable3Content);
    /**
     * composable4, like composable7, 8, 11, 12 and 16, comes from Lazy but has no getter, so
     * callers must read the public field.
     */
    public static final ComposableLambda composable4 = ComposableLambdaKt.composableLambdaInstance(1956305548, false, Lazy.composable4Content);
    /**
     * composable5, composable6, composable10, composable54 and composable55 wrap singleton
     * INSTANCE objects rather than fields of a shared content holder.
     */
    public static final ComposableLambda composable5 = ComposableLambdaKt.composableLambdaInstance(1002766571, false, ArrowBackIconLambda.INSTANCE);
    public static final ComposableLambda composable6 = ComposableLambdaKt.composableLambdaInstance(-1705145030, false, ComposableSingletonsHolder.INSTANCE);
    public static final ComposableLambda composable7 = ComposableLambdaKt.composableLambdaInstance(-1626914209, false, Lazy.composable7Content);
    public static final ComposableLambda composable8 = ComposableLambdaKt.composableLambdaInstance(-1887227946, false, Lazy.composable8Content);
    /**
     * composable9 and composable59 take their content from AppTypography, the same source
     * ToolbarLambdas uses for all its entries.
     */
    public static final ComposableLambda composable9 = ComposableLambdaKt.composableLambdaInstance(-615907942, false, AppTypography.composable9Content);
    public static final ComposableLambda composable10 = ComposableLambdaKt.composableLambdaInstance(-1887119198, false, AutoAwesomeIconLambda.INSTANCE);
    public static final ComposableLambda composable11 = ComposableLambdaKt.composableLambdaInstance(1271251161, false, Lazy.composable11Content);
    public static final ComposableLambda composable12 = ComposableLambdaKt.composableLambdaInstance(-1928829800, false, Lazy.composable12Content);
    /**
     * Used by ButtonContentLambda as the label of the id 0 TextButton, so replacing its content
     * changes that button's label wherever it is shown.
     */
    public static final ComposableLambda composable13 = ComposableLambdaKt.composableLambdaInstance(1800332158, false, ScreenLambdaE.composable13Content);
    /**
     * Label of the id 1 TextButton in ButtonContentLambda, paired with the action that loads with
     * the "summary" mode.
     */
    public static final ComposableLambda composable14 = ComposableLambdaKt.composableLambdaInstance(1400825728, false, ScreenLambdaE.composable14Content);
    /**
     * composable15 has no getter of its own name; it is returned by getToolbarIcon.
     */
    public static final ComposableLambda composable15 = ComposableLambdaKt.composableLambdaInstance(539450885, false, Lazy.composable15Content);
    public static final ComposableLambda composable16 = ComposableLambdaKt.composableLambdaInstance(-1807785978, false, Lazy.composable16Content);
    public static final ComposableLambda composable17 = ComposableLambdaKt.composableLambdaInstance(2096083255, false, ScreenLambdaE.composable17Content);
    public static final ComposableLambda composable18 = ComposableLambdaKt.composableLambdaInstance(1957031067, false, ScreenLambdaE.composable18Content);
    public static final ComposableLambda composable19 = ComposableLambdaKt.composableLambdaInstance(685640754, false, ScreenLambdaE.composable19Content);
    /**
     * composable20 is likewise exposed through getToolbarTitle rather than a numbered getter.
     */
    public static final ComposableLambda composable20 = ComposableLambdaKt.composableLambdaInstance(-1911916433, false, Lazy.composable20Content);
    public static final ComposableLambda composable21 = ComposableLambdaKt.composableLambdaInstance(-311274757, false, ScreenLambdaE.composable21Content);
    public static final ComposableLambda composable22 = ComposableLambdaKt.composableLambdaInstance(2061742357, false, ScreenLambdaE.composable22Content);
    public static final ComposableLambda composable23 = ComposableLambdaKt.composableLambdaInstance(-180245634, false, ScreenLambdaE.composable23Content);
    public static final ComposableLambda composable24 = ComposableLambdaKt.composableLambdaInstance(-942066092, false, Lazy.composable24Content);
    public static final ComposableLambda composable25 = ComposableLambdaKt.composableLambdaInstance(769212275, false, Lazy.composable25Content);
    public static final ComposableLambda composable26 = ComposableLambdaKt.composableLambdaInstance(-47577732, false, ScreenLambdaE.composable26Content);
    public static final ComposableLambda composable27 = ComposableLambdaKt.composableLambdaInstance(-919988294, false, ScreenLambdaE.composable27Content);
    public static final ComposableLambda composable28 = ComposableLambdaKt.composableLambdaInstance(-678369067, false, Lazy.composable28Content);
    public static final ComposableLambda composable29 = ComposableLambdaKt.composableLambdaInstance(1032909300, false, Lazy.composable29Content);
    public static final ComposableLambda composable30 = ComposableLambdaKt.composableLambdaInstance(216119293, false, ScreenLambdaE.composable30Content);
    public static final ComposableLambda composable31 = ComposableLambdaKt.composableLambdaInstance(-656291269, false, ScreenLambdaE.composable31Content);
    public static final ComposableLambda composable32 = ComposableLambdaKt.composableLambdaInstance(-414672042, false, Lazy.composable32Content);
    public static final ComposableLambda composable33 = ComposableLambdaKt.composableLambdaInstance(1296606325, false, Lazy.composable33Content);
    public static final ComposableLambda composable34 = ComposableLambdaKt.composableLambdaInstance(479816318, false, ScreenLambdaE.composable34Content);
    public static final ComposableLambda composable35 = ComposableLambdaKt.composableLambdaInstance(-150975017, false, Lazy.composable35Content);
    public static final ComposableLambda composable36 = ComposableLambdaKt.composableLambdaInstance(1560303350, false, Lazy.composable36Content);
    public static final ComposableLambda composable37 = ComposableLambdaKt.composableLambdaInstance(-80936441, false, ScreenLambdaE.composable37Content);
    public static final ComposableLambda composable38 = ComposableLambdaKt.composableLambdaInstance(662212414, false, ScreenLambdaE.composable38Content);
    public static final ComposableLambda composable39 = ComposableLambdaKt.composableLambdaInstance(-1352326754, false, ScreenLambdaE.composable39Content);
    public static final ComposableLambda composable40 = ComposableLambdaKt.composableLambdaInstance(1288948382, false, ScreenLambdaE.composable40Content);
    public static final ComposableLambda composable41 = ComposableLambdaKt.composableLambdaInstance(-1622239801, false, ScreenLambdaE.composable41Content);
    public static final ComposableLambda composable42 = ComposableLambdaKt.composableLambdaInstance(112722008, false, Lazy.composable42Content);
    public static final ComposableLambda composable43 = ComposableLambdaKt.composableLambdaInstance(182760584, false, ScreenLambdaE.composable43Content);
    public static final ComposableLambda composable44 = ComposableLambdaKt.composableLambdaInstance(925909439, false, ScreenLambdaE.composable44Content);
    public static final ComposableLambda composable45 = ComposableLambdaKt.composableLambdaInstance(-1088629729, false, ScreenLambdaE.composable45Content);
    public static final ComposableLambda composable46 = ComposableLambdaKt.composableLambdaInstance(-9284541, false, ScreenLambdaE.composable46Content);
    public static final ComposableLambda composable47 = ComposableLambdaKt.composableLambdaInstance(376419033, false, Lazy.composable47Content);
    public static final ComposableLambda composable48 = ComposableLambdaKt.composableLambdaInstance(-910323015, false, ScreenLambdaE.composable48Content);
    public static final ComposableLambda composable49 = ComposableLambdaKt.composableLambdaInstance(1904186514, false, Lazy.composable49Content);
    public static final ComposableLambda composable50 = ComposableLambdaKt.composableLambdaInstance(1270907393, false, ScreenLambdaE.composable50Content);
    public static final ComposableLambda composable51 = ComposableLambdaKt.composableLambdaInstance(398496831, false, ScreenLambdaE.composable51Content);
    public static final ComposableLambda composable52 = ComposableLambdaKt.composableLambdaInstance(640116058, false, Lazy.composable52Content);
    public static final ComposableLambda composable53 = ComposableLambdaKt.composableLambdaInstance(-1943572871, false, Lazy.composable53Content);
    public static final ComposableLambda composable54 = ComposableLambdaKt.composableLambdaInstance(-1939113359, false, FullscreenIconLambda.INSTANCE);
    public static final ComposableLambda composable55 = ComposableLambdaKt.composableLambdaInstance(210393112, false, CloseIconLambda.INSTANCE);
    public static final ComposableLambda composable56 = ComposableLambdaKt.composableLambdaInstance(-1479273288, false, ScreenLambdaE.composable56Content);
    public static final ComposableLambda composable57 = ComposableLambdaKt.composableLambdaInstance(1917485551, false, ScreenLambdaE.composable57Content);
    public static final ComposableLambda composable58 = ComposableLambdaKt.composableLambdaInstance(1380750873, false, ScreenLambdaE.composable58Content);
    public static final ComposableLambda composable59 = ComposableLambdaKt.composableLambdaInstance(2134190402, false, AppTypography.composable59Content);

    /**
     * Returns the shared instance rather than a new one, so repeated calls give the same object
     * and Compose sees an unchanged lambda.
     */
    public static ComposableLambda getComposable24() {
        return composable24;
    }

    /**
     * Like every getter here, it only reads a static final field and has no effect beyond
     * triggering class initialization on first use.
     */
    public static ComposableLambda getComposable25() {
        return composable25;
    }

    public static ComposableLambda getComposable28() {
        return composable28;
    }

    /**
     * getComposable28 and getComposable29 return adjacent Lazy-backed fields; getter names follow
     * field numbers exactly, so a renumbered field needs its getter renamed too.
     */
    public static ComposableLambda getComposable29() {
        return composable29;
    }

    /**
     * getComposable3 is the only getter for any of composable1 to composable14.
     */
    public static ComposableLambda getComposable3() {
        return composable3;
    }

    public static ComposableLambda getComposable32() {
        return composable32;
    }

    /**
     * getComposable32 and getComposable33 mirror the 28/29 pair, each handing out the single
     * instance created at class initialization.
     */
    public static ComposableLambda getComposable33() {
        return composable33;
    }

    public static ComposableLambda getComposable35() {
        return composable35;
    }

    public static ComposableLambda getComposable36() {
        return composable36;
    }

    public static ComposableLambda getComposable42() {
        return composable42;
    }

    public static ComposableLambda getComposable47() {
        return composable47;
    }

    public static ComposableLambda getComposable49() {
        return composable49;
    }

    public static ComposableLambda getComposable52() {
        return composable52;
    }

    /**
     * getComposable53 is the last numbered getter; composable54 to composable59, declared after
     * it, have none.
     */
    public static ComposableLambda getComposable53() {
        return composable53;
    }

    /**
     * Despite its name, this returns composable15, so changing the backing field here changes what
     * every caller of getToolbarIcon renders.
     */
    public static ComposableLambda getToolbarIcon() {
        return composable15;
    }

    /**
     * Returns composable20, the Lazy-backed entry declared after composable19, so callers of
     * getToolbarTitle get the same shared instance as readers of the field.
     */
    public static ComposableLambda getToolbarTitle() {
        return composable20;
    }
}
