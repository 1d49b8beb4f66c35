/*
 * Holds fourteen static ComposableLambda wrappers. Each is created once when the class loads, with
 * a fixed int key and tracked set to false. They wrap content bodies from AuroraBlob,
 * ScreenLambdaE, ScreenLambdaF and the singleton composables in this package. Callers such as
 * LongVideoButton reference these fields, so the same wrapper object is handed to Compose on every
 * composition. The keys of lambda8 to lambda12 equal the trace keys used inside the label, back,
 * help, upload and title composables.
 */
package app.starmap;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class StarMapLambdas {
	public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(1299531189, false, AuroraBlob.lambda1Content);
	public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(688262131, false, AuroraBlob.lambda2Content);
	public static final ComposableLambda lambda3 = ComposableLambdaKt.composableLambdaInstance(-562323698, false, ScreenLambdaE.lambda3Content);
	public static final ComposableLambda lambda4 = ComposableLambdaKt.composableLambdaInstance(-867958227, false, ScreenLambdaF.INSTANCE);
	/**
	 * lambda5 and lambda6 supply the content of the confirm and dismiss buttons that
	 * LongVideoButton builds.
	 */
	public static final ComposableLambda lambda5 = ComposableLambdaKt.composableLambdaInstance(1649101784, false, AuroraBlob.confirmLongVideoContent);
	public static final ComposableLambda lambda6 = ComposableLambdaKt.composableLambdaInstance(794562326, false, AuroraBlob.dismissLongVideoContent);
	public static final ComposableLambda lambda7 = ComposableLambdaKt.composableLambdaInstance(493804209, false, ScreenLambdaE.lambda7Content);
	public static final ComposableLambda lambda8 = ComposableLambdaKt.composableLambdaInstance(621153842, false, StarMapLabelComposable.INSTANCE);
	public static final ComposableLambda lambda9 = ComposableLambdaKt.composableLambdaInstance(1817328883, false, BackIconComposable.INSTANCE);
	public static final ComposableLambda lambda10 = ComposableLambdaKt.composableLambdaInstance(-1642768444, false, HelpIconComposable.INSTANCE);
	public static final ComposableLambda lambda11 = ComposableLambdaKt.composableLambdaInstance(1294348796, false, UploadIconComposable.INSTANCE);
	public static final ComposableLambda lambda12 = ComposableLambdaKt.composableLambdaInstance(-2115912223, false, TitleTextComposable.INSTANCE);
	public static final ComposableLambda lambda13 = ComposableLambdaKt.composableLambdaInstance(1739510642, false, ScreenLambdaE.lambda13Content);
	public static final ComposableLambda lambda14 = ComposableLambdaKt.composableLambdaInstance(-187460120, false, AuroraBlob.lambda14Content);
}
