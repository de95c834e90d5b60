/*
 * The visible month, always kept on day 1, and the selected day are separate Calendars. Prev and
 * Next move only the month, a tap on a day cell replaces the selection, and every change rebuilds
 * the whole grid through showMonth. Each day cell carries its own Calendar in its view tag, which
 * onClick reads back. The static date from setData is shared by all instances and read only in
 * onCreate, so it must be set before the activity starts.
 */
package zenvenix.app.ui_widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import zenvenix.app.R;

/**
 * A month calendar: the user moves between months and picks a day; validating finishes with
 * RESULT_OK and an Intent whose action is the picked day as yyyyMMdd. Back cancels.
 */
public class CalenderPickerOriginal extends Activity implements View.OnClickListener {

	private static final int[] MONTHS = { R.string.January, R.string.February, R.string.March,
			R.string.April, R.string.May, R.string.June, R.string.July, R.string.August,
			R.string.September, R.string.October, R.string.November, R.string.December };
	private static final int[] DAYS = { R.string.lun, R.string.mar, R.string.mercredi,
			R.string.jeudi, R.string.vendredi, R.string.samedi, R.string.dimanche };

	/**
	 * Static, so the value outlives the activity, and a later start reuses it unless setData is
	 * called again.
	 */
	private static Date data;
	private Calendar month, selected;
	TextView txtMonth;
	LinearLayout llcalender;

	/** The day shown and picked first. */
	public static void setData(Date date) {
		data = date;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_picker);
		selected = Calendar.getInstance();
		if (data != null)
			selected.setTime(data);
		month = (Calendar) selected.clone();
		// Keeping the month on day 1 lets add(MONTH, ±1) step cleanly: day 31 does not exist in a
		// shorter month, while day 1 exists in every month.
		month.set(Calendar.DAY_OF_MONTH, 1);
		txtMonth = (TextView) findViewById(R.id.txtMonth);
		llcalender = (LinearLayout) findViewById(R.id.llcalender);
		((Button) findViewById(R.id.btnPrev)).setOnClickListener(this);
		((Button) findViewById(R.id.btnNext)).setOnClickListener(this);
		((Button) findViewById(R.id.btnValidate)).setOnClickListener(this);
		showMonth();
	}

	private void showMonth() {
		txtMonth.setText(getString(MONTHS[month.get(Calendar.MONTH)]) + " " + month.get(Calendar.YEAR));
		llcalender.removeAllViews();
		LinearLayout row = newRow();
		for (int name : DAYS)
			addCell(row, getString(name), null);
		Calendar day = (Calendar) month.clone();
		// weeks start on Monday
		day.add(Calendar.DATE, -((day.get(Calendar.DAY_OF_WEEK) + 5) % 7));
		// 42 cells make six rows, enough for a 31-day month that starts on a Sunday: 6 leading
		// cells plus 31 days fill 37.
		for (int i = 0; i < 42; i++, day.add(Calendar.DATE, 1)) {
			if (i % 7 == 0)
				row = newRow();
			boolean inMonth = day.get(Calendar.MONTH) == month.get(Calendar.MONTH);
			View cell = addCell(row, inMonth ? String.valueOf(day.get(Calendar.DAY_OF_MONTH)) : "",
					inMonth ? (Calendar) day.clone() : null);
			// Year and day-of-year together identify a single day, so a selection in another month
			// or year is not highlighted in this grid.
			if (inMonth && day.get(Calendar.YEAR) == selected.get(Calendar.YEAR)
					&& day.get(Calendar.DAY_OF_YEAR) == selected.get(Calendar.DAY_OF_YEAR))
				cell.setBackgroundResource(R.color.gold);
		}
	}

	private LinearLayout newRow() {
		LinearLayout row = new LinearLayout(this);
		llcalender.addView(row);
		return row;
	}

	private View addCell(LinearLayout row, String text, Calendar day) {
		View cell = getLayoutInflater().inflate(R.layout.calendar_cell_view, row, false);
		TextView txtDay = (TextView) cell.findViewById(R.id.txtDay);
		txtDay.setText(text);
		if (day != null) {
			cell.setTag(day);
			cell.setOnClickListener(this);
		}
		row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return cell;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPrev:
			month.add(Calendar.MONTH, -1);
			showMonth();
			break;
		case R.id.btnNext:
			month.add(Calendar.MONTH, 1);
			showMonth();
			break;
		case R.id.btnValidate:
			setResult(RESULT_OK, new Intent(new SimpleDateFormat("yyyyMMdd", Locale.US)
					.format(selected.getTime())));
			finish();
			break;
		default:
			// Reached by the day cells, which carry a Calendar tag; header cells and padding cells
			// get no listener.
			selected = (Calendar) v.getTag();
			showMonth();
			break;
		}
	}
}
