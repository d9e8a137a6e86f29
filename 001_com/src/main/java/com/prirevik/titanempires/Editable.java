/*
 * Text operations a keyboard bridge needs on a game text actor: cursor, character access, range
 * replacement and spans, mirroring Android's Editable and Spannable calls.
 */
package com.prirevik.titanempires;

/**
 * Text actors that Android's keyboard edits through TextFieldEditable: cursor, text and spans.
 */
public interface Editable {
    int getCursorPosition();

    void setCursorPosition(int cursorPosition);

    int getSpanStart(Object span);

    int getSpanEnd(Object span);

    int getSpanFlags(Object span);

    void setSpan(Object span, int start, int end, int flags);

    void removeSpan(Object span);

    void clearSpans();

    char charAt(int index);

    int length();

    CharSequence subSequence(int start, int end);

    /**
     * Replaces characters st to en of this text with characters start to end of source.
     */
    void replaceRange(int st, int en, CharSequence source, int start, int end);

    void clear();

    <T> T[] getSpans(int queryStart, int queryEnd, Class<T> kind);
}
