/*
 * Wraps the platform NumberPicker. setViewAdapter copies the adapter's texts into displayed values
 * over the range 0 to count-1, so the picker's value is the item index. Later changes to the
 * adapter's list are not seen until setViewAdapter runs again. Descendant focus is blocked so the
 * picker's own text field does not take focus or open the keyboard.
 */
package com.bridenia.component.datepicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.bridenia.component.datepicker.adapter.LoanWheelAdapter;

/**
 * 滚轮选择: shows the texts of a LoanWheelAdapter on a spinning wheel; getCurrentItem is the
 * index of the item in the middle.
 */
public class LoanWheelView extends NumberPicker {

	private LoanWheelAdapter<?> adapter;
	private boolean cyclic = true;
	private boolean drawShadows;

	public LoanWheelView(Context c) {
		super(c);
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
	}

	public LoanWheelView(Context c, AttributeSet a) {
		super(c, a);
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
	}

	public void setViewAdapter(LoanWheelAdapter<?> adapter) {
		this.adapter = adapter;
		int count = adapter != null ? adapter.getItemsCount() : 0;
		// displayed values must fit the range before it grows
		setDisplayedValues(null);
		setMinValue(0);
		// An empty adapter still gets one blank entry at 0 so the range 0 to 0 has a value to
		// show; getCurrentItem reports -1 for it.
		if (count == 0) {
			setMaxValue(0);
			setDisplayedValues(new String[]{""});
		} else {
			String[] texts = new String[count];
			for (int i = 0; i < count; i++) {
				texts[i] = adapter.getItemText(i);
			}
			setMaxValue(count - 1);
			setDisplayedValues(texts);
		}
		// Every new adapter starts at its first item, and the stored cyclic choice is applied
		// again after the range has changed.
		setValue(0);
		setWrapSelectorWheel(cyclic);
	}

	public LoanWheelAdapter<?> getViewAdapter() {
		return adapter;
	}

	public int getCurrentItem() {
		return adapter == null || adapter.getItemsCount() == 0 ? -1 : getValue();
	}

	/** Moves to index; an index outside the items is ignored. */
	public void setCurrentItem(int index) {
		// E.g. with 5 items, 7 is ignored and the wheel stays where it was.
		if (index >= getMinValue() && index <= getMaxValue()) {
			setValue(index);
		}
	}

	/** Whether the wheel goes round from the last item to the first. */
	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		setWrapSelectorWheel(cyclic);
	}

	/** Whether the items above and below the middle one fade out. */
	public void setDrawShadows(boolean drawShadows) {
		this.drawShadows = drawShadows;
		setFadingEdgeLength(drawShadows ? 40 : 0);
		setVerticalFadingEdgeEnabled(drawShadows);
	}
}
