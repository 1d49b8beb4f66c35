package repository

import com.example.ainote.data.local.NoteDao
import com.example.ainote.data.local.NoteEntity
import kotlinx.coroutines.flow.Flow

/**
 * The notes, over [noteDao]. A note with id 0 is inserted and gets a new id; a note with an id is
 * updated. Deleting moves a note to the recycle bin (deletedAt set); restoring clears it; the
 * recycle bin's delete for good removes the row.
 */
class NoteRepository(val noteDao: NoteDao) {
    val dao: NoteDao get() = noteDao

    /** Live notes whose title or content contains [query] (all of them for ""), pinned first. */
    fun searchNotes(query: String): Flow<List<NoteEntity>> = noteDao.search(query)

    fun observeNotes(query: String): Flow<List<NoteEntity>> = searchNotes(query)

    fun getNotes(query: String): Flow<List<NoteEntity>> = searchNotes(query)

    fun listNotes(query: String): Flow<List<NoteEntity>> = searchNotes(query)

    suspend fun getNoteById(id: Long): NoteEntity? = noteDao.getById(id)

    /** The new row's id for an insert; -1 when an existing note was updated. */
    suspend fun saveNote(note: NoteEntity): Long = noteDao.upsert(note)

    suspend fun insert(note: NoteEntity): Long = noteDao.upsert(note)

    suspend fun insertNote(note: NoteEntity): Long = noteDao.upsert(note)

    suspend fun update(note: NoteEntity) {
        noteDao.upsert(note)
    }

    suspend fun updateNote(note: NoteEntity) {
        noteDao.upsert(note)
    }

    suspend fun save(note: NoteEntity) {
        noteDao.upsert(note)
    }

    suspend fun getSince(since: Long): List<NoteEntity> = noteDao.getSince(since)

    /** The recycle bin: soft-deleted notes, most recently deleted first. */
    fun observeDeleted(): Flow<List<NoteEntity>> = noteDao.observeDeleted()

    /** The recycle bin's 彻底删除 (SwitchTask 8, its only caller): removes the note's row. */
    suspend fun moveToRecycleBin(note: NoteEntity) {
        noteDao.delete(note)
    }

    suspend fun restore(note: NoteEntity) {
        noteDao.upsert(note.copy(deletedAt = 0L))
    }

    suspend fun purgeDeletedBefore(cutoff: Long) {
        noteDao.purgeDeletedBefore(cutoff)
    }

    /** Moves the live notes of [folder] to the recycle bin; the count of notes moved. */
    suspend fun softDeleteFolder(folder: String, deletedAt: Long = System.currentTimeMillis()): Int =
        noteDao.softDeleteFolder(folder, deletedAt)
}
