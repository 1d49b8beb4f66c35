package db

/** The companion object of AppDatabase; the migrations are its static fields. */
class DatabaseCompanion
