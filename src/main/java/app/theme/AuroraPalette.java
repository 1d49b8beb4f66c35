/*
 * Holds 51 packed color constants, each made by ColorKt.Color from a long literal. The first three
 * are set in their declarations and the rest in the static block. Java runs static initializers in
 * source order, so the three inline values exist before the block copies them. Some constants
 * reuse an earlier field, and several literals appear more than once, so one change can affect
 * several names or miss a duplicate.
 */
package app.theme;

import androidx.compose.ui.graphics.ColorKt;

public abstract class AuroraPalette {
   /**
    * auroraColor04, auroraColor08 and auroraColor12 copy these three fields, so changing one of
    * these literals also changes its copy.
    */
   public static final long auroraColor01 = ColorKt.Color(4285357558L);
   public static final long auroraColor02 = ColorKt.Color(4283076086L);
   public static final long auroraColor03 = ColorKt.Color(4286732277L);
   public static final long auroraColor04;
   public static final long auroraColor05;
   public static final long auroraColor06;
   public static final long auroraColor07;
   public static final long auroraColor08;
   public static final long auroraColor09;
   public static final long auroraColor10;
   public static final long auroraColor11;
   public static final long auroraColor12;
   public static final long auroraColor13;
   public static final long auroraColor14;
   public static final long auroraColor15;
   public static final long auroraColor16;
   public static final long auroraColor17;
   public static final long auroraColor18;
   public static final long auroraColor19;
   public static final long auroraColor20;
   public static final long auroraColor21;
   public static final long auroraColor22;
   public static final long auroraColor23;
   public static final long auroraColor24;
   public static final long auroraColor25;
   public static final long auroraColor26;
   public static final long auroraColor27;
   public static final long auroraColor28;
   public static final long auroraColor29;
   public static final long auroraColor30;
   public static final long auroraColor31;
   public static final long auroraColor32;
   public static final long auroraColor33;
   public static final long auroraColor34;
   public static final long auroraColor35;
   public static final long auroraColor36;
   public static final long auroraColor37;
   public static final long auroraColor38;
   public static final long auroraColor39;
   public static final long auroraColor40;
   public static final long auroraColor41;
   public static final long auroraColor42;
   public static final long auroraColor43;
   public static final long auroraColor44;
   public static final long auroraColor45;
   public static final long auroraColor46;
   public static final long auroraColor47;
   public static final long auroraColor48;
   public static final long auroraColor49;
   public static final long auroraColor50;
   public static final long auroraColor51;

   static {
      // This field takes the value of auroraColor01 rather than its own literal, so the two always
      // match.
      auroraColor04 = auroraColor01;
      // This literal is repeated for auroraColor09, auroraColor17 and auroraColor23. Each has its
      // own copy, so changing one leaves the others unchanged.
      auroraColor05 = ColorKt.Color(4294967295L);
      // This literal is repeated for auroraColor31.
      auroraColor06 = ColorKt.Color(4293387007L);
      auroraColor07 = ColorKt.Color(4280555102L);
      // This field copies auroraColor02.
      auroraColor08 = auroraColor02;
      auroraColor09 = ColorKt.Color(4294967295L);
      // This literal is repeated for auroraColor35.
      auroraColor10 = ColorKt.Color(4292996351L);
      auroraColor11 = ColorKt.Color(4278922331L);
      // This field copies auroraColor03.
      auroraColor12 = auroraColor03;
      // This literal is repeated for auroraColor38.
      auroraColor13 = ColorKt.Color(4293911551L);
      auroraColor14 = ColorKt.Color(4281471843L);
      auroraColor15 = ColorKt.Color(4294440956L);
      // This literal is repeated for auroraColor16 above; the two are separate constants.
      auroraColor16 = ColorKt.Color(4279966502L);
      auroraColor17 = ColorKt.Color(4294967295L);
      auroraColor18 = ColorKt.Color(4279966502L);
      auroraColor19 = ColorKt.Color(4293716726L);
      auroraColor20 = ColorKt.Color(4284110960L);
      auroraColor21 = ColorKt.Color(4287334819L);
      auroraColor22 = ColorKt.Color(4292466664L);
      auroraColor23 = ColorKt.Color(4294967295L);
      auroraColor24 = ColorKt.Color(4294703871L);
      auroraColor25 = ColorKt.Color(4294243323L);
      auroraColor26 = ColorKt.Color(4293914104L);
      auroraColor27 = ColorKt.Color(4293519347L);
      auroraColor28 = ColorKt.Color(4291280127L);
      auroraColor29 = ColorKt.Color(4281145976L);
      auroraColor30 = ColorKt.Color(4282725542L);
      auroraColor31 = ColorKt.Color(4293387007L);
      auroraColor32 = ColorKt.Color(4289251583L);
      auroraColor33 = ColorKt.Color(4278856796L);
      auroraColor34 = ColorKt.Color(4281223799L);
      auroraColor35 = ColorKt.Color(4292996351L);
      auroraColor36 = ColorKt.Color(4291869951L);
      auroraColor37 = ColorKt.Color(4284170147L);
      // This literal is repeated for auroraColor13 above.
      auroraColor38 = ColorKt.Color(4293911551L);
      // This literal is repeated for auroraColor47.
      auroraColor39 = ColorKt.Color(4278519824L);
      auroraColor40 = ColorKt.Color(4293849592L);
      // This literal is repeated for auroraColor48.
      auroraColor41 = ColorKt.Color(4278717720L);
      // This literal is repeated for auroraColor40 above.
      auroraColor42 = ColorKt.Color(4293849592L);
      auroraColor43 = ColorKt.Color(4279442222L);
      auroraColor44 = ColorKt.Color(4291283412L);
      // This is the same literal as auroraColor39; the two fields are set independently.
      auroraColor45 = ColorKt.Color(4284179584L);
      auroraColor46 = ColorKt.Color(4280495173L);
      auroraColor47 = ColorKt.Color(4278519824L);
      // This is the same literal as auroraColor41.
      auroraColor48 = ColorKt.Color(4278717720L);
      // The last three constants each use their own literal, with no repeats elsewhere in the
      // palette.
      auroraColor49 = ColorKt.Color(4278849568L);
      auroraColor50 = ColorKt.Color(4279244840L);
      auroraColor51 = ColorKt.Color(4279640122L);
   }
}
