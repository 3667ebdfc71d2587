/*
 * A bottom-aligned date dialog whose year range follows its type. The stored year, month and day
 * are the single source of truth. setRange derives minYear and maxYear and clamps the date into
 * them, and showWheels rebuilds the wheel lists and positions from the stored date. Any wheel
 * change reads all three wheels back (readWheels) and redraws, so the day list always matches the
 * chosen month. Setters may be called before onCreate: they only update the fields, and onCreate
 * draws them.
 */
package com.bridenia.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dalbevio.R;
import com.bridenia.component.datepicker.adapter.StringWheelAdapter;
import com.bridenia.component.datepicker.view.LoanWheelView;
import com.bridenia.entity.LoanVDateEntity;
import com.bridenia.listener.DatePickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日期选择框 with year, month and day wheels. updateType sets the years offered:
 * 1 today to 50 years on (证件到期), 2 1950 to 50 years on, 3 1950 to today (出生、签发、入职),
 * 4 today to 3 years on (开课), 5 years only, 1950 to this year (入学). OK hands the date to the
 * listener's onPickerClick; cancel calls onPickCancle.
 */
public class DatePickerDialog extends Dialog implements View.OnClickListener {

	private static final int FIRST_YEAR = 1950;

	private LoanWheelView yearWheel;
	private LoanWheelView monthWheel;
	private LoanWheelView dayWheel;
	private TextView titleText;
	private DatePickListener listener;

	/**
	 * With no updateType call, the default branch of setRange applies: FIRST_YEAR to fifty years
	 * after this year.
	 */
	private int type = 2;
	private int minYear;
	private int maxYear;
	private int year;
	private int month;
	private int day;

