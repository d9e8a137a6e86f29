/*
 * A multi-line text field drawn through a distance-field shader chosen from the style's effect.
 * layout() wraps the text into a font cache, or the hint when the text is empty and the field
 * lacks focus. It then computes x positions for each character and rewrites them to be relative to
 * the start of each wrapped row. draw() renders the background, the text and a blinking cursor
 * from those positions. An attached click listener edits the text through setText and
 * setCursorPosition. The Editable side stores spans in a map and supports range replacement;
 * layout and draw lock on lock, and cursor reads and range replacement lock on cursorLock.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.DefaultOnscreenKeyboard;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.OnscreenKeyboard;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.TimeUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.Editable;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.TextSpan;
import com.prirevik.titanempires.WrappedRuntimeException;
import com.prirevik.titanempires.ui.DistanceFieldShader;

/**
 * A text input widget.
 */
public class EditableText extends WidgetGroup implements Editable {

    /**
     * Held by layout() and draw() around rebuilding and reading the glyph position arrays.
     */
    final Object lock = new Object();
    
    /**
     * Guards the cursor position.
     */
    private final Object cursorLock = new Object();

    /**
     * Shown in place of the text while the text is empty and the field does not have keyboard
     * focus.
     */
    protected String hint = "";
    /**
     * Index into text. setCursorPosition keeps it between 0 and the text length.
     */
    protected int cursorPos;

    protected GameApplication app = (GameApplication) Gdx.app.getApplicationListener();
    protected TextInputListener listener;
    protected InputListener inputListener;

    private final GlyphLayout textBounds = new GlyphLayout();

    /**
     * Divisor in the shader threshold in draw(). With 2.0 and a font scale of 1, the threshold is
     * 0.25 / 2 = 0.125.
     */
    protected float outlineWidth = 2.0f;

    /**
     * The click listener shows this keyboard on every accepted touch.
     */
    protected OnscreenKeyboard keyboard = new DefaultOnscreenKeyboard();
 
    private BitmapFontCache fontCache;
    ExtendedFontStyle style;
    private DistanceFieldShader shader;
    boolean cursorVisible = true;
    /**
     * nanoTime of the last blink toggle. The key listener resets it to 0 so the next draw flips
     * the cursor at once.
     */
    long lastBlinkTime;
    
    /**
     * Only the key listener checks this limit, before it inserts a typed character.
     */
    int maxLength = Integer.MAX_VALUE;

