package com.example.ainote.data.local;

import P1.B_2;

import U1.c_2;

import java.util.List;

import r2.f_2;

public interface CardDao {
   Object insert(CardEntity card, c_2<? super Long> continuation);

   Object update(CardEntity card, c_2<? super B_2> continuation);

   Object getAll(c_2<? super List<CardEntity>> continuation);

   f_2 observeAll();

   f_2 observeRoots();

   f_2 observeChildren(long parentId);

   Object getById(long id, c_2<? super CardEntity> continuation);

   Object getRootByNote(long noteId, c_2<? super CardEntity> continuation);

   Object deleteById(long id, c_2<? super B_2> continuation);

   /**
    * childIds and childCount query the same parentId relation that observeChildren watches.
    */
   Object childIds(long parentId, c_2<? super List<Long>> continuation);

   Object childCount(long parentId, c_2<? super Integer> continuation);
}
