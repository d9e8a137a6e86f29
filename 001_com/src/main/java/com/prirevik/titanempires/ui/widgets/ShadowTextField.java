/*
 * Text field that draws its text and placeholder message through a distance-field shader picked
 * from the style's effect. It also acts as an editable character sequence with tagged spans, kept
 * in a map keyed by span object, so a repeated setSpan replaces that object's range. replaceRange
 * and resetText set text silently and then place the cursor themselves. Drawing and cursor moves
 * share one lock.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.Editable;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.TextSpan;
import com.prirevik.titanempires.WrappedRuntimeException;
import com.prirevik.titanempires.ui.DistanceFieldShader;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ShadowTextField extends TextField implements Editable {
    protected GameApplication    app;
    private Map<Object, TextSpan> spans;
    protected DistanceFieldShader fontShader;
    /**
     * Scales the shader threshold in drawText and drawMessageText; larger values give a lower
     * threshold.
     */
    protected float              outlineWidth = 2;
    private final Object         lock = new Object();
    
    public ShadowTextField(final String text, final StyledTextFieldStyle style) {
        super(text, style);

        spans = new HashMap<Object, TextSpan>();
        app = (GameApplication) Gdx.app.getApplicationListener();
        // Any effect other than OUTLINE or SHADOW falls back to the plain distance-field shader.
        switch (style.effect) {
            case OUTLINE:
                fontShader = app.getOutlineShader();
                break;
            case SHADOW:
                fontShader = app.getDropShadowShader();
                break;
            case NORMAL:
            default:
                fontShader = app.getDistanceFieldShader();
        }
    }

    @Override
    public void draw(final Batch batch, final float parentAlpha) {
        // Drawing is synchronized on the same lock as the text updates
        synchronized (lock) {
            super.draw(batch, parentAlpha);
        }
    }

    /* Synchronized */

    @Override
    public void setCursorPosition(final int cursorPosition) {
        // TextField's constructor sets the text before the lock of this class exists.
        synchronized (lock != null ? lock : this) {
            super.setCursorPosition(cursorPosition);
        }
    }

    /**
     * Sets text without the cursor move that setText adds; callers place the cursor afterwards.
     */
    protected void setTextSilently(final String newText) {
        super.setText(newText);
    }

    @Override
    public void setText(final String newText) {
        super.setText(newText);
        // Moves the cursor to the end of the new text, so setText("abc") leaves it at 3.
        this.setCursorPosition(newText.length());
    }

    @Override
    protected void drawText(final Batch batch, final BitmapFont font, final float x, final float y) {
        final ShaderProgram oldShader = batch.getShader();

        batch.setShader(fontShader);
        // Threshold is 0.25 / (outlineWidth × font scale): 0.125 at scale 1 and 0.25 at scale 0.5.
        fontShader.setThreshold(0.25f / (outlineWidth * font.getScaleX())); 

        super.drawText(batch, font, x, y);
        // Flushing before restoring the old shader makes the queued glyphs render with fontShader
        // rather than the shader that follows.
        batch.flush();

        batch.setShader(oldShader);
    }

    @Override
    protected void drawMessageText(final Batch batch, final BitmapFont font, final float x, final float y, final float maxWidth) {
        final ShaderProgram oldShader = batch.getShader();
        batch.setShader(fontShader);
        fontShader.setThreshold(0.25f / (outlineWidth * font.getScaleX()));
        super.drawMessageText(batch, font, x, y, maxWidth);
        batch.flush();
        batch.setShader(oldShader);
    }

    // Source and spans classes

    @Override
    public void setSpan(final Object what, final int start, final int end, final int flags) {
        spans.put(what, new TextSpan(what, start, end, flags));
    }

    @Override
    public void removeSpan(final Object span) {
        spans.remove(span);
    }

    @Override
    public int getSpanStart(final Object tag) {
        // Absent tags report -1 for start and end, and 0 for flags.
        return spans.containsKey(tag) ? spans.get(tag).getStart() : -1;
    }

    @Override
    public int getSpanEnd(final Object tag) {
        return spans.containsKey(tag) ? spans.get(tag).getEnd() : -1;
    }
    
    @Override
    public int getSpanFlags(final Object tag) {
        return spans.containsKey(tag) ? spans.get(tag).getFlags() : 0;
    }
    

    public void resetText() {
        this.setTextSilently("");
        this.setCursorPosition(0);
        spans.clear();
    }

    @Override
    public void clearSpans() {
        spans.clear();
    }

    @Override
    public char charAt(final int index) {
        // Out-of-range indexes clamp to the ends: with text length 5, index 7 reads index 4 and
        // index -2 reads index 0.
        int start = MathUtils.clamp(index, 0, length() - 1);
        return getText().charAt(start);
    }

    @Override
    public int length() {
        String text = getText();
        return text.length();
    }

    @Override
    public CharSequence subSequence(final int start, final int end) {
        return getText().subSequence(start, end);
    }

    @Override
    public void replaceRange(final int st, final int en, final CharSequence source, final int start, final int end) {
        StringBuilder result = new StringBuilder();

        try {

            String text = getText();
            // Result is the text before st, then source[start, end), then the text from en onward,
            // with en clamped to the text length.
            result.append(text.substring(0, st)).append(source.subSequence(start, end).toString())
                    .append(text.substring(MathUtils.clamp(en, 0, text.length())));
            this.setTextSilently(result.toString());
            // The cursor moves by inserted minus removed length: "hello" with cursor 5, replacing
            // 1..3 by "ABC", gives "hABClo" and cursor 3 - 2 + 5 = 6, clamped to the new length.
            this.setCursorPosition(MathUtils.clamp((end - start) - (en - st) + getCursorPosition(), 0, result.toString().length()));
        } catch (RuntimeException ex) {

            // The rethrown exception's message carries the current text, every argument and the
            // keyboard name from the server connection.
            throw new WrappedRuntimeException("text:\"" + text + "\"" +
                    "  st:" + st +
                    "  en:" + en +
                    "  source:\"" + source + "\"" +
                    "  start:" + start +
                    "  end:" + end +
                    "  keyboard:" + app.getServerConnection().getKeyboardName()
                    , ex);
        }
    }

    public void clearText() {
        resetText();
    }

    @Override
    public <T> T[] getSpans(final int queryStart, final int queryEnd, final Class<T> kind) {
        T[] ret = null;
        List<T> results = new ArrayList<T>();
        // A null kind returns null rather than an empty array.
        if (kind == null) {
            return null;
        }

        Iterator<TextSpan> iterator = spans.values().iterator();
        while (iterator.hasNext()) {
            try {
                TextSpan span = iterator.next();
                // A span matches when it overlaps the closed query range, unless both are
                // non-empty and only touch: span 2..5 with query 5..8 is excluded, but with query
                // 5..5 it is included.
                if (span.getStart() <= queryEnd && span.getEnd() >= queryStart
                        && (span.getStart() == span.getEnd() || queryStart == queryEnd
                                || span.getStart() != queryEnd && span.getEnd() != queryStart)
                        && kind.isInstance(span.getSpan())) {
                    results.add((T) span.getSpan());
                }
            } catch (Throwable e) {
                IteratorHelper.markFinished(iterator);
                throw e;
            }
        }
        IteratorHelper.markFinished(iterator);

        // Array.newInstance builds an array whose runtime component type is kind, matching the T[]
        // returned.
        ret = (T[]) Array.newInstance(kind, results.size());

        for (int i = 0; i < results.size(); i++) {
            ret[i] = results.get(i);
        }

        return ret;
    }
}
