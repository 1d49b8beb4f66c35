package app.data

/** The note repository is written once, in package repository. */
typealias NoteRepository = repository.NoteRepository
