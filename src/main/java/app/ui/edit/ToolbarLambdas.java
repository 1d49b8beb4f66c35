/*
 * Keeps nine shared ComposableLambda singletons for the toolbar, each built once at class
 * initialization from an AppTypography content object with a fixed key and tracking off. There are
 * no getters, so callers read the public fields, and the abstract class cannot be instantiated
 * directly.
 */
package app.ui.edit;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ToolbarLambdas {
    /**
     * Each integer is the group key for its lambda; keys should stay unique and unchanged so
     * Compose matches the same content across recompositions.
     */
    public static final ComposableLambda composable1 = ComposableLambdaKt.composableLambdaInstance(609596071, false, AppTypography.toolbarComposable1Content);
    public static final ComposableLambda composable2 = ComposableLambdaKt.composableLambdaInstance(-1032122074, false, AppTypography.toolbarComposable2Content);
    public static final ComposableLambda composable3 = ComposableLambdaKt.composableLambdaInstance(-601710927, false, AppTypography.toolbarComposable3Content);
    public static final ComposableLambda composable4 = ComposableLambdaKt.composableLambdaInstance(305942496, false, AppTypography.toolbarComposable4Content);
    public static final ComposableLambda composable5 = ComposableLambdaKt.composableLambdaInstance(1238372909, false, AppTypography.toolbarComposable5Content);
    public static final ComposableLambda composable6 = ComposableLambdaKt.composableLambdaInstance(897017976, false, AppTypography.toolbarComposable6Content);
    public static final ComposableLambda composable7 = ComposableLambdaKt.composableLambdaInstance(856208930, false, AppTypography.toolbarComposable7Content);
    public static final ComposableLambda composable8 = ComposableLambdaKt.composableLambdaInstance(-1361854556, false, AppTypography.toolbarComposable8Content);
    public static final ComposableLambda composable9 = ComposableLambdaKt.composableLambdaInstance(-57953983, false, AppTypography.toolbarComposable9Content);
}
