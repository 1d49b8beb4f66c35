/*
 * To-do item storage: batch insert, live lists for all items or for one note, marking an item done
 * by id, clearing finished items and counting unfinished ones.
 */
package com.example.ainote.data.local;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

public interface TodoItemDao {
   Object insertAll(List<TodoItemEntity> items, Continuation<? super Unit> continuation);

   Flow<List<TodoItemEntity>> observeAll();

   /** The items taken from one note, oldest first. */
   Flow<List<TodoItemEntity>> observeByNote(long noteId);

   Object setDone(long id, boolean done, Continuation<? super Unit> continuation);

   Object clearDone(Continuation<? super Unit> continuation);

   /**
    * The count arrives as an Integer through the Continuation, since this is a suspend call seen
    * from Java.
    */
   Object countUnfinished(Continuation<? super Integer> continuation);
}
