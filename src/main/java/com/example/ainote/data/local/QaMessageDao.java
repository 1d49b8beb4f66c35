package com.example.ainote.data.local;

import P1.B_2;

import U1.c_2;

import r2.f_2;

public interface QaMessageDao {
   Object insert(QaMessageEntity message, c_2<? super Long> continuation);

   f_2 observeAll();

   /**
    * Clears every message at once, since no per-message delete is offered.
    */
   Object clearAll(c_2<? super B_2> continuation);
}
