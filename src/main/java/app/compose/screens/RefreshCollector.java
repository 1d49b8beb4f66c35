/*
 * Suspend block that, when run, calls navigateUp once on the captured controller and completes
 * with the unit value without suspending. create builds a fresh instance with the same navigator
 * bound to the given continuation, and invoke chains create and invokeSuspend with a unit input.
 */
package app.compose.screens;

import app.core.util.UnitValue;

import functions.ComposableFunction2;

import helpers.CoroutineUtils;

import navigation.NavHostController;

import coroutines.CoroutineScope;

import continuation.Continuation;

import app.coroutines.intrinsics.CoroutineSuspendState;

import suspending.SuspendLambda;

public final class RefreshCollector extends SuspendLambda implements ComposableFunction2 {
    public final NavHostController $navigator;

    public RefreshCollector(NavHostController navHostController, Continuation continuation) {
        super(2, continuation);
        this.$navigator = navHostController;
    }

    @Override // functions.ComposableFunction2
    public final Object invoke(Object p0, Object p1) {
        return ((RefreshCollector) create((CoroutineScope) p0, (Continuation) p1)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RefreshCollector(this.$navigator, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSuspendState coroutineSuspendState = CoroutineSuspendState.COROUTINE_SUSPENDED;
        // A failure result passed in is rethrown here, so navigateUp runs only on a normal start.
        CoroutineUtils.throwOnFailure(obj);
        // Runs once per launch of this block, so each run pops at most one destination.
        this.$navigator.navigateUp();
        return UnitValue.INSTANCE;
    }
}
