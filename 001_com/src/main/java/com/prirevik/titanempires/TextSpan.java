package com.prirevik.titanempires;

/**
 * A span set on an Editable: the span object, its range and its flags.
 */
public class TextSpan {
    private final Object span;
    private final int start;
    private final int end;
    private final int flags;

    public TextSpan(Object span, int start, int end, int flags) {
        this.span = span;
        this.start = start;
        this.end = end;
        this.flags = flags;
    }

    public Object getSpan() {
        return span;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getFlags() {
        return flags;
    }
}
