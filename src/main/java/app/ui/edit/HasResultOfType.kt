/*
 * Returns true when any result in the list has exactly the given type; an empty list gives false.
 */
package app.ui.edit

import com.example.ainote.data.local.AiResultEntity

class HasResultOfType(
    private val type: String
) : suspend (List<AiResultEntity>) -> Boolean {
    override suspend fun invoke(results: List<AiResultEntity>): Boolean {
        return results.any { it.type == type }
    }
}
