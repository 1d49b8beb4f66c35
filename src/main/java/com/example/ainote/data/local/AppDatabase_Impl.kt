/*
 * Implements the Room database: it creates the open helper, tracks changes on five tables, lazily
 * builds five DAOs and can empty every table. onDatabaseOpen stores the connection and starts the
 * tracker before user callbacks see it.
 */
package com.example.ainote.data.local

import android.content.Context
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import app.data.dao.NoteDaoImpl
import app.data.DaoHolder
import app.data.local.DaoImpl
import db.OpenDelegate
import dbhelper.TrackerHelper
import java.util.Collections
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import sqliteframework.FrameworkOpenHelper

internal class AppDatabase_Impl : AppDatabase() {
  /**
   * Each DAO is built on first use and then reused. Kotlin's default lazy is synchronized, so
   * concurrent first calls still share one instance.
   */
  private val _noteDao: Lazy<NoteDao> = lazy {
    NoteDaoImpl(this@AppDatabase_Impl)
  }

  // Shared DAO implementations pick their table by index.
  private val _qaMessageDao: Lazy<QaMessageDao> = lazy {
    DaoHolder(this@AppDatabase_Impl, 4)
  }

  private val _todoItemDao: Lazy<TodoItemDao> = lazy {
    DaoImpl(this@AppDatabase_Impl, 2)
  }

  private val _aiResultDao: Lazy<AiResultDao> = lazy {
    DaoHolder(this@AppDatabase_Impl, 3)
  }

  private val _cardDao: Lazy<CardDao> = lazy {
    DaoImpl(this@AppDatabase_Impl, 1)
  }

  public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The helper is built for the database named in config and gets the delegate, wrapped in
    // TrackerHelper, as its callback.
    val _openCallback: TrackerHelper = TrackerHelper(config, OpenDelegate(this, false))
    val _context: Context = config.context
    return FrameworkOpenHelper(_context, config.name, _openCallback)
  }

  public override fun createInvalidationTracker(): InvalidationTracker {
    // There are no shadow tables and no views, so only the five table names below are observed for
    // changes.
    val _shadowTablesMap: MutableMap<String, String> = HashMap(0)
    val _viewTables: MutableMap<String, Set<String>> = HashMap(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "notes", "qa_messages", "todo_items",
        "ai_results", "cards")
  }

  public override fun clearAllTables() {
    // This fails on the main thread unless Room was configured to allow it, because the deletes
    // and VACUUM block on disk.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      // All five deletes share one transaction. If any execSQL throws, setTransactionSuccessful is
      // skipped and endTransaction rolls every table back.
      super.beginTransaction()
      _db.execSQL("DELETE FROM `notes`")
      _db.execSQL("DELETE FROM `qa_messages`")
      _db.execSQL("DELETE FROM `todo_items`")
      _db.execSQL("DELETE FROM `ai_results`")
      _db.execSQL("DELETE FROM `cards`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // Flush the WAL and reclaim space once no transaction is open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // SQLite rejects VACUUM inside a transaction. While a caller's outer transaction is still
      // open, endTransaction has only closed the nested one, so vacuuming is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap()
    // Every DAO maps to an empty list, since none needs a type converter.
    _typeConvertersMap.put(NoteDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(QaMessageDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(TodoItemDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(AiResultDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(CardDao::class.java, Collections.emptyList())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<Class<out AutoMigrationSpec>> = HashSet()
    return _autoMigrationSpecsSet
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Room's open callback (OpenDelegate) runs these, as the generated delegate does: the protected
   * fields are reached from this subclass.
   */
  internal fun onDatabaseOpen(db: SupportSQLiteDatabase) {
    // The connection is stored and the invalidation tracker set up before user callbacks run, so
    // onOpen callbacks can already query and observe tables.
    mDatabase = db
    internalInitInvalidationTracker(db)
    mCallbacks?.forEach { it.onOpen(db) }
  }

  internal fun onDatabaseCreate(db: SupportSQLiteDatabase) {
    mCallbacks?.forEach { it.onCreate(db) }
  }

  internal fun onDatabaseDestructiveMigration(db: SupportSQLiteDatabase) {
    mCallbacks?.forEach { it.onDestructiveMigration(db) }
  }

  public override fun noteDao(): NoteDao = _noteDao.value

  public override fun qaMessageDao(): QaMessageDao = _qaMessageDao.value

  public override fun todoItemDao(): TodoItemDao = _todoItemDao.value

  public override fun aiResultDao(): AiResultDao = _aiResultDao.value

  public override fun cardDao(): CardDao = _cardDao.value
}
