package util

/**
 * The text an error shows to the user. Callers pass text already written for the user, so it is
 * returned as it is.
 */
fun userFacingMessage(message: String): String = message
