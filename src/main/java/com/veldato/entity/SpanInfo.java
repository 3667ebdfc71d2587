/*
 * Describes a run of text by start index, length, colour and size; getNextFontEntity chains runs
 * end to end.
 */
package com.veldato.entity;

import java.io.Serializable;

/**
 * 一段文字的颜色和字号 (StrUtil.getSpansStrBuilder).
 */
public class SpanInfo implements Serializable {

    public int start;
    public int length;
    public int color;
    public int size;

    /**
     * The span right after this one, length long, in the same colour and size.
     */
    public SpanInfo getNextFontEntity(int length) {
        SpanInfo next = new SpanInfo();
        // Example: if this span has start 3 and length 4, the next span starts at 7 with the given
        // length.
        next.start = getNextStart();
        next.length = length;
        next.color = color;
        next.size = size;
        return next;
    }

    /**
     * Where the next span starts.
     */
    public int getNextStart() {
        return start + length;
    }
}
