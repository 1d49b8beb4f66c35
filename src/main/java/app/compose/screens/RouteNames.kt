/*
 * Wraps NavigationActions and LoginNavigationLambda, each built once per call, in plain click
 * lambdas.
 */
package app.compose.screens

import androidx.navigation.NavHostController

fun ScreenLambdaE(navController: NavHostController, id: Int): () -> Unit {
    val action = NavigationActions(navController, id)
    return { action.invoke() }
}

/**
 * The same lambda as ScreenLambdaE under another name.
 */
fun NavigationAction(navController: NavHostController, id: Int): () -> Unit = ScreenLambdaE(navController, id)

fun ScreenLambdaJ(navController: NavHostController, id: Int): () -> Unit {
    val action = LoginNavigationLambda(navController, id)
    return { action.invoke() }
}
