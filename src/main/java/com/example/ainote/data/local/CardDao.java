/*
 * Card access for a parent–child hierarchy: root cards, a note's root card and children by parent
 * id can be read, observed, listed as ids or counted, alongside insert, update and delete.
 */
package com.example.ainote.data.local;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

public interface CardDao {
   Object insert(CardEntity card, Continuation<? super Long> continuation);

   Object update(CardEntity card, Continuation<? super Unit> continuation);

   Object getAll(Continuation<? super List<CardEntity>> continuation);

   Flow<List<CardEntity>> observeAll();

   Flow<List<CardEntity>> observeRoots();

   Flow<List<CardEntity>> observeChildren(long parentId);

   Object getById(long id, Continuation<? super CardEntity> continuation);

   Object getRootByNote(long noteId, Continuation<? super CardEntity> continuation);

   /**
    * childIds and childCount let a caller check for children before it removes a card.
    */
   Object deleteById(long id, Continuation<? super Unit> continuation);

   Object childIds(long parentId, Continuation<? super List<Long>> continuation);

   Object childCount(long parentId, Continuation<? super Integer> continuation);
}
