/*
 * Describes a styled range of characters; getNextFontEntity chains ranges so that consecutive
 * segments of one text share colour and size.
 */
package com.bridenia.entity;

import java.io.Serializable;

/**
 * One styled range of a text: start and length in chars, colour and size in pixels.
 */
public class LoanBStrFontEntity implements Serializable {

	public int start;
	public int len;
	public int fontColor;
	public int fontSize;

	/** First index after this range. */
	public int getNextStart() {
		// The end is exclusive: start 3 and len 4 give 7, which is where the next range begins.
		return start + len;
	}

	/** A range of the given length right after this one, in the same colour and size. */
	public LoanBStrFontEntity getNextFontEntity(int nextLen) {
		LoanBStrFontEntity next = new LoanBStrFontEntity();
		next.start = getNextStart();
		next.len = nextLen;
		next.fontColor = fontColor;
		next.fontSize = fontSize;
		return next;
	}
}
