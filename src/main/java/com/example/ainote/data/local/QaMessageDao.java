/*
 * Question-and-answer messages: insert returns the new row id as a Long, observeAll streams the
 * full list, and clearAll empties it.
 */
package com.example.ainote.data.local;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

public interface QaMessageDao {
   Object insert(QaMessageEntity message, Continuation<? super Long> continuation);

   Flow<List<QaMessageEntity>> observeAll();

   Object clearAll(Continuation<? super Unit> continuation);
}
