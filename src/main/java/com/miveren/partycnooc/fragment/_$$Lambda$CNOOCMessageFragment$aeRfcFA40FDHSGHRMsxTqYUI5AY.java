package com.miveren.partycnooc.fragment;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Consumer that forwards each emitted list, with the three flags and fifteen counters fixed at
 * construction, to the fragment's _lambda$refreshUnReadCount$3$CNOOCMessageFragment.
 */
public final class _$$Lambda$CNOOCMessageFragment$aeRfcFA40FDHSGHRMsxTqYUI5AY implements Consumer {
   private final CNOOCMessageFragment f$0;
   private final AtomicBoolean f$1;
   private final AtomicBoolean f$2;
   private final AtomicBoolean f$3;
   private final AtomicInteger f$4;
   private final AtomicInteger f$5;
   private final AtomicInteger f$6;
   private final AtomicInteger f$7;
   private final AtomicInteger f$8;
   private final AtomicInteger f$9;
   private final AtomicInteger f$10;
   private final AtomicInteger f$11;
   private final AtomicInteger f$12;
   private final AtomicInteger f$13;
   private final AtomicInteger f$14;
   private final AtomicInteger f$15;
   private final AtomicInteger f$16;
   private final AtomicInteger f$17;
   private final AtomicInteger f$18;

   /**
    * Order matters: neighbouring parameters share a type, so swapping two still compiles but
    * passes the wrong flag or counter.
    */
   public _$$Lambda$CNOOCMessageFragment$aeRfcFA40FDHSGHRMsxTqYUI5AY(CNOOCMessageFragment fragment, AtomicBoolean flag1, AtomicBoolean flag2, AtomicBoolean flag3, AtomicInteger count1, AtomicInteger count2, AtomicInteger count3, AtomicInteger count4, AtomicInteger count5, AtomicInteger count6, AtomicInteger count7, AtomicInteger count8, AtomicInteger count9, AtomicInteger count10, AtomicInteger count11, AtomicInteger count12, AtomicInteger count13, AtomicInteger count14, AtomicInteger count15) {
      this.f$0 = fragment;
      this.f$1 = flag1;
      this.f$2 = flag2;
      this.f$3 = flag3;
      this.f$4 = count1;
      this.f$5 = count2;
      this.f$6 = count3;
      this.f$7 = count4;
      this.f$8 = count5;
      this.f$9 = count6;
      this.f$10 = count7;
      this.f$11 = count8;
      this.f$12 = count9;
      this.f$13 = count10;
      this.f$14 = count11;
      this.f$15 = count12;
      this.f$16 = count13;
      this.f$17 = count14;
      this.f$18 = count15;
   }

   @Override
   public final void accept(Object list) throws Exception {
      // The same atomic objects are passed on every emission, so their values carry over between
      // calls. The cast throws ClassCastException for a non-List item.
      this.f$0._lambda$refreshUnReadCount$3$CNOOCMessageFragment(this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, this.f$9, this.f$10, this.f$11, this.f$12, this.f$13, this.f$14, this.f$15, this.f$16, this.f$17, this.f$18, (List)list);
   }
}
