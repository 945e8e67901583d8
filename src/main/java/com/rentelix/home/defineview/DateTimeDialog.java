/*
 * Shows a date picker in an AlertDialog and writes the chosen date into an EditText as yyyy-MM-dd.
 * showDialog inflates the layout, seeds the picker from the constructor's date string through
 * initPicker and parseDate, and builds the dialog. It then calls onDateChanged once, so
 * selectedDate and the title are set before any change. Each later picker change recomputes
 * selectedDate from the picker and retitles the dialog, and ConfirmClickListener2 reads
 * selectedDate on confirm. onDateChanged dereferences both datePicker and dialog, so it can only
 * run after showDialog has assigned them.
 */
package com.rentelix.home.defineview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.rentelix.home.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTimeDialog implements DatePicker.OnDateChangedListener,
		TimePicker.OnTimeChangedListener {
	private Activity activity;
	/**
	 * Package-visible so ConfirmClickListener2 can read it; holds the last formatted yyyy-MM-dd
	 * value.
	 */
	String selectedDate;
	private AlertDialog dialog;
	private String date;

	private DatePicker datePicker;

	public DateTimeDialog(Activity activity, String date) {
		this.activity = activity;
		// The literal "0-0-0" is mapped to a fixed default date instead of being parsed; a null
		// date makes this equals call throw.
		if (date.equals("0-0-0")) {
			this.date = "1990-01-01";
		} else {
			this.date = date;
		}
	}

	public void initPicker(DatePicker datePicker) {
		Calendar calendar = Calendar.getInstance();
		// An empty string seeds the picker with today and rewrites date without zero padding:
		// month index 2 becomes "3" because of the +1.
		if (date != null && !"".equals(date)) {
			calendar = parseDate(date);
		}
		else{
			date=calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DATE);
		}
		// init registers this object as the change listener, so every later date change reaches
		// onDateChanged.
		datePicker.init(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), this);
	}

	@SuppressLint("InlinedApi")
	public AlertDialog showDialog(EditText editText) {
		LinearLayout layout = (LinearLayout) activity
				.getLayoutInflater().inflate(
						R.layout.common_datetime, null);

		datePicker = (DatePicker) layout.findViewById(R.id.datepicker);

		initPicker(datePicker);
		
		// The title starts as the raw date string and is replaced by the formatted value in the
		// call that follows show().
		dialog = new AlertDialog.Builder(activity).setTitle(date)
				.setView(layout)
				.setPositiveButton("设置", new ConfirmClickListener2(this, editText))
				.setNegativeButton("取消", new CancelClickListener2(this)).show();

		// Arguments are ignored because onDateChanged reads the picker directly; this sets
		// selectedDate so that confirming without touching the picker still writes the initial
		// date.
		onDateChanged(null, 0, 0, 0);
		return dialog;
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// Only the date picker is read, so the time arguments have no effect on selectedDate.
		onDateChanged(null, 0, 0, 0);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {

		Calendar calendar = Calendar.getInstance();

		// The state comes from datePicker rather than the parameters, which is why the manual
		// calls with null and zeros still produce the picker's real date.
		calendar.set(datePicker.getYear(), datePicker.getMonth(),
				datePicker.getDayOfMonth());

		// The pattern zero-pads month and day, e.g. picker month index 2 and day 5 become -03-05.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		selectedDate = sdf.format(calendar.getTime());

		// Keeps the dialog title in step with the value that confirm will write.
		dialog.setTitle(selectedDate);
	}

	// 将字符串转为时间
	private Calendar parseDate(String date) {
		Calendar calendar = Calendar.getInstance();
		// Expects three dash-separated numeric parts: fewer parts throw
		// ArrayIndexOutOfBoundsException and non-numeric parts throw NumberFormatException, both
		// uncaught here.
		final String year = date.split("-")[0];
		final String month = date.split("-")[1];
		final String day = date.split("-")[2];
		final int yearInt = Integer.valueOf(year);
		final int monthInt = Integer.valueOf(month);
		final int dayInt = Integer.valueOf(day);

		// Calendar months are zero-based
		calendar.set(yearInt, monthInt - 1, dayInt);
		return calendar;
	}
}
