/*
 * Holds thirty-six composable lambda instances in static fields, so callers hand the same objects
 * to each recomposition. Each field pairs a fixed integer key with a body, and the false argument
 * creates it untracked. Most bodies come from MeetingScreenParts or MeetingScreenSections; three
 * are standalone singletons. Among the shown users, the top bar takes lambda1 as its title and
 * lambda2 as its back icon, the text button shows lambda33, and lambda36 draws the record or stop
 * icon.
 */
package app.ui.meeting;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/* Composable lambda singletons shared by the meeting screen. */
public abstract class MeetingScreenLambdas {
    /**
     * Passed as the first argument of GlassTopBar in MeetingTopBarContent, ahead of the remembered
     * back-button lambda.
     */
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(1986832769, false, MeetingScreenParts.lambda1Body);

    /**
     * Wraps BackIconLambda under the same key that body passes to traceEventStart.
     * MeetingTopBarContent uses it as the content of its IconButton.
     */
    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(1728581152, false, BackIconLambda.INSTANCE);

    /**
     * Wraps SpacerItemContent.instance, one of the three bodies that live neither in
     * MeetingScreenParts nor in MeetingScreenSections.
     */
    public static final ComposableLambda lambda3 = ComposableLambdaKt.composableLambdaInstance(2071434207, false, SpacerItemContent.instance);

    /**
     * Every key in this class is distinct. Compose identifies each lambda's group by its key, so a
     * new or edited field needs a key not already used here.
     */
    public static final ComposableLambda lambda4 = ComposableLambdaKt.composableLambdaInstance(-961552573, false, MeetingScreenSections.lambda4Body);

    public static final ComposableLambda lambda5 = ComposableLambdaKt.composableLambdaInstance(-1816092031, false, MeetingScreenSections.lambda5Body);

    public static final ComposableLambda lambda6 = ComposableLambdaKt.composableLambdaInstance(-2116850148, false, MeetingScreenParts.lambda6Body);

    public static final ComposableLambda lambda7 = ComposableLambdaKt.composableLambdaInstance(1968617463, false, MeetingScreenSections.lambda7Body);

    public static final ComposableLambda lambda8 = ComposableLambdaKt.composableLambdaInstance(-1494584815, false, MeetingScreenSections.lambda8Body);

    public static final ComposableLambda lambda9 = ComposableLambdaKt.composableLambdaInstance(850936442, false, MeetingScreenSections.lambda9Body);

    public static final ComposableLambda lambda10 = ComposableLambdaKt.composableLambdaInstance(-1513520210, false, MeetingScreenSections.lambda10Body);

    public static final ComposableLambda lambda11 = ComposableLambdaKt.composableLambdaInstance(-532565396, false, MeetingScreenSections.lambda11Body);

    public static final ComposableLambda lambda12 = ComposableLambdaKt.composableLambdaInstance(245295815, false, MeetingScreenParts.lambda12Body);

    public static final ComposableLambda lambda13 = ComposableLambdaKt.composableLambdaInstance(-1411710426, false, MeetingScreenParts.lambda13Body);

    public static final ComposableLambda lambda14 = ComposableLambdaKt.composableLambdaInstance(416710639, false, MeetingScreenSections.lambda14Body);

    public static final ComposableLambda lambda15 = ComposableLambdaKt.composableLambdaInstance(1397665453, false, MeetingScreenSections.lambda15Body);

    public static final ComposableLambda lambda16 = ComposableLambdaKt.composableLambdaInstance(-2119440632, false, MeetingScreenParts.lambda16Body);

    public static final ComposableLambda lambda17 = ComposableLambdaKt.composableLambdaInstance(518520423, false, MeetingScreenParts.lambda17Body);

    public static final ComposableLambda lambda18 = ComposableLambdaKt.composableLambdaInstance(2078240568, false, MeetingScreenSections.lambda18Body);

    public static final ComposableLambda lambda19 = ComposableLambdaKt.composableLambdaInstance(-712772433, false, MeetingScreenSections.lambda19Body);

    public static final ComposableLambda lambda20 = ComposableLambdaKt.composableLambdaInstance(-652759281, false, MeetingScreenSections.lambda20Body);

    public static final ComposableLambda lambda21 = ComposableLambdaKt.composableLambdaInstance(1586368051, false, MeetingScreenSections.lambda21Body);

    public static final ComposableLambda lambda22 = ComposableLambdaKt.composableLambdaInstance(-189209783, false, MeetingScreenParts.lambda22Body);

    public static final ComposableLambda lambda23 = ComposableLambdaKt.composableLambdaInstance(-286495879, false, MeetingScreenSections.lambda23Body);

    public static final ComposableLambda lambda24 = ComposableLambdaKt.composableLambdaInstance(1217458416, false, MeetingScreenSections.lambda24Body);

    public static final ComposableLambda lambda25 = ComposableLambdaKt.composableLambdaInstance(1277471568, false, MeetingScreenSections.lambda25Body);

    public static final ComposableLambda lambda26 = ComposableLambdaKt.composableLambdaInstance(963159855, false, MeetingScreenSections.lambda26Body);

    public static final ComposableLambda lambda27 = ComposableLambdaKt.composableLambdaInstance(1741021066, false, MeetingScreenParts.lambda27Body);

    public static final ComposableLambda lambda28 = ComposableLambdaKt.composableLambdaInstance(435807914, false, MeetingScreenSections.lambda28Body);

    public static final ComposableLambda lambda29 = ComposableLambdaKt.composableLambdaInstance(-1289034324, false, MeetingScreenSections.lambda29Body);

    public static final ComposableLambda lambda30 = ComposableLambdaKt.composableLambdaInstance(1443270577, false, MeetingScreenParts.lambda30Body);

    public static final ComposableLambda lambda31 = ComposableLambdaKt.composableLambdaInstance(-1566634190, false, MeetingScreenParts.lambda31Body);

    public static final ComposableLambda lambda32 = ComposableLambdaKt.composableLambdaInstance(-1928928533, false, MeetingScreenSections.lambda32Body);

    /**
     * Used as the label content of the TextButton composed by MeetingTextButtonContent.
     */
    public static final ComposableLambda lambda33 = ComposableLambdaKt.composableLambdaInstance(270020680, false, MeetingScreenSections.lambda33Body);

    public static final ComposableLambda lambda34 = ComposableLambdaKt.composableLambdaInstance(-921465870, false, MeetingScreenParts.lambda34Body);

    public static final ComposableLambda lambda35 = ComposableLambdaKt.composableLambdaInstance(-732648388, false, MeetingScreenSections.lambda35Body);

    /**
     * Wraps RecordIconLambda under the key that body traces with. Its body takes three arguments,
     * and the first is a Boolean recording flag, so callers pass that flag along with the composer
     * and change flags.
     */
    public static final ComposableLambda lambda36 = ComposableLambdaKt.composableLambdaInstance(1278251561, false, RecordIconLambda.INSTANCE);
}
