/*
 * Suspend block that, when run, reads an edit id from a State and, if the id is positive, opens a
 * route built from "edit/" and that id, then calls onEdit. It has no suspension point, so
 * invokeSuspend always returns the unit value directly. create copies the three captured values
 * into a new instance bound to the given continuation, and invoke runs create and then
 * invokeSuspend.
 */
package app.compose.screens;

import app.core.util.UnitValue;

import app.ui.progress.ComposeNodeHelper;

import androidx.compose.runtime.State;

import functions.ComposableFunction2;
import functions.NodeFactory;

import helpers.CoroutineUtils;

import navigation.NavHostController;

import coroutines.CoroutineScope;

import continuation.Continuation;

import app.coroutines.intrinsics.CoroutineSuspendState;

import suspending.SuspendLambda;

public final class EditRouteCollector extends SuspendLambda implements ComposableFunction2 {
    public final State $editId;
    public final NodeFactory $onEdit;
    public final NavHostController $navigator;

    public EditRouteCollector(NavHostController navHostController, NodeFactory nodeFactory, State state, Continuation continuation) {
        super(2, continuation);
        this.$navigator = navHostController;
        this.$onEdit = nodeFactory;
        this.$editId = state;
    }

    @Override // functions.ComposableFunction2
    public final Object invoke(Object p0, Object p1) {
        return ((EditRouteCollector) create((CoroutineScope) p0, (Continuation) p1)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        NavHostController navHostController = this.$navigator;
        NodeFactory nodeFactory = this.$onEdit;
        State state = this.$editId;
        return new EditRouteCollector(navHostController, nodeFactory, state, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSuspendState coroutineSuspendState = CoroutineSuspendState.COROUTINE_SUSPENDED;
        // A failure result passed in is rethrown here, so navigation only happens on a normal
        // start.
        CoroutineUtils.throwOnFailure(obj);
        // Zero or negative ids mean there is nothing to edit. The State is read again below, so
        // the route uses the value from the second read.
        if (((Number) this.$editId.getValue()).longValue() > 0) {
            String routeId = ComposeNodeHelper.buildRouteWithId("edit/", ((Number) this.$editId.getValue()).longValue());
            // Mask 6 sets bits 1 and 2, so the second and third parameters take their defaults and
            // the null passed is not used.
            NavHostController.navigate$default(this.$navigator, routeId, null, 6);
            // Runs only after navigate has been called, never when the id is not positive.
            this.$onEdit.invoke();
        }
        return UnitValue.INSTANCE;
    }
}
