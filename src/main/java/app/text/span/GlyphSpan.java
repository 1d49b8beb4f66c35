/*
 * ReplacementSpan that draws one glyph from a GlyphRasterizer in place of its text range. getSize
 * scales the glyph's stored height to the paint's font height and returns the scaled stored width,
 * caching it in advance. draw paints an optional background of that width and then draws the
 * glyph's two chars in the repository's typeface, so it relies on the advance left by the latest
 * getSize call.
 */
package app.text.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ReplacementSpan;

import java.nio.ByteBuffer;

import glyph.GlyphRepository;
import metadata.GlyphMetadata;
import util.Checks;

/** 用字形光栅器绘制单个字形的替换 Span。 */
public final class GlyphSpan extends ReplacementSpan {

    public final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    public final GlyphRasterizer rasterizer;
    /**
     * Width in pixels from the latest getSize; -1 until then.
     */
    public short advance = -1;
    public float scale = 1f;

    // 存在其它 CharacterStyle 时复用的绘制 Paint
    public TextPaint cachedPaint;

    public GlyphSpan(GlyphRasterizer rasterizer) {
        Checks.checkNotNull(rasterizer, "rasterizer cannot be null");
        this.rasterizer = rasterizer;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        paint.getFontMetricsInt(fontMetrics);

        // Example: ascent -40 and descent 10 give h 50; a stored height of 100 makes scale 0.5,
        // and a stored width of 120 then yields advance 60.
        float h = Math.abs(fontMetrics.descent - fontMetrics.ascent) * 1.0f;
        // 14 号字段(高度)用于求缩放比，12 号字段(宽度)缩放后作为占位宽度
        GlyphMetadata heightItem = rasterizer.metadata();
        int heightOffset = heightItem.fieldOffset(14);
        scale = h / (heightOffset != 0 ? ((ByteBuffer) heightItem.buffer).getShort(heightOffset + heightItem.position) : (short) 0);
        GlyphMetadata heightCheckItem = rasterizer.metadata();
        int heightCheckOffset = heightCheckItem.fieldOffset(14);
        if (heightCheckOffset != 0) {
            ((ByteBuffer) heightCheckItem.buffer).getShort(heightCheckOffset + heightCheckItem.position);
        }
        GlyphMetadata widthItem = rasterizer.metadata();
        int widthOffset = widthItem.fieldOffset(12);
        // The product is truncated to a short, so fractional widths round toward zero.
        advance = (short) ((widthOffset != 0 ? ((ByteBuffer) widthItem.buffer).getShort(widthOffset + widthItem.position) : (short) 0) * scale);

        // Copying the paint's metrics into fm makes the line reserve the font's own height for
        // this span.
        if (fm != null) {
            fm.ascent = fontMetrics.ascent;
            fm.descent = fontMetrics.descent;
            fm.top = fontMetrics.top;
            fm.bottom = fontMetrics.bottom;
        }
        return advance;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        // 文本带有其它样式时，先把这些样式应用到缓存的 Paint 上
        TextPaint textPaint = null;
        if (text instanceof Spanned) {
            CharacterStyle[] spans = ((Spanned) text).getSpans(start, end, CharacterStyle.class);
            if (spans.length == 0 || (spans.length == 1 && spans[0] == this)) {
                if (paint instanceof TextPaint) textPaint = (TextPaint) paint;
            } else {
                // cachedPaint is created once and re-copied from paint on every draw, so styles
                // from an earlier call do not carry into this one.
                if (cachedPaint == null) cachedPaint = new TextPaint();
                cachedPaint.set(paint);
                for (CharacterStyle span : spans) span.updateDrawState(cachedPaint);
                textPaint = cachedPaint;
            }
        } else if (paint instanceof TextPaint) {
            textPaint = (TextPaint) paint;
        }

        // 绘制背景色
        if (textPaint != null && textPaint.bgColor != 0) {
            // The rectangle covers the cached advance from top to bottom; colour and style are
            // restored afterwards so the glyph is drawn with the original settings.
            float right = x + advance;
            int color = textPaint.getColor();
            Paint.Style style = textPaint.getStyle();
            textPaint.setColor(textPaint.bgColor);
            textPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(x, top, right, bottom, textPaint);
            textPaint.setStyle(style);
            textPaint.setColor(color);
        }

        OpenTypeFeatures.get();

        Paint drawPaint = textPaint != null ? textPaint : paint;
        float baselineOffset = y;

        // 临时换成字形库的字体绘制该字形，之后恢复原字体
        GlyphRepository repository = rasterizer.repository;
        Typeface origTypeface = drawPaint.getTypeface();
        drawPaint.setTypeface((Typeface) repository.typeface);
        // Each rasterizer index owns two consecutive chars starting at index*2, drawn with the
        // baseline at y.
        canvas.drawText((char[]) repository.chars, rasterizer.index * 2, 2, x, baselineOffset, drawPaint);
        // Restoring the typeface keeps the swap from affecting later text drawn with this same
        // paint.
        drawPaint.setTypeface(origTypeface);
    }
}
