/*
 * Similarity score between two notes, identified by their indices in the notes list.
 */
package app.starmap

data class SimPair(val first: Int, val second: Int, val sim: Float)
