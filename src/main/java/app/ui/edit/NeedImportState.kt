/*
 * Generation state meaning an external file must be imported first, with its name, size and
 * saved-URI flag.
 */
package app.ui.edit

data class NeedImportState(val externalFileName: String?, val externalFileBytes: Long, val hasSavedUri: Boolean) : GenerationState {
    override fun toString(): String =
        "NeedImport(externalFileName=$externalFileName, externalFileBytes=$externalFileBytes, hasSavedUri=$hasSavedUri)"
}
