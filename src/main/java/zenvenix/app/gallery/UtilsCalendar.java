/*
 * Static helpers that turn day values into Calendar data: setDate stores a Date in a view's tag,
 * and IntegerToCalendar parses a yyyyMMdd integer.
 */
package zenvenix.app.gallery;

import android.widget.TextView;

import java.util.Calendar;

public class UtilsCalendar {

	/** Keeps the day as a java.util.Date in the view's tag. */
	public static void setDate(TextView view, int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month, day);
		view.setTag(cal.getTime());
	}

	/** The day written as yyyyMMdd. */
	public static Calendar IntegerToCalendar(int date) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		// The middle digits are a 1-based month, while Calendar counts months from 0: a value
		// ending in 0115 gives month index 0 and day 15.
		cal.set(date / 10000, date / 100 % 100 - 1, date % 100);
		return cal;
	}
}
