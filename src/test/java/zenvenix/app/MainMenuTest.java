/*
 * Checks the main menu. A click on each of ten entry views must start the matching activity, and
 * the back key must open an exit question that finishes the menu only after its positive button is
 * pressed. entries and screens are parallel arrays matched by index, so a new entry needs both
 * arrays changed in the same order.
 */
package zenvenix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import zenvenix.app.host.Host;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Before
	public void setUp() throws Exception {
		Host.setUp();
	}

	@Test
	public void eachEntryStartsItsScreenAndBackAsksBeforeExit() {
		ZenveNixMainMenu menu = Robolectric.buildActivity(ZenveNixMainMenu.class).setup().get();
		int[] entries = { R.id.bMentionLegales, R.id.lyAboutUs, R.id.lyProducts, R.id.lyTips,
				R.id.lyGallery, R.id.lyCalculator, R.id.lyReminder, R.id.lyQuote, R.id.lyAppointment,
				R.id.lyContact };
		Class<?>[] screens = { MentionLegales.class, AboutUs.class, Products.class, Tips.class,
				Gallery_tabs.class, CalculatorNatif.class, Reminder.class, Quote.class,
				Appointments.class, Contactsnatif.class };
		for (int i = 0; i < entries.length; i++) {
			menu.findViewById(entries[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass checks only the
			// start that its own click caused.
			assertEquals(screens[i].getName(),
					shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}

		assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Are you sure you want to exit?", shadowOf(exit).getMessage().toString());
		assertTrue(!menu.isFinishing());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The button's click handler reaches the dialog through a message on the main looper, so
		// the looper is idled before isFinishing can turn true.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isFinishing());
	}
}
