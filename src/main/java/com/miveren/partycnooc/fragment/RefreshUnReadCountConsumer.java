/*
 * An RxJava Consumer that holds a CNOOCMessageFragment with three AtomicBoolean flags and fifteen
 * AtomicInteger counters, and passes all of them, with each emitted value cast to a List, to a
 * single method of that fragment. The atomics are stored by reference, so whatever that method
 * changes in them is seen by every other holder of the same objects and by later calls of accept.
 */
package com.miveren.partycnooc.fragment;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class RefreshUnReadCountConsumer implements Consumer {
   private final CNOOCMessageFragment fragment;
   private final AtomicBoolean flag1;
   private final AtomicBoolean flag2;
   private final AtomicBoolean flag3;
   private final AtomicInteger count1;
   private final AtomicInteger count2;
   private final AtomicInteger count3;
   private final AtomicInteger count4;
   private final AtomicInteger count5;
   private final AtomicInteger count6;
   private final AtomicInteger count7;
   private final AtomicInteger count8;
   private final AtomicInteger count9;
   private final AtomicInteger count10;
   private final AtomicInteger count11;
   private final AtomicInteger count12;
   private final AtomicInteger count13;
   private final AtomicInteger count14;
   private final AtomicInteger count15;

   /**
    * The constructor only stores its arguments and checks none of them, so a null fragment fails
    * later, with a NullPointerException on the first accept.
    */
   public RefreshUnReadCountConsumer(CNOOCMessageFragment fragment, AtomicBoolean flag1, AtomicBoolean flag2, AtomicBoolean flag3, AtomicInteger count1, AtomicInteger count2, AtomicInteger count3, AtomicInteger count4, AtomicInteger count5, AtomicInteger count6, AtomicInteger count7, AtomicInteger count8, AtomicInteger count9, AtomicInteger count10, AtomicInteger count11, AtomicInteger count12, AtomicInteger count13, AtomicInteger count14, AtomicInteger count15) {
      this.fragment = fragment;
      this.flag1 = flag1;
      this.flag2 = flag2;
      this.flag3 = flag3;
      this.count1 = count1;
      this.count2 = count2;
      this.count3 = count3;
      this.count4 = count4;
      this.count5 = count5;
      this.count6 = count6;
      this.count7 = count7;
      this.count8 = count8;
      this.count9 = count9;
      this.count10 = count10;
      this.count11 = count11;
      this.count12 = count12;
      this.count13 = count13;
      this.count14 = count14;
      this.count15 = count15;
   }

   @Override
   public final void accept(Object list) throws Exception {
      // The raw cast throws a ClassCastException if the stream emits anything but a List, while a
      // null value passes the cast unchanged. Anything the fragment's method throws propagates out
      // of accept.
      this.fragment._lambda$refreshUnReadCount$3$CNOOCMessageFragment(this.flag1, this.flag2, this.flag3, this.count1, this.count2, this.count3, this.count4, this.count5, this.count6, this.count7, this.count8, this.count9, this.count10, this.count11, this.count12, this.count13, this.count14, this.count15, (List)list);
   }
}