	public DatePickerDialog(Context c, int theme) {
		super(c, theme);
		Calendar now = Calendar.getInstance();
		year = now.get(Calendar.YEAR);
		month = now.get(Calendar.MONTH) + 1;
		day = now.get(Calendar.DAY_OF_MONTH);
		// The dialog starts on today, clamped into the default range.
		setRange();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View layout = LayoutInflater.from(getContext()).inflate(R.layout.loan_dialog_date_picker_layout, null);
		yearWheel = (LoanWheelView) layout.findViewById(R.id.loan_date_picker_year);
		monthWheel = (LoanWheelView) layout.findViewById(R.id.loan_date_picker_month);
		dayWheel = (LoanWheelView) layout.findViewById(R.id.loan_date_picker_day);
		titleText = (TextView) layout.findViewById(R.id.loan_date_picker_title);
		layout.findViewById(R.id.loan_date_picker_ok).setOnClickListener(this);
		layout.findViewById(R.id.loan_date_picker_cancel).setOnClickListener(this);
		yearWheel.setCyclic(false);
		monthWheel.setCyclic(true);
		dayWheel.setCyclic(true);
		NumberPicker.OnValueChangeListener change = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				readWheels();
				showWheels();
			}
		};
		yearWheel.setOnValueChangedListener(change);
		monthWheel.setOnValueChangedListener(change);
		dayWheel.setOnValueChangedListener(change);
		setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		showWheels();
	}

	/**
	 * Only years are bounded. A type of 1 or 4 starts at the current year, not at today's date, so
	 * earlier months of this year remain selectable.
	 */
	private void setRange() {
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		switch (type) {
			case 1:
				minYear = thisYear;
				maxYear = thisYear + 50;
				break;
			case 3:
			case 5:
				minYear = FIRST_YEAR;
				maxYear = thisYear;
				break;
			case 4:
				minYear = thisYear;
				maxYear = thisYear + 3;
				break;
			default:
				minYear = FIRST_YEAR;
				maxYear = thisYear + 50;
				break;
		}
		// A year outside the range is moved to the nearer end. Under type 4 in 2024, a stored 2030
		// becomes 2027 and 2010 becomes 2024.
		year = Math.max(minYear, Math.min(maxYear, year));
		clampDay();
	}

	/**
	 * Caps day at the length of the stored month. Day 31 with February 2023 gives 28; with
	 * February 2024 it gives 29.
	 */
	private void clampDay() {
		Calendar c = Calendar.getInstance();
		// clear() drops the current time fields, and the month is zero-based, hence month - 1; the
		// day is set to 1 so the month cannot roll over while being set.
		c.clear();
		c.set(year, month - 1, 1);
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		day = Math.max(1, Math.min(days, day));
	}

	private void readWheels() {
		if (yearWheel == null) {
			return;
		}
		// Wheel indexes are zero-based and map to minYear, January and day 1. A negative index is
		// read as the first item.
		year = minYear + Math.max(0, yearWheel.getCurrentItem());
		month = 1 + Math.max(0, monthWheel.getCurrentItem());
		day = 1 + Math.max(0, dayWheel.getCurrentItem());
		clampDay();
	}

	private void showWheels() {
		if (yearWheel == null) {
			return;
		}
		List<String> years = new ArrayList<String>();
		for (int y = minYear; y <= maxYear; y++) {
			years.add(getContext().getString(R.string.loan_date_picker_year, y));
		}
		List<String> months = new ArrayList<String>();
		for (int m = 1; m <= 12; m++) {
			months.add(getContext().getString(R.string.loan_date_picker_month, m));
		}
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		List<String> days = new ArrayList<String>();
		// The day list is as long as the stored month, so choosing February shrinks it to 28 or 29
		// entries.
		for (int d = 1; d <= c.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
			days.add(getContext().getString(R.string.loan_date_picker_day, d));
		}
		// Adapters are replaced only when the item count changes, so a redraw that keeps the same
		// lengths reuses them. The month list never changes, so it is built once.
		if (yearWheel.getViewAdapter() == null || yearWheel.getViewAdapter().getItemsCount() != years.size()) {
			yearWheel.setViewAdapter(new StringWheelAdapter(getContext(), years));
		}
		if (monthWheel.getViewAdapter() == null) {
			monthWheel.setViewAdapter(new StringWheelAdapter(getContext(), months));
		}
		if (dayWheel.getViewAdapter() == null || dayWheel.getViewAdapter().getItemsCount() != days.size()) {
			dayWheel.setViewAdapter(new StringWheelAdapter(getContext(), days));
		}
		// Positions are the inverse of readWheels. Year 1990 under a range starting at 1950 is
		// item 40, and March is item 2.
		yearWheel.setCurrentItem(year - minYear);
		monthWheel.setCurrentItem(month - 1);
		dayWheel.setCurrentItem(day - 1);
		// Type 5 hides the month and day wheels, but getSelectedDate still reads them, so the date
		// it returns keeps their last month and day.
		boolean yearOnly = type == 5;
		monthWheel.setVisibility(yearOnly ? View.GONE : View.VISIBLE);
		dayWheel.setVisibility(yearOnly ? View.GONE : View.VISIBLE);
		titleText.setText(yearOnly ? R.string.loan_date_picker_year_title : R.string.loan_date_picker_title);
	}

	/** 1 to 5, see the class comment. */
	public void updateType(int type) {
		this.type = type;
		setRange();
		showWheels();
	}

	public void setIDatePickerListener(DatePickListener listener) {
		this.listener = listener;
	}

	/** Shows year-month-day (month from 1); a date outside the type's years is moved into them. */
	public void setPos(int year, int month, int day) {
		// Only the month is bounded here; the year and day are clamped by setRange and clampDay.
		this.year = year;
		this.month = Math.max(1, Math.min(12, month));
		this.day = day;
		setRange();
		showWheels();
	}

	/** Shows tomorrow. */
	public void setNextDay() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 1);
		setPos(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}

	/** Shows today. */
	public void setCurDaySelected() {
		Calendar c = Calendar.getInstance();
		setPos(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}

	/** The date on the wheels. */
	public LoanVDateEntity getSelectedDate() {
		// The wheels are read first, so the date reflects what is shown even when no change event
		// has fired yet.
		readWheels();
		LoanVDateEntity entity = new LoanVDateEntity();
		entity.year = year;
		entity.month = month;
		entity.date = day;
		return entity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.loan_date_picker_ok) {
			LoanVDateEntity entity = getSelectedDate();
			// The dialog is dismissed before the listener runs, so the listener may open another
			// dialog or screen.
			dismiss();
			if (listener != null) {
				listener.onPickerClick(entity);
			}
		} else {
			dismiss();
			if (listener != null) {
				listener.onPickCancle();
			}
		}
	}
}
