package app.ui.lambdas

import com.example.ainote.data.local.NoteEntity

/**
 * QaViewModel's ranker: picks the notes most relevant to a question. The question is cut into
 * terms (words of letters and digits, and every two neighbouring CJK characters, since Chinese has
 * no spaces); a note scores the occurrences of each term in its title (counted three times),
 * summary and content. Notes that match no term are dropped; the rest come best first, at most
 * [maxNotes].
 */
class ContextFormatter {
    fun format(query: String, notes: List<NoteEntity>, maxNotes: Int): List<NoteEntity> {
        val terms = terms(query)
        if (terms.isEmpty()) return emptyList()
        return notes
            .map { note -> note to score(note, terms) }
            .filter { it.second > 0 }
            .sortedWith(compareByDescending<Pair<NoteEntity, Int>> { it.second }.thenByDescending { it.first.updatedAt })
            .take(maxNotes)
            .map { it.first }
    }

    private fun terms(query: String): Set<String> {
        val terms = mutableSetOf<String>()
        for (word in query.lowercase().split(Regex("[^\\p{L}\\p{N}]+"))) {
            if (word.isEmpty()) continue
            val cjk = word.filter { isCjk(it) }
            // A word of CJK characters gives its two-character pieces (or itself when it is one
            // character); the other letters and digits stay one term.
            if (cjk.length == 1) terms.add(cjk)
            for (i in 0 until cjk.length - 1) terms.add(cjk.substring(i, i + 2))
            val rest = word.filterNot { isCjk(it) }
            if (rest.length >= 2 || rest.any { it.isDigit() }) terms.add(rest)
        }
        return terms
    }

    private fun score(note: NoteEntity, terms: Set<String>): Int {
        val title = note.title.lowercase()
        val body = (note.summary + "\n" + note.content).lowercase()
        return terms.sumOf { term -> 3 * count(title, term) + count(body, term) }
    }

    private fun count(text: String, term: String): Int {
        var n = 0
        var at = text.indexOf(term)
        while (at >= 0) {
            n++
            at = text.indexOf(term, at + term.length)
        }
        return n
    }

    private fun isCjk(c: Char): Boolean = Character.UnicodeScript.of(c.code) == Character.UnicodeScript.HAN
}
