/*
 * Holds three composable lambda singletons, each built once at class load with a fixed key and
 * tracking off, wrapping bodies defined in AuroraBlob and LabelLambdaBody.
 */
package app.input.compose;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableLambdas {
    public static final ComposableLambda PlaceholderLambda = ComposableLambdaKt.composableLambdaInstance(1913751997, false, AuroraBlob.PLACEHOLDER);
    public static final ComposableLambda EmptyListLambda = ComposableLambdaKt.composableLambdaInstance(-138385563, false, AuroraBlob.EMPTY_LIST);
    public static final ComposableLambda LabelLambda = ComposableLambdaKt.composableLambdaInstance(-139012273, false, LabelLambdaBody.INSTANCE);
}
