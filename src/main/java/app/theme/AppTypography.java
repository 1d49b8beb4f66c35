/*
 * Defines the Material 3 typography. Only headline large and medium, title large and medium, all
 * three body styles, and label small are set. The display styles, headline small, title small, and
 * label large and medium are left null, so they keep the library defaults.
 */
package app.theme;

import androidx.compose.material3.Typography;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;

public abstract class AppTypography {
   /**
    * Each TextStyle sets only the font size, weight and line height, and leaves every other field
    * at its default. For example, the first set style is 30sp ExtraBold on a 38sp line, and the
    * body styles step down from 16/24 through 14/20 to 12/16 at normal weight.
    */
   public static final Typography typography = new Typography(null,
           null, null, new TextStyle(0L, TextUnitKt.getSp(30), FontWeight.Companion.getExtraBold(), null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(38), null, null, null, 0, 0, null, 16646137, null), new TextStyle(0L, TextUnitKt.getSp(28), FontWeight.Companion.getExtraBold(), null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(36), null, null, null, 0, 0, null, 16646137, null), null, new TextStyle(0L, TextUnitKt.getSp(22), FontWeight.Companion.getBold(), null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(28), null, null, null, 0, 0, null, 16646137, null), new TextStyle(0L, TextUnitKt.getSp(18), FontWeight.Companion.getSemiBold(), null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(24), null, null, null, 0, 0, null, 16646137, null), null, new TextStyle(0L, TextUnitKt.getSp(16), FontWeight.Companion.getNormal(), null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(24), null, null, null, 0, 0, null, 16646137, null), new TextStyle(0L, TextUnitKt.getSp(14), FontWeight.Companion.getNormal(), null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(20), null, null, null, 0, 0, null, 16646137, null), new TextStyle(0L, TextUnitKt.getSp(12), FontWeight.Companion.getNormal(), null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(16), null, null, null, 0, 0, null, 16646137, null), null, null, new TextStyle(0L, TextUnitKt.getSp(12), FontWeight.Companion.getMedium(), null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, TextUnitKt.getSp(16), null, null, null, 0, 0, null, 16646137, null), 12583, null);
}
