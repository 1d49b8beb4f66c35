package com.example.ainote.data.local;

import P1.B_2;

import U1.c_2;

import java.util.List;

import r2.f_2;

public interface TodoItemDao {
   Object insertAll(List<TodoItemEntity> items, c_2<? super B_2> continuation);

   f_2 observeAll();

   Object setDone(long id, boolean done, c_2<? super B_2> continuation);

   /**
    * clearDone takes no arguments and acts on all done items together.
    */
   Object clearDone(c_2<? super B_2> continuation);

   Object countUnfinished(c_2<? super Integer> continuation);
}
