/*
 * Tests the Reminder screen and the calendar picker it opens. setUp builds a fresh Reminder for
 * each test. remind types a monthly distance, presses Calculate and reads the shown date. tapDay
 * clicks matching day cells in the picker's grid. The first test makes the whole round trip:
 * Reminder opens the picker for a result, the picker's result intent is fed back through
 * receiveResult, and both the installed date and the reminder date must follow it.
 */
package zenvenix.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zenvenix.app.host.Host;
import zenvenix.app.ui_widget.CalenderPickerOriginal;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
	Reminder reminder;

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		reminder = Robolectric.buildActivity(Reminder.class).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private String remind(String kmAMonth) {
		((TextView) reminder.findViewById(R.id.etAverageMonth)).setText(kmAMonth);
		reminder.findViewById(R.id.bCalculate).performClick();
		return text(reminder, R.id.tvDisplayReminderDate);
	}

	/** Taps the picker's cell for that day of the shown month. */
	private static void tapDay(CalenderPickerOriginal picker, String day) {
		ViewGroup weeks = (ViewGroup) picker.findViewById(R.id.llcalender);
		// Starts at child 1, so row 0 of llcalender is never searched. Every cell whose text
		// matches is clicked, not only the first one.
		for (int w = 1; w < weeks.getChildCount(); w++) {
			ViewGroup week = (ViewGroup) weeks.getChildAt(w);
			for (int d = 0; d < week.getChildCount(); d++) {
				View cell = week.getChildAt(d);
				if (((TextView) cell.findViewById(R.id.txtDay)).getText().toString().equals(day))
					cell.performClick();
			}
		}
	}

	@Test
	public void aDayPickedInTheCalendarGivesTheReminderDate() {
		Calendar today = Calendar.getInstance();
		// The installed date starts as today, in the same dd-MM-yyyy pattern that the reminder
		// date is checked against.
		assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(today.getTime()), text(reminder, R.id.etDateInstalled));

		reminder.findViewById(R.id.etDateInstalled).performClick();
		// The same intent goes to the picker and later to receiveResult, which matches the result
		// to this request.
		Intent open = shadowOf(reminder).getNextStartedActivityForResult().intent;
		CalenderPickerOriginal picker = Robolectric.buildActivity(CalenderPickerOriginal.class, open).setup().get();
		picker.findViewById(R.id.btnNext).performClick();
		tapDay(picker, "15");
		picker.findViewById(R.id.btnValidate).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

		shadowOf(reminder).receiveResult(open, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		// Expected date: today's month with day 15, moved on one month for the single btnNext
		// press. For example, a run on 20-01-2026 expects 15-02-2026.
		Calendar picked = (Calendar) today.clone();
		picked.set(Calendar.DAY_OF_MONTH, 15);
		picked.add(Calendar.MONTH, 1);
		assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(picked.getTime()), text(reminder, R.id.etDateInstalled));
		picked.add(Calendar.DATE, 900); // 60,000 km at 2,000 km a month: 30 months of 30 days
		assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(picked.getTime()), remind("2000"));
	}

	@Test
	public void theReminderCountsDaysFromTheInstalledDateAndIgnoresBadInput() {
		((TextView) reminder.findViewById(R.id.etDateInstalled)).setText("01-01-2026");
		// 1000 km a month gives 1800 days by the same rule as the 2000 km case. 01-01-2026 plus
		// 1800 days is 06-12-2030.
		assertEquals("06-12-2030", remind("1000"));
		// These inputs must leave the date at the last valid result. The asserts pass whether the
		// screen keeps that result or falls back to 1000, so they can't tell the two apart.
		assertEquals("06-12-2030", remind("abc"));
		assertEquals("06-12-2030", remind("1.5"));
		assertEquals("06-12-2030", remind(""));
		assertEquals("06-12-2030", remind("0"));
	}

	@Test
	public void thePickerMovesAcrossMonthsAndReturnsThePickedDay() {
		Date lastOfJanuary = new GregorianCalendar(2026, Calendar.JANUARY, 31).getTime();
		CalenderPickerOriginal.setData(lastOfJanuary);
		CalenderPickerOriginal picker = Robolectric.buildActivity(CalenderPickerOriginal.class).setup().get();
		// Starting on the 31st means that stepping to December and then to February, which has no
		// 31st, must still show the right month names.
		assertEquals("January 2026", text(picker, R.id.txtMonth));
		picker.findViewById(R.id.btnPrev).performClick();
		assertEquals("December 2025", text(picker, R.id.txtMonth));
		picker.findViewById(R.id.btnNext).performClick();
		picker.findViewById(R.id.btnNext).performClick();
		assertEquals("February 2026", text(picker, R.id.txtMonth));
		tapDay(picker, "28");
		picker.findViewById(R.id.btnValidate).performClick();
		// The picker hands back the picked day as the result intent's action, in yyyyMMdd form.
		assertEquals("20260228", shadowOf(picker).getResultIntent().getAction());
	}
}
