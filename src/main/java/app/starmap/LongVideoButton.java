/*
 * Builds one of two text buttons tied to the long-video actions of MindMapViewModel. Kind 0 gives
 * a button wired to confirmLongVideo with lambda5 as its content. Any other kind gives a button
 * wired to dismissLongVideo with lambda6 as its content. Each branch remembers its click callback
 * in the composition, keyed on the view model instance, so recompositions reuse one callback
 * object. The replace group is closed before TextButton is called, so the group covers only the
 * cached callback.
 */
package app.starmap;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.core.util.UnitValue;
import app.ui.meeting.CallbackDispatcher;
import functions.ComposableFunction2;
import functions.NoArgFunction;
import reflection.ActionRef;

public final class LongVideoButton implements ComposableFunction2 {
	// 0 builds the confirm button, any other value the dismiss button
	public final int kind;
	public final MindMapViewModel viewModel;

	/**
	 * There is no range check on kind, so every value other than 0 selects the dismiss button. The
	 * view model is fixed at construction.
	 */
	public LongVideoButton(MindMapViewModel viewModel, int i) {
		this.kind = i;
        this.viewModel = viewModel;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                // Low bits of 2 mean the caller reported that no input changed. With a skipping
                // composer the button is then left as it was last composed.
                if ((intValue & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-2092084171, intValue, -1, "com.example.ainote.ui.starmap.StarMapScreen.<anonymous>.<anonymous> (StarMapScreen.kt:520)");
                    }
                    composer.startReplaceGroup(-899397836);
                    MindMapViewModel viewModelInstance = viewModel;
                    // changedInstance is true when a different view model object arrives than in
                    // the last composition, and that forces a new callback to be built.
                    boolean changedInstance = composer.changedInstance(viewModelInstance);
                    Object rememberedValue = composer.rememberedValue();
                    // The cached callback is reused when the view model is the same and a value
                    // was stored. For example, on first composition rememberedValue is Empty, so
                    // the else branch builds and stores a dispatcher. On a later recomposition
                    // with the same view model, this branch reuses that dispatcher.
                    if (!changedInstance && rememberedValue != Composer.Companion_2.getEmpty()) {
                        ActionRef onClick = (ActionRef) rememberedValue;
                        // The group must be ended on both branches before TextButton runs, or the
                        // group structure of the composer would not match.
                        composer.endReplaceGroup();
                        ButtonKt.TextButton((NoArgFunction) onClick, null, false, null, null, null, null, null, null, StarMapLambdas.lambda5, composer, 805306368, 510);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    } else {
                        // Binds confirmLongVideo on the captured view model and stores the
                        // binding, so the next recomposition finds it in the slot.
                        CallbackDispatcher ref = new CallbackDispatcher(0, viewModelInstance, MindMapViewModel.class, "confirmLongVideo", "confirmLongVideo()V", 0, 15);
                        composer.updateRememberedValue(ref);
                        rememberedValue = ref;
                        ActionRef onClick = (ActionRef) rememberedValue;
                        composer.endReplaceGroup();
                        ButtonKt.TextButton((NoArgFunction) onClick, null, false, null, null, null, null, null, null, StarMapLambdas.lambda5, composer, 805306368, 510);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return UnitValue.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                int intValueAlt = ((Number) obj2).intValue();
                if ((intValueAlt & 3) != 2 || !composer2.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1348343667, intValueAlt, -1, "com.example.ainote.ui.starmap.StarMapScreen.<anonymous>.<anonymous> (StarMapScreen.kt:523)");
                    }
                    // The dismiss branch follows the same steps as the confirm branch under its
                    // own group key.
                    composer2.startReplaceGroup(-899393740);
                    MindMapViewModel viewModelInstanceAlt = viewModel;
                    boolean changedInstance2 = composer2.changedInstance(viewModelInstanceAlt);
                    Object rememberedValue2 = composer2.rememberedValue();
                    // The callback is rebuilt only when the view model instance changes or nothing
                    // has been remembered yet.
                    if (!changedInstance2 && rememberedValue2 != Composer.Companion_2.getEmpty()) {
                        ActionRef onClick = (ActionRef) rememberedValue2;
                        composer2.endReplaceGroup();
                        ButtonKt.TextButton((NoArgFunction) onClick, null, false, null, null, null, null, null, null, StarMapLambdas.lambda6, composer2, 805306368, 510);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    } else {
                        // Bound to dismissLongVideo, so this button calls only that method on the
                        // captured view model.
                        CallbackDispatcher refAlt = new CallbackDispatcher(0, viewModelInstanceAlt, MindMapViewModel.class, "dismissLongVideo", "dismissLongVideo()V", 0, 16);
                        composer2.updateRememberedValue(refAlt);
                        rememberedValue2 = refAlt;
                        ActionRef onClick = (ActionRef) rememberedValue2;
                        composer2.endReplaceGroup();
                        ButtonKt.TextButton((NoArgFunction) onClick, null, false, null, null, null, null, null, null, StarMapLambdas.lambda6, composer2, 805306368, 510);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return UnitValue.INSTANCE;
        }
	}
}
