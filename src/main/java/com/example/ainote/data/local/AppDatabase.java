/*
 * Room database that exposes five DAOs and declares a chain of migrations from schema version 1 up
 * to 8.
 */
package com.example.ainote.data.local;

import db.DatabaseCompanion;
import app.data.dao.SchemaMigration;

import androidx.room.RoomDatabase;

import androidx.room.migration.Migration;

public abstract class AppDatabase extends RoomDatabase {
   public static final int $stable = 0;
   public static final DatabaseCompanion Companion = new DatabaseCompanion();
   /**
    * Each migration covers one version step, and the third argument rises from 0 to 6 along with
    * the version pairs. Room can chain these steps, so a version 3 database reaches 8 by running
    * 3→4 through 7→8 in order.
    */
   public static final Migration MIGRATION_1_2 = new SchemaMigration(1, 2, 0);
   public static final Migration MIGRATION_2_3 = new SchemaMigration(2, 3, 1);
   public static final Migration MIGRATION_3_4 = new SchemaMigration(3, 4, 2);
   public static final Migration MIGRATION_4_5 = new SchemaMigration(4, 5, 3);
   public static final Migration MIGRATION_5_6 = new SchemaMigration(5, 6, 4);
   public static final Migration MIGRATION_6_7 = new SchemaMigration(6, 7, 5);
   public static final Migration MIGRATION_7_8 = new SchemaMigration(7, 8, 6);

   public abstract NoteDao noteDao();

   public abstract TodoItemDao todoItemDao();

   public abstract QaMessageDao qaMessageDao();

   public abstract AiResultDao aiResultDao();

   public abstract CardDao cardDao();
}
