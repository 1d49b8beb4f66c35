/*
 * Holds six composable wrappers for the weekly report screen. Each is built once at class
 * initialization from a fixed key, tracked set to false, and a content block from AuroraBlob,
 * WeeklyReportBackIconLambda or AiUiLoading.
 */
package app.ui.compose;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class WeeklyReportScreenLambdas {

    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(1916436236, false, AuroraBlob.lambda1Content);

    /**
     * Uses the same key, 1012785515, that WeeklyReportBackIconLambda passes to traceEventStart.
     */
    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(1012785515, false, WeeklyReportBackIconLambda.INSTANCE);

    public static final ComposableLambda lambda3 = ComposableLambdaKt.composableLambdaInstance(2071294044, false, AiUiLoading.lambda3Content);

    public static final ComposableLambda lambda4 = ComposableLambdaKt.composableLambdaInstance(1139097457, false, AiUiLoading.lambda4Content);

    public static final ComposableLambda lambda5 = ComposableLambdaKt.composableLambdaInstance(1969406330, false, AiUiLoading.lambda5Content);

    public static final ComposableLambda lambda6 = ComposableLambdaKt.composableLambdaInstance(983998239, false, AiUiLoading.lambda6Content);
}
