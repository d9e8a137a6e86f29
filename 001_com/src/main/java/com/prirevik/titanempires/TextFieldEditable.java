/*
 * Lets Android's text input treat whichever EditableText actor holds keyboard focus on the game's
 * UI stage as an Editable. The focused actor is looked up again on every call, so edits follow
 * focus changes. With no focused editor, reads return empty defaults (0, '\0', "", null, -1) and
 * writes do nothing. All insert, delete and append variants funnel into the five-argument replace,
 * and the selection markers are mapped onto the widget's single cursor position. Input filters are
 * only stored and returned.
 */
package com.prirevik.titanempires;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prirevik.titanempires.ui.widgets.EditableText;

public class TextFieldEditable implements Editable {

    // This class is used to make the keyboard stuff in EditText work within our game
    private GameApplication game;
    InputFilter[] filters = null;
    
    /**
     * Returns null when there is no game, no UI stage, or the focused actor is not an
     * EditableText.
     */
    private EditableText getFocusedEditor() {
        if (this.game != null && this.game.getUiStage() != null) {
            Actor focused = this.game.getUiStage().getKeyboardFocus();
            if (focused instanceof EditableText) {
                return (EditableText) focused;
            }
        }
        return null;
    }
    
    public TextFieldEditable(GameApplication app) {
        this.game = app;
    }

    @Override
    public int length() {
        EditableText text = getFocusedEditor();
        return text != null ? text.length() : 0;
    }

    @Override
    public char charAt(int pos) {
        EditableText text = getFocusedEditor();
        return text != null ? text.charAt(pos) : '\0';
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        EditableText text = getFocusedEditor();
        return text != null ? text.subSequence(start, end) : "";
    }
    
    @Override
    public void getChars(int start, int end, char[] dest, int destoff) {
        // Copies end-start characters into dest starting at destoff; for example, start 2, end 5
        // and destoff 0 fill dest[0] through dest[2].
        CharSequence str = subSequence(start, end);
        int i=0;
        for (int j=destoff; j<destoff+end-start; j++, i++) {
            dest[j] = str.charAt(i);
        }
    }

    @Override
    public void setSpan(Object what, int start, int end, int flags) {
        EditableText text = getFocusedEditor();
        if (text != null) {
            // Both selection markers move the cursor to start and ignore end, so any selection
            // collapses to one point.
            if ( what == Selection.SELECTION_START || what == Selection.SELECTION_END
                ) {
                
                // The cursor is placed at the span start.
                text.setCursorPosition(start);
            } else {
                text.setSpan(what, start, end, flags);
            }
        }
    }

    @Override
    public void removeSpan(Object what) {
        EditableText text = getFocusedEditor();
        if (text != null) {
            text.removeSpan(what);
        }
    }

    @Override
    public <T> T[] getSpans(int start, int end, Class<T> type) {
        EditableText text = getFocusedEditor();
        return text != null ? text.getSpans(start, end, type) : null;
    }

    @Override
    public int getSpanStart(Object tag) {
        EditableText text = getFocusedEditor();
        // Both selection markers report the cursor position, so the reported selection is always
        // empty and sits at the cursor.
        return text != null ? (tag == Selection.SELECTION_START || tag ==Selection.SELECTION_END ? text.getCursorPosition() : text.getSpanStart(tag)) : -1;
    }

    @Override
    public int getSpanEnd(Object tag) {
        EditableText text = getFocusedEditor();
        return text != null ? (tag == Selection.SELECTION_START || tag ==Selection.SELECTION_END ? text.getCursorPosition() : text.getSpanEnd(tag)) : -1;
    }

    @Override
    public int getSpanFlags(Object tag) {
        EditableText text = getFocusedEditor();
        return text != null ? text.getSpanFlags(tag) : 0;
    }

    // Span transitions are not supported
    @Override
    public int nextSpanTransition(int start, int limit, Class type) {
        return 0;
    }

    @Override
    public Editable replace(int st, int en, CharSequence source, int start,
            int end) {
        EditableText text = getFocusedEditor();
        if (text != null) {
            text.replaceRange(st, en, source, start, end);
            // Each span of a Spannable source is re-applied to the widget with its positions
            // shifted by st.
            if (source instanceof Spannable) {
                Spannable spannable = (Spannable)source;
                Object[] spans = spannable.getSpans(start, end, Object.class);
                for (Object s : spans) {
                    text.setSpan(s, spannable.getSpanStart(s) + st, spannable.getSpanEnd(s) + st, spannable.getSpanFlags(s));
                }                
            }
        }
        
        // Returns this rather than the widget, as Editable chaining expects.
        return this;
    }

    @Override
    public Editable replace(int st, int en, CharSequence text) {
        return replace(st, en, text, 0, text.length());
    }

    @Override
    public Editable insert(int where, CharSequence text, int start, int end) {
        return replace(where, where, text, start, end) ;
    }

    @Override
    public Editable insert(int where, CharSequence text) {
        return replace(where, where, text);
    }

    /**
     * Replacing the range with an empty source removes it.
     */
    @Override
    public Editable delete(int st, int en) {
        return replace(st, en, "", 0, 0);
    }

    /**
     * length() is read at call time, so with 5 characters this becomes replace(5, 5, text).
     */
    @Override
    public Editable append(CharSequence text) {
        return replace(length(), length(), text);
    }

    @Override
    public Editable append(CharSequence text, int start, int end) {
        return replace(length(), length(), text, start, end);
    }

    @Override
    public Editable append(char text) {
        return append(String.valueOf(text));
    }

    @Override
    public void clear() {
        EditableText text = getFocusedEditor();
        if (text != null) {
            text.clear();
        }
    }

    @Override
    public void clearSpans() {
        EditableText text = getFocusedEditor();
        if (text != null) {
            text.clearSpans();
        }
    }

    /**
     * Filters are only kept for getFilters; replace does not apply them.
     */
    @Override
    public void setFilters(InputFilter[] filters) {
        this.filters = filters;
    }

    @Override
    public InputFilter[] getFilters() {
        return filters;
    }

}
