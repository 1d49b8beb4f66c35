/*
 * Generation state for a finished run, with optional stats.
 */
package app.ui.edit

import com.example.ainote.data.llm.LlmGenStats

data class DoneState(val stats: LlmGenStats?) : GenerationState {
    override fun toString(): String = "Done(stats=$stats)"
}
