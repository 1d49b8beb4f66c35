/*
 * Builds platform Typeface objects, which need API 29, from three sources: a list of resource font
 * entries in v, a list of entries opened through the ContentResolver in w, and a single font
 * resource in x. v and w collect every loadable Font into one FontFamily, then use findBestFont,
 * which scores each font against the requested bold and italic bits with styleDistance, to set the
 * typeface style. Entries failing with IOException are skipped; if none load, or any other
 * exception is thrown, the method returns null. C always throws.
 */
package font;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public final class FontFamilyProvider extends C1.c_2 {

    /**
     * Weights used for the requested style: 400 without the bold bit, 700 with it.
     */
    private static final int BASIC_WEIGHT = 400;
    private static final int BOLD_WEIGHT = 700;

    public static int styleDistance(FontStyle base, FontStyle another) {
        // One point per full 100 of weight gap, plus 2 for a slant mismatch: 700 italic against
        // 400 upright scores 3 + 2 = 5, while 400 against 450 scores 0 because integer division
        // drops the 50.
        return Math.abs(base.getWeight() - another.getWeight()) / 100
                + (base.getSlant() == another.getSlant() ? 0 : 2);
    }

    /**
     * Returns the font of the family whose style is closest to the requested style flags.
     */
    public static Font findBestFont(FontFamily family, int inputStyle) {
        // Bit 0x02 asks for italic and bit 0x01 for bold, the same values as Typeface.ITALIC and
        // Typeface.BOLD.
        boolean italic = (inputStyle & 0x02) != 0;
        int weight = (inputStyle & 0x01) != 0 ? BOLD_WEIGHT : BASIC_WEIGHT;
        FontStyle target = new FontStyle(weight, italic ? FontStyle.FONT_SLANT_ITALIC
                : FontStyle.FONT_SLANT_UPRIGHT);
        // Starts from font 0 and switches only on a strictly lower score, so ties keep the earlier
        // font; a built FontFamily always holds at least one font.
        Font bestFont = family.getFont(0);
        int bestScore = styleDistance(target, bestFont.getStyle());
        for (int i = 1; i < family.getSize(); i++) {
            Font candidate = family.getFont(i);
            int score = styleDistance(target, candidate.getStyle());
            if (score < bestScore) {
                bestFont = candidate;
                bestScore = score;
            }
        }
        return bestFont;
    }

    @Override
    public final Typeface v(
            Context context,
            E.g_2 family,
            Resources resources,
            int defaultStyle) {
        try {
            FontFamily.Builder builder = null;
            for (E.h_2 fontSpec : family.a) {
                try {
                    Font font = new Font.Builder(resources, fontSpec.f)
                            .setWeight(fontSpec.b)
                            .setSlant(fontSpec.c ? FontStyle.FONT_SLANT_ITALIC
                                    : FontStyle.FONT_SLANT_UPRIGHT)
                            .setTtcIndex(fontSpec.e)
                            .setFontVariationSettings(fontSpec.d)
                            .build();
                    // The first loaded font seeds the builder, since FontFamily.Builder takes one
                    // font in its constructor; later fonts are added to it.
                    if (builder == null) {
                        builder = new FontFamily.Builder(font);
                    } else {
                        // addFont throws IllegalArgumentException for a second font of the same
                        // weight and slant; that is not an IOException, so it leaves the loop and
                        // the outer catch returns null.
                        builder.addFont(font);
                    }
                } catch (IOException e) {
                    // skip fonts that fail to load
                }
            }
            // Null when the list was empty or every entry failed to load.
            if (builder == null) {
                return null;
            }
            FontFamily fontFamily = builder.build();
            Font bestFont = findBestFont(fontFamily, defaultStyle);
            // The typeface style comes from the closest font found, not from defaultStyle itself.
            return new Typeface.CustomFallbackBuilder(fontFamily)
                    .setStyle(bestFont.getStyle())
                    .build();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final Typeface w(
            Context context,
            J.h_2[] fonts,
            int style) {
        ContentResolver resolver = context.getContentResolver();
        try {
            FontFamily.Builder builder = null;
            for (J.h_2 fontInfo : fonts) {
                try {
                    // Each entry's URI is opened read-only; a null descriptor skips that entry.
                    ParcelFileDescriptor pfd =
                            resolver.openFileDescriptor(fontInfo.a, "r", null);
                    if (pfd == null) {
                        continue;
                    }
                    // try-with-resources closes the descriptor whether the font builds or fails.
                    try (pfd) {
                        Font font = new Font.Builder(pfd)
                                .setWeight(fontInfo.c)
                                .setSlant(fontInfo.d ? FontStyle.FONT_SLANT_ITALIC
                                        : FontStyle.FONT_SLANT_UPRIGHT)
                                .setTtcIndex(fontInfo.b)
                                .build();
                        if (builder == null) {
                            builder = new FontFamily.Builder(font);
                        } else {
                            builder.addFont(font);
                        }
                    }
                } catch (IOException e) {
                    // skip unreadable entries
                }
            }
            if (builder == null) {
                return null;
            }
            FontFamily fontFamily = builder.build();
            Font bestFont = findBestFont(fontFamily, style);
            return new Typeface.CustomFallbackBuilder(fontFamily)
                    .setStyle(bestFont.getStyle())
                    .build();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final J.h_2 C(
            int style,
            J.h_2[] fonts) {
        // Always throws, whatever the arguments.
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }

    @Override
    public final Typeface x(
            Context context,
            Resources resources,
            int resourceId,
            String path,
            int style) {
        try {
            // The typeface takes its style from the font read from the resource.
            Font font = new Font.Builder(resources, resourceId).build();
            FontFamily fontFamily = new FontFamily.Builder(font).build();
            return new Typeface.CustomFallbackBuilder(fontFamily)
                    .setStyle(font.getStyle())
                    .build();
        } catch (Exception e) {
            return null;
        }
    }
}
