/*
 * Holds the screen's shared composable lambdas as static singletons, created once when the class
 * initializes and reused by every composition. Each wraps a body object under a fixed integer key
 * and is created untracked (false), since those bodies capture nothing that could change. The keys
 * of backIconLambda and addIconLambda match the keys their bodies pass to traceEventStart.
 */
package app.ui.cardtree;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletons {
    /**
     * The bodies come from ProgressCallback and ModelFile. Their order in this class matters only
     * in that each referenced body must be initialized before it is wrapped.
     */
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(1151636490, false, ProgressCallback.lambda1Content);
    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(-1385703668, false, ProgressCallback.lambda2Content);
    public static final ComposableLambda lambda3 = ComposableLambdaKt.composableLambdaInstance(-1541788911, false, ModelFile.lambda3Content);
    public static final ComposableLambda lambda4 = ComposableLambdaKt.composableLambdaInstance(552712823, false, ProgressCallback.lambda4Content);
    public static final ComposableLambda lambda5 = ComposableLambdaKt.composableLambdaInstance(-1130005936, false, ModelFile.lambda5Content);
    public static final ComposableLambda lambda6 = ComposableLambdaKt.composableLambdaInstance(-1058777855, false, ModelFile.lambda6Content);
    /**
     * backIconLambda is used inside CardTreeContent's icon button, and lambda6 is used as the
     * first slot of its top bar.
     */
    public static final ComposableLambda backIconLambda = ComposableLambdaKt.composableLambdaInstance(720568096, false, BackIconComposable.instance);
    public static final ComposableLambda addIconLambda = ComposableLambdaKt.composableLambdaInstance(-1454268624, false, AddIconComposable.instance);
    public static final ComposableLambda lambda9 = ComposableLambdaKt.composableLambdaInstance(2140145178, false, ProgressCallback.lambda9Content);
    public static final ComposableLambda lambda10 = ComposableLambdaKt.composableLambdaInstance(-464456607, false, ProgressCallback.lambda10Content);
    public static final ComposableLambda lambda11 = ComposableLambdaKt.composableLambdaInstance(-192988726, false, ProgressCallback.lambda11Content);

}
