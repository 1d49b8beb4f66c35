/*
 * Holds a term, its explanation text so far, and whether streaming continues.
 */
package app.ui.cardtree

data class AiPreview(val term: String, val text: String, val streaming: Boolean) {
    override fun toString(): String = "Preview(term=$term, text=$text, streaming=$streaming)"
}