    public EditableText(ExtendedFontStyle style) {
        this.style = style;
        fontCache = new BitmapFontCache(style.font, style.font.usesIntegerPositions());
        GameApplication application = (GameApplication) Gdx.app.getApplicationListener();
        // Any effect other than outline or shadow uses the normal shader.
        switch (style.effect) {
        case NORMAL:
            shader = application.getNormalShader();
            break;
        case OUTLINE:
            shader = application.getOutlineShader();
            break;
        case SHADOW:
            shader = application.getShadowShader();
            break;
        default:
            shader = application.getNormalShader();
            break;
        }
        setTouchable(Touchable.enabled);
        addInputListeners();
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public CharSequence getText() {
        return text;
    }

    public void setHint(String hint) {
        this.hint = hint;
        layout();
    }

    /**
     * Maps a touch point to a character index and, as a side effect, sets cursorRow. The row
     * counts down from the top of the vertically centered text block. For example, with height 60,
     * text height 40, line height 20 and y 25, the row is floor((20 + 30 - 25) / 20) = 1. The scan
     * then starts at the first glyph of that row and stops before the first glyph that lies past x
     * or belongs to another row. Positions are row-relative after layout.
     */
    protected int cursorIndexAt(float x, float y) {
        if (text.length() == 0)
            return 0;
        // If the scan never stops early, the index stays at the end-of-text entry.
        int index = glyphPositions.size - 1;
        cursorRow = (int)Math.floor((textBounds.height / 2 + getHeight() / 2 - y) / style.font.getLineHeight());
        if (getRowInfo().size > 0) {
            // Clamps the row to the range from 0 to the last row reported by the font cache.
            cursorRow = Math.max(0, Math.min(cursorRow, getRowInfo().peek()));
        }

        float[] glyphPositions = this.glyphPositions.items;
        int i = 0;
        // rowInfo holds one entry per glyph, so this loop finds the index of the first glyph in
        // cursorRow.
        while (i < getRowInfo().size) {
            if (getRowInfo().get(i) != cursorRow)
                i++;
            else
                break;
        }
        for (int n = this.glyphPositions.size; i < n; i++) {
            if (glyphPositions[i] > x || (i < getRowInfo().size && getRowInfo().get(i) != cursorRow)) {
                index = i - 1;
                break;
            }
        }
        return Math.max(0, index);
    }

    private void addInputListeners() {
        addListener(inputListener = new TextFieldClickListener(this));
    }

    // --- Layout
    @Override
    public float getPrefWidth() {
        // Only the background's minimum width counts, so text never widens the field; it wraps to
        // whatever width the field is given.
        return style.background != null ? style.background.getMinWidth() : 0;
    }

    @Override
    public float getPrefHeight() {
        // The height grows with the wrapped text height plus the background's top and bottom
        // insets, and is never less than the background's minimum height.
        updateTextBounds();

        return style.background != null
                ? Math.max(style.background.getMinHeight(), textBounds.height + style.background.getBottomHeight()
                        + style.background.getTopHeight()) : textBounds.height;
    }

    /**
     * Measures the wrapped text at the width inside the background's left and right insets, so
     * style.background must be non-null here. The hint is measured when the text is empty and
     * another actor has focus. A single space is measured when there is nothing to show, so an
     * empty field still gets one line of height.
     */
    private void updateTextBounds() {
        float width = getWidth() - style.background.getLeftWidth() - style.background.getRightWidth();

        String text = this.text;
        if (this.getStage() != null && this.getStage().getKeyboardFocus() != this && this.text.length() == 0) {
            text = this.hint;
        }
        if (text.length() == 0) {
            text = " ";
        }

        textBounds.setText(fontCache.getFont(), text, Color.WHITE, width, Align.left, true);
    }

    public static String trimLeading(String toBeTrimmed) {
        // Removes only leading whitespace: "  ab " becomes "ab ".
        return toBeTrimmed.replaceAll("^\\s+", "");
    }

    /**
     * Sets the text that will be drawn in the text field.
     */
    public void setText(CharSequence text) {
        // Leading whitespace is stripped here, so a space typed at position 0 leaves the text
        // unchanged. Identical text returns early, without calling the listener or invalidating.
        CharSequence newText = trimLeading(text.toString());
        String newTextResult = String.valueOf(newText);
        if (newTextResult.equals(this.text))
            return;

        this.text = newTextResult;
        if (listener != null) {
            listener.onTextChanged();
        }
        // The preferred height depends on the wrapped text, so the parents must lay out again too.
        invalidateHierarchy();

    }

    /** Clears the text and the attachments. */
    public void clearText() {
        // The text is cleared before the cursor is set, because setCursorPosition clamps to the
        // current length.
        setText("");
        setCursorPosition(0);
        attachments.clear();
    }

    @Override
    public void layout() {
        synchronized (lock) {
            updateTextBounds();

            String text = this.text;
            if (this.text.length() == 0 && hint.length() != 0 && app.getUiStage().getKeyboardFocus() != EditableText.this) {
                text = this.hint;
            }

            // Wraps at the width that updateTextBounds just measured, so the cache rows match the
            // measured bounds.
            fontCache.setText(text, 0, 0, textBounds.width, Align.left, true);

            // These positions are still unwrapped, running along a single line from 0.
            computeGlyphAdvancesAndPositions(text);

            float width = 0;
            boolean nonCodeFound = false;
            IntArray rowInfo = getRowInfo();
            int currentRow = 0;

            // make glyph positions relative to the start of their row
            for (int i = 0; i < glyphPositions.size - 1; i++) {
                // If there are fewer row entries than characters, the remaining characters are
                // given the last row.
                int rowIndex = rowInfo.get(Math.min(rowInfo.size-1, i));
                if (rowIndex == 0)
                    continue;
                if (currentRow != rowIndex) {
                    char chr = text.charAt(i);
                    nonCodeFound = !isWhitespace(chr);
                    width = glyphPositions.get(i);
                    glyphPositions.set(i, 0);
                    currentRow = rowIndex;
                } else {
                    char chr = text.charAt(i);
                    if (isWhitespace(chr)) {
                        if (!nonCodeFound) {
                            width = glyphPositions.get(i);
                        }
                    } else { // first non-space character in this row updates the width once more
                        if (!nonCodeFound)
                            width = glyphPositions.get(i);
                        nonCodeFound = true;
                    }
                    glyphPositions.set(i, glyphPositions.get(i) - width);
                }
            }

            // The end-of-text entry moves by the last row's offset, so a cursor after the final
            // character lines up with that row.
            glyphPositions.set(glyphPositions.size - 1, glyphPositions.get(glyphPositions.size - 1) - width);
        }
    }

    @Override
    public void validate() {
        super.validate();

        // Re-layout when the keyboard focus changed
        Stage stage = getStage();
        boolean hasFocus = stage != null && stage.getKeyboardFocus() == this;
        if (hasFocus != wasFocused) {
            layout();
        }
        wasFocused = hasFocus;
    }

    protected boolean wasFocused = false;

    /**
     * Fills the advance and the unwrapped x position of each character, plus one trailing entry for
     * the end of the text.
     */
    private void computeGlyphAdvancesAndPositions(String text) {
        BitmapFont.BitmapFontData data = style.font.getData();
        glyphAdvances.clear();
        glyphPositions.clear();
        float x = 0;
        for (int i = 0; i < text.length(); i++) {
            BitmapFont.Glyph glyph = data.getGlyph(text.charAt(i));
            float advance = glyph == null ? 0 : glyph.xadvance * data.scaleX;
            glyphAdvances.add(advance);
            glyphPositions.add(x);
            x += advance;
        }
        glyphAdvances.add(0);
        glyphPositions.add(x);
    }

    /**
     * The wrapped row of each laid-out glyph, in glyph order, from the font cache's last layout.
     */
    private IntArray getRowInfo() {
        rowInfo.clear();
        int row = -1;
        float rowY = Float.NaN;
        for (GlyphLayout layout : fontCache.getLayouts()) {
            for (GlyphLayout.GlyphRun run : layout.runs) {
                if (run.y != rowY) {
                    rowY = run.y;
                    row++;
                }
                for (int i = 0; i < run.glyphs.size; i++) {
                    rowInfo.add(row);
                }
            }
        }
        return rowInfo;
    }

    private final IntArray rowInfo = new IntArray();
    private FloatArray glyphAdvances = new FloatArray();
    private FloatArray glyphPositions = new FloatArray();
    /**
     * Never null; the empty string means no text.
     */
    protected String text = "";

    @Override
    public void draw(Batch batch, float parentAlpha) {
        synchronized (lock) {
            // validate() runs first so that the glyph positions and bounds match the current text
            // and focus before anything is drawn.
            validate();

            float x = getX();
            float y = getY();
            float height = getHeight();

            Color color = getColor();
            if (style.background != null) {
                // The background is top-aligned and drawn at least at its minimum height, so a
                // short field lets it overhang downward.
                float bgHeight = Math.max(style.background.getMinHeight(), getHeight());
                batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
                style.background.draw(batch, x, getHeight() + y - bgHeight, getWidth(), bgHeight);
            }

            Color fontColor;
            if (text.length() == 0 && this.hint.length() != 0
                    && app.getUiStage().getKeyboardFocus() != EditableText.this) {
                // The placeholder hint uses the style's shadow color when one is set, and the
                // normal font color otherwise.
                if (style.shadowColor != null) {
                    fontColor = style.shadowColor;
                    fontCache.setColors(fontColor.r, fontColor.g, fontColor.b, fontColor.a * parentAlpha);
                } else {
                    fontColor = style.fontColor;
                    fontCache.setColors(fontColor.r, fontColor.g, fontColor.b, fontColor.a * parentAlpha);
                }
            } else {
                fontColor = style.fontColor;
                fontCache.setColors(fontColor.r, fontColor.g, fontColor.b, fontColor.a * parentAlpha);
            }

            // Centers the text block vertically; the cache's y is the top of the text.
            fontCache.setPosition(x + style.background.getLeftWidth(), y + height / 2 + textBounds.height / 2);

            // The old shader is put back after the flush.
            ShaderProgram oldShader = batch.getShader();
            batch.setShader(shader);
            shader.setThreshold(0.25f / (outlineWidth * fontCache.getFont().getScaleX()));
            fontCache.draw(batch, parentAlpha);

            // The flush makes the batch draw the text with this shader before the previous shader
            // is restored.
            batch.flush();

            batch.setShader(oldShader);

            if (getStage().getKeyboardFocus() == this) {
                updateCursorBlink();
                if (cursorVisible) {
                    // glyphPositions are row-relative, so the cache's x is added to place the
                    // cursor on screen.
                    int index = MathUtils.clamp(cursorPos, 0, Math.max(0, glyphPositions.size - 1));
                    float cursorX = glyphPositions.get(index);
                    // Rows are counted up from the bottom of the centered text block. With 3 rows
                    // (last row 2), the cursor on row 0 and a line height of 20, the cursor sits
                    // 40 above the block's bottom.
                    float cursorY = y + (height - textBounds.height) / 2 + ((getRowInfo().size > 0 ? getRowInfo().peek()-cursorRow : 0)*style.font.getLineHeight() + style.font.getDescent() / 2);
                    cursorX = fontCache.getX() + cursorX;
                    style.iconDrawable.draw(batch, cursorX, cursorY, style.iconDrawable.getMinWidth(),
                            style.font.getCapHeight());
                }
            }
        }
    }

    public void setTextListener(TextInputListener listener) {
        this.listener = listener;
    }

    /** @see #setCursorPosition(int) */
    @Override
    public int getCursorPosition() {
        synchronized (cursorLock) {
            return cursorPos;
        }
    }

    /** @param cursorPosition Clamped to the range from 0 to the length of the current text. */
    @Override
    public void setCursorPosition(int cursorPosition) {
        // Out-of-range values are clamped: with 5 characters, -1 becomes 0 and 9 becomes 5. The
        // row is taken from the glyph before the cursor, so a cursor at the end of a wrapped row
        // stays on that row.
        cursorPos = MathUtils.clamp(cursorPosition, 0, text.length());
        if(getRowInfo().size > 0) {
            int index = MathUtils.clamp(cursorPos, 0, getRowInfo().size - 1);
            cursorRow = getRowInfo().get(Math.max(0, index - 1));
        } else {
            cursorRow = 0; 
        }
    }

    private void updateCursorBlink() {
        long time = TimeUtils.nanoTime();
        // Toggles at most every half second, since nanoTime is divided by 1e9 to get seconds.
        if ((time - lastBlinkTime) / 1e9f > 0.5f) {
            cursorVisible = !cursorVisible;
            lastBlinkTime = time;
        }
    }

    /**
     * Only these four ASCII characters count as whitespace; every other character counts as
     * visible text in the row offset logic.
     */
    public static boolean isWhitespace(char ch) {
        switch (ch) {
        case 0x09: // Character Tabulation
        case 0x0a: // Line Feed
        case 0x0d: // Carriage Return
        case 0x20: // Space
            return true;
        default:
            return false;
        }
    }

    /**
     * The row the cursor is drawn on. It is set by setCursorPosition and cursorIndexAt.
     */
    int cursorRow = 0;

    /**
     * Keyed by span object, so calling setSpan again with the same object replaces its range and
     * flags.
     */
    private Map<Object, TextSpan> attachments = new HashMap<Object, TextSpan>();

    @Override
    public int getSpanStart(Object spanObj) {
        // An unknown span gives -1 here and for its end, and 0 for its flags.
        return attachments.containsKey(spanObj) ? attachments.get(spanObj).getStart() : -1;
    }

    @Override
    public int getSpanEnd(Object spanObj) {
        return attachments.containsKey(spanObj) ? attachments.get(spanObj).getEnd() : -1;
    }

    @Override
    public int getSpanFlags(Object spanObj) {
        return attachments.containsKey(spanObj) ? attachments.get(spanObj).getFlags() : 0;
    }

    @Override
    public void setSpan(Object spanObj, int startPos, int endPos, int flags) {
        attachments.put(spanObj, new TextSpan(spanObj, startPos, endPos, flags));
    }

    @Override
    public void removeSpan(Object spanObj) {
        attachments.remove(spanObj);
    }

    @Override
    public void clearSpans() {
        attachments.clear();
    }

    @Override
    public char charAt(int index) {
        // Indices past either end read the first or last character, so index 10 in "abc" returns
        // 'c'.
        index = MathUtils.clamp(index, 0, text.length()-1);
        return text.charAt(index);
    }

    @Override
    public int length() {
        return text.length();
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        try {
            return text.subSequence(start, end);
        }
        catch (RuntimeException e) {
            // The rethrown exception carries the text and both bounds, to help diagnose bad
            // ranges.
            throw new WrappedRuntimeException("text:\"" + text + "\"  st:" + start + "  en:" + end, e);
        }
    }

    @Override
    public void replaceRange(int st, int en, CharSequence source, int start, int end) {
        // Replaces text[st, en) with source[start, end) and shifts the cursor by the change in
        // length. For example, with "hello" and the cursor at 5, replacing 1 to 3 with "ipp" gives
        // "hipplo" and a cursor of 5 + 3 - 2 = 6.
        try {
            synchronized (cursorLock) {
                setText(text.substring(0, st)
                        .concat(source.subSequence(start, end).toString())
                        .concat(text.substring(MathUtils.clamp(en, 0, text.length()))));
                setCursorPosition(cursorPos + (end - start) - (en - st));
            }
        }
        catch (RuntimeException e) {
            // The message also includes keyboard details from the server connection.
            throw new WrappedRuntimeException("text:\"" + text + "\"  st:" + st + "  en:" + en + "  source:\"" + source
                    + "\"  start:" + start + "  end:" + end + "  keyboard:" + app.getServerConnection().getKeyboardInfo(), e);
        }
    }

    @Override
    public void clear() {
        clearText();
    }
    
    @Override
    public <T> T[] getSpans(int queryStart, int queryEnd, Class<T> kind) {
        List<Object> out = new ArrayList<Object>();
        if (kind == null) return null;
        
        Iterator<TextSpan> iterator = attachments.values().iterator();
        try {
            while (iterator.hasNext()) {
                TextSpan span = iterator.next();
                if (span.getStart() > queryEnd) {
                    continue;
                }
                if (span.getEnd() < queryStart) {
                    continue;
                }
                if (span.getStart() != span.getEnd() && queryStart != queryEnd) {
                    if (span.getStart() == queryEnd) {
                        continue;
                    }
                    if (span.getEnd() == queryStart) {
                        continue;
                    }
                }
                if (kind.isInstance(span.getSpan())) {
                    out.add(span.getSpan());
                }
            }
        } finally {
            // the iterator is handed back once iteration ends, also on failure
            IteratorHelper.markFinished(iterator);
        }
        
        @SuppressWarnings("unchecked")
        final T[] itemsArray = (T[]) Array.newInstance(kind, out.size());
        for (int i = 0; i < out.size(); i++) {
            itemsArray[i] = kind.cast(out.get(i));
        }
        return itemsArray;
    }
}
