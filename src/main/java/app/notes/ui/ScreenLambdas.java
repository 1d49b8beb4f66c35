/*
 * Holds process-wide ComposableLambda instances for the notes screens. Each static field wraps a
 * content block from AuroraBlob, ScreenLambdaB or a class's INSTANCE, using
 * ComposableLambdaKt.composableLambdaInstance with its own key and tracking turned off. All fields
 * are built once, in declaration order, when the class is initialised. Callers read them directly
 * or through the two getters.
 */
package app.notes.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Declared abstract so it cannot be instantiated directly, and every member is static.
 */
public abstract class ScreenLambdas {
    /**
     * The first argument is the key handed to composableLambdaInstance, and all 39 keys in this
     * class are distinct. The second argument, false, is the tracked flag, so each instance is
     * created untracked. Its block is fixed here at class initialisation, and nothing in this
     * class replaces it later.
     */
    public static final ComposableLambda screenContent1 = ComposableLambdaKt.composableLambdaInstance(-743199645, false, AuroraBlob.screenContent1);
    public static final ComposableLambda screenContent2 = ComposableLambdaKt.composableLambdaInstance(-814689678, false, AuroraBlob.screenContent2);
    /**
     * Blocks from single-instance classes such as RecordIconLambda are passed by their INSTANCE
     * field. The rest come from static fields of AuroraBlob or ScreenLambdaB, whose values are
     * read when this class initialises.
     */
    public static final ComposableLambda screenContent3 = ComposableLambdaKt.composableLambdaInstance(-650272009, false, RecordIconLambda.INSTANCE);
    public static final ComposableLambda screenContent4 = ComposableLambdaKt.composableLambdaInstance(-457415788, false, ScreenLambdaB.screenContent4);
    public static final ComposableLambda screenContent5 = ComposableLambdaKt.composableLambdaInstance(424567516, false, ScreenLambdaB.screenContent5);
    public static final ComposableLambda screenContent6 = ComposableLambdaKt.composableLambdaInstance(1047024550, false, AiSortHintLambda.INSTANCE);
    public static final ComposableLambda screenContent7 = ComposableLambdaKt.composableLambdaInstance(1270746111, false, ScreenLambdaB.screenContent7);
    public static final ComposableLambda screenContent8 = ComposableLambdaKt.composableLambdaInstance(-311933236, false, AuroraBlob.screenContent8);
    public static final ComposableLambda screenContent9 = ComposableLambdaKt.composableLambdaInstance(349810756, false, AuroraBlob.screenContent9);
    public static final ComposableLambda screenContent10 = ComposableLambdaKt.composableLambdaInstance(246424749, false, ScreenLambdaB.screenContent10);
    public static final ComposableLambda screenContent11 = ComposableLambdaKt.composableLambdaInstance(1440365860, false, ScreenLambdaB.screenContent11);
    public static final ComposableLambda screenContent12 = ComposableLambdaKt.composableLambdaInstance(1452653637, false, ScreenLambdaB.screenContent12);
    public static final ComposableLambda screenContent13 = ComposableLambdaKt.composableLambdaInstance(535382599, false, ScreenLambdaB.screenContent13);
    public static final ComposableLambda screenContent14 = ComposableLambdaKt.composableLambdaInstance(-630646324, false, AuroraBlob.screenContent14);
    public static final ComposableLambda screenContent15 = ComposableLambdaKt.composableLambdaInstance(-1988037178, false, AuroraBlob.screenContent15);
    public static final ComposableLambda screenContent16 = ComposableLambdaKt.composableLambdaInstance(-1306042928, false, ScreenLambdaB.screenContent16);
    public static final ComposableLambda screenContent17 = ComposableLambdaKt.composableLambdaInstance(1670792206, false, ScreenLambdaB.screenContent17);
    public static final ComposableLambda screenContent18 = ComposableLambdaKt.composableLambdaInstance(1912547113, false, AuroraBlob.screenContent18);
    public static final ComposableLambda screenContent19 = ComposableLambdaKt.composableLambdaInstance(1253481032, false, AuroraBlob.screenContent19);
    public static final ComposableLambda screenContent20 = ComposableLambdaKt.composableLambdaInstance(242798506, false, DeleteIconLambda.INSTANCE);
    public static final ComposableLambda screenContent21 = ComposableLambdaKt.composableLambdaInstance(-708150701, false, HomeIconLambda.INSTANCE);
    public static final ComposableLambda screenContent22 = ComposableLambdaKt.composableLambdaInstance(-678839018, false, AuroraBlob.screenContent22);
    public static final ComposableLambda screenContent23 = ComposableLambdaKt.composableLambdaInstance(-57626052, false, AppsIconLambda.INSTANCE);
    public static final ComposableLambda screenContent24 = ComposableLambdaKt.composableLambdaInstance(-1953869761, false, AuroraBlob.screenContent24);
    public static final ComposableLambda screenContent25 = ComposableLambdaKt.composableLambdaInstance(889540891, false, PersonIconLambda.INSTANCE);
    public static final ComposableLambda screenContent26 = ComposableLambdaKt.composableLambdaInstance(-1006702818, false, AuroraBlob.screenContent26);
    public static final ComposableLambda screenContent27 = ComposableLambdaKt.composableLambdaInstance(408889639, false, AuroraBlob.screenContent27);
    public static final ComposableLambda screenContent28 = ComposableLambdaKt.composableLambdaInstance(1234179064, false, EmptyStateTextLambda.INSTANCE);
    public static final ComposableLambda screenContent29 = ComposableLambdaKt.composableLambdaInstance(-749011055, false, ScreenLambdaB.screenContent29);
    public static final ComposableLambda screenContent30 = ComposableLambdaKt.composableLambdaInstance(1999395912, false, ScreenLambdaB.screenContent30);
    public static final ComposableLambda screenContent31 = ComposableLambdaKt.composableLambdaInstance(1587715752, false, ScreenLambdaB.screenContent31);
    public static final ComposableLambda screenContent32 = ComposableLambdaKt.composableLambdaInstance(939289064, false, ScreenLambdaB.screenContent32);
    public static final ComposableLambda screenContent33 = ComposableLambdaKt.composableLambdaInstance(1805445009, false, ScreenLambdaB.screenContent33);
    public static final ComposableLambda screenContent34 = ComposableLambdaKt.composableLambdaInstance(382356730, false, ScreenLambdaB.screenContent34);
    public static final ComposableLambda screenContent35 = ComposableLambdaKt.composableLambdaInstance(1428378210, false, AuroraBlob.screenContent35);
    public static final ComposableLambda screenContent36 = ComposableLambdaKt.composableLambdaInstance(-1340280324, false, UnlockHintContent.INSTANCE);
    public static final ComposableLambda screenContent37 = ComposableLambdaKt.composableLambdaInstance(539840229, false, TipsContent.INSTANCE);
    public static final ComposableLambda screenContent38 = ComposableLambdaKt.composableLambdaInstance(1292943543, false, ScreenLambdaB.screenContent38);
    public static final ComposableLambda screenContent39 = ComposableLambdaKt.composableLambdaInstance(-1867955218, false, ScreenLambdaB.screenContent39);

    /**
     * A caller outside this class that reads a field or calls a getter first triggers class
     * initialisation, which assigns every field in declaration order.
     */
    public static ComposableLambda getScreenContent14() {
        return screenContent14;
    }

    /**
     * Only screenContent14 and screenContent18 have accessors. Each returns the same shared
     * instance a caller gets by reading the public field, on every call.
     */
    public static ComposableLambda getScreenContent18() {
        return screenContent18;
    }
}
