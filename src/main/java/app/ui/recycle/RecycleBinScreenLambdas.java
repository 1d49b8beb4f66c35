/*
 * Holds eleven composable wrappers for the recycle bin screen. Each is created during class
 * initialization from a fixed key, tracked set to false, and a content block from AuroraBlob,
 * ScreenLambdaB or RecycleBinBackIconLambda.
 */
package app.ui.recycle;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class RecycleBinScreenLambdas {

    /**
     * Fields initialize in the textual order shown, so lambda10 and lambda11 are built before
     * lambda2; each content block is read from its holder class at that moment.
     */
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(-62958018, false, AuroraBlob.lambda1Content);

    public static final ComposableLambda lambda10 = ComposableLambdaKt.composableLambdaInstance(2075159214, false, ScreenLambdaB.INSTANCE);

    public static final ComposableLambda lambda11 = ComposableLambdaKt.composableLambdaInstance(506422373, false, ScreenLambdaB.lambda11Content);

    /**
     * Key 1542758143 matches the trace key used inside RecycleBinBackIconLambda.
     */
    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(1542758143, false, RecycleBinBackIconLambda.INSTANCE);

    public static final ComposableLambda lambda3 = ComposableLambdaKt.composableLambdaInstance(431071536, false, ScreenLambdaB.lambda_1);

    public static final ComposableLambda lambda4 = ComposableLambdaKt.composableLambdaInstance(-296897144, false, ScreenLambdaB.lambda_2);

    public static final ComposableLambda lambda5 = ComposableLambdaKt.composableLambdaInstance(129657354, false, ScreenLambdaB.lambda_3);

    public static final ComposableLambda lambda6 = ComposableLambdaKt.composableLambdaInstance(-1449018929, false, AuroraBlob.lambda6Content);

    /**
     * Used by RecycleBinActionLambda as the content of its text button.
     */
    public static final ComposableLambda lambda7 = ComposableLambdaKt.composableLambdaInstance(-75530701, false, ScreenLambdaB.lambda_4);

    public static final ComposableLambda lambda8 = ComposableLambdaKt.composableLambdaInstance(-548766351, false, ScreenLambdaB.lambda8Content);

    public static final ComposableLambda lambda9 = ComposableLambdaKt.composableLambdaInstance(795205388, false, AuroraBlob.lambda9Content);
}
