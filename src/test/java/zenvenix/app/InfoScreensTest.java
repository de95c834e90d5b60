/*
 * Robolectric tests of the information screens reached from ZenveNixMainMenu. open taps a menu
 * entry, checks the target of the started intent and builds that screen from it, so every screen
 * starts the way the menu would start it. The tests cover the language taken from the default
 * Locale, the offline notice, WebView back navigation, the legal notice and quote note flows, and
 * call, dial and mail intents. The default Locale is shared by the whole process, which is why the
 * After method resets it after every test.
 */
package zenvenix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zenvenix.app.host.Host;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
	ZenveNixMainMenu menu;

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		menu = Robolectric.buildActivity(ZenveNixMainMenu.class).setup().get();
	}

	@After
	public void english() {
		// Without this reset, a test that switches to French would pass that Locale on to the next
		// test.
		Locale.setDefault(Locale.US);
	}

	/** Taps the menu entry and starts the screen it asks for. */
	private <T extends Activity> T open(int entry, Class<T> screen) {
		menu.findViewById(entry).performClick();
		// getNextStartedActivity removes the intent from the queue, so each tap is checked exactly
		// once.
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static void offline() {
		// A null active network is what ConnectionDetector reads as offline.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	private static WebView web(Activity screen, int id) {
		return (WebView) screen.findViewById(id);
	}

	private static Intent tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void aboutUsInEnglishWithItsLinks() {
		AboutUs about = open(R.id.lyAboutUs, AboutUs.class);
		assertTrue(((TextView) about.findViewById(R.id.txText)).getText().toString().contains("specializes in the importation"));
		Intent map = tap(about, R.id.ibItineraire);
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		// Directions open as an ACTION_VIEW intent on a maps URL that puts the destination in
		// daddr.
		assertTrue(map.getDataString().startsWith("https://maps.google.com/maps?f=d&daddr="));
		assertEquals("http://www.devstudio.example", tap(about, R.id.bDevelop).getDataString());
		about.findViewById(R.id.bRetour).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void aboutUsInFrenchOutsideEnglish() {
		// Set before open, because the screen picks its text while it is being created.
		Locale.setDefault(Locale.FRENCH);
		AboutUs about = open(R.id.lyAboutUs, AboutUs.class);
		assertTrue(((TextView) about.findViewById(R.id.txText)).getText().toString().contains("l'importation"));
	}

	@Test
	public void legalNoticeHidesTheMenuButtonUntilClosed() {
		MentionLegales legal = open(R.id.bMentionLegales, MentionLegales.class);
		View menuButton = menu.findViewById(R.id.bMentionLegales);
		// The menu's own button stays hidden while the legal screen is open and reappears when
		// that screen closes, so the two activities share the state of that view.
		assertEquals(View.GONE, menuButton.getVisibility());
		// The legal text is loaded with loadDataWithBaseURL, not from a URL.
		assertTrue(shadowOf(web(legal, R.id.wvMentionLegales)).getLastLoadDataWithBaseURL().data.contains("General Disclaimer"));
		legal.findViewById(R.id.bMentionLegales).performClick();
		assertTrue(legal.isFinishing());
		assertEquals(View.VISIBLE, menuButton.getVisibility());
	}

	@Test
	public void productsLoadTheCatalogueDialTelLinksAndWalkBackThroughPages() {
		Products products = open(R.id.lyProducts, Products.class);
		WebView catalogue = web(products, R.id.wvCatalogue);
		String first = "http://test.backoffice.example/zenvenix_bo/mix/list_vehicule_en.php?lang=en";
		assertEquals(first, shadowOf(catalogue).getLastLoadedUrl());

		// Returning true tells the WebView that the app handled the tel: link itself, here by
		// starting ACTION_DIAL.
		assertTrue(shadowOf(catalogue).getWebViewClient().shouldOverrideUrlLoading(catalogue, "tel:55550101"));
		Intent dial = shadowOf(products).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:55550101", dial.getDataString());

		// An http link loads in the same WebView instead of leaving the app.
		shadowOf(catalogue).getWebViewClient().shouldOverrideUrlLoading(catalogue, "http://test.backoffice.example/tyre.php");
		assertEquals("http://test.backoffice.example/tyre.php", shadowOf(catalogue).getLastLoadedUrl());
		shadowOf(catalogue).setCanGoBack(true);
		// While the page can go back, the back key steps back one page, returns true and leaves
		// the screen open.
		assertTrue(products.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(catalogue).getGoBackInvocations());
		assertFalse(products.isFinishing());
		shadowOf(catalogue).setCanGoBack(false);
		// With no page history left, bRetour finishes the screen.
		products.findViewById(R.id.bRetour).performClick();
		assertTrue(products.isFinishing());
	}

	@Test
	public void pagesFollowTheLanguage() {
		Locale.setDefault(Locale.FRENCH);
		assertTrue(shadowOf(web(open(R.id.lyProducts, Products.class), R.id.wvCatalogue)).getLastLoadedUrl().endsWith("?lang=fr"));
		// Only the lang parameter follows the Locale; the page path stays the same in both
		// languages.
		assertEquals("http://backend.example/bo/mix/list-tip-en.php?lang=fr",
				shadowOf(web(open(R.id.lyTips, Tips.class), R.id.wvTips)).getLastLoadedUrl());
		assertEquals("http://test.devstudio.example/shop_bo/mix/estimates.php?lang=fr",
				shadowOf(web(open(R.id.lyAppointment, Appointments.class), R.id.wvAppointments)).getLastLoadedUrl());
		assertEquals("http://test.backoffice.example/zenvenix_bo/mix/feedbacks.php?lang=fr",
				shadowOf(web(open(R.id.lyQuote, Quote.class), R.id.wvQuote)).getLastLoadedUrl());
	}

	@Test
	public void withoutNetworkEachPageSaysSo() {
		offline();
		// VideoTab is built directly because it is one of the gallery tabs, not a menu entry.
		Activity[] screens = { open(R.id.lyProducts, Products.class), open(R.id.lyTips, Tips.class),
				open(R.id.lyAppointment, Appointments.class), open(R.id.lyQuote, Quote.class),
				Robolectric.buildActivity(VideoTab.class).setup().get() };
		int[] pages = { R.id.wvCatalogue, R.id.wvTips, R.id.wvAppointments, R.id.wvQuote, R.id.wv_Video };
		for (int i = 0; i < pages.length; i++) {
			// Offline, no URL is loaded, and the page holds only the inline notice.
			assertNull(shadowOf(web(screens[i], pages[i])).getLastLoadedUrl());
			assertTrue(shadowOf(web(screens[i], pages[i])).getLastLoadData().data.contains("You need to have acces to the internet"));
		}
	}

	@Test
	public void tipsAndAppointmentsWalkBackThroughTheirPagesThenClose() {
		Activity[] screens = { open(R.id.lyTips, Tips.class), open(R.id.lyAppointment, Appointments.class) };
		int[] pages = { R.id.wvTips, R.id.wvAppointments };
		String[] urls = { "http://backend.example/bo/mix/list-tip-en.php?lang=en",
				"http://test.devstudio.example/shop_bo/mix/estimates.php?lang=en" };
		for (int i = 0; i < pages.length; i++) {
			WebView page = web(screens[i], pages[i]);
			assertEquals(urls[i], shadowOf(page).getLastLoadedUrl());
			shadowOf(page).setCanGoBack(true);
			assertTrue(screens[i].onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
			// While history remains, bRetour acts like the back key: each goes back one page,
			// which gives two goBack calls and no finish.
			screens[i].findViewById(R.id.bRetour).performClick();
			assertEquals(2, shadowOf(page).getGoBackInvocations());
			assertFalse(screens[i].isFinishing());
			shadowOf(page).setCanGoBack(false);
			screens[i].findViewById(R.id.bRetour).performClick();
			assertTrue(screens[i].isFinishing());
		}
	}

	@Test
	public void quoteOpensItsNoteWhichShowsTheNoteButtonAgainOnClosing() {
		Quote quote = open(R.id.lyQuote, Quote.class);
		assertEquals("http://test.backoffice.example/zenvenix_bo/mix/feedbacks.php?lang=en",
				shadowOf(web(quote, R.id.wvQuote)).getLastLoadedUrl());
		Intent opened = tap(quote, R.id.bNote);
		assertEquals(Note.class.getName(), opened.getComponent().getClassName());
		// Opening the note hides the quote's bNote button until the note screen closes.
		assertEquals(View.GONE, quote.findViewById(R.id.bNote).getVisibility());
		Note note = Robolectric.buildActivity(Note.class, opened).setup().get();
		// The note text is local HTML passed through loadDataWithBaseURL.
		assertTrue(shadowOf(web(note, R.id.wvNote)).getLastLoadDataWithBaseURL().data.contains("Product Notes"));
		note.findViewById(R.id.bRetour).performClick();
		assertTrue(note.isFinishing());
		assertEquals(View.VISIBLE, quote.findViewById(R.id.bNote).getVisibility());
		quote.findViewById(R.id.bRetour).performClick();
		assertTrue(quote.isFinishing());
	}

	@Test
	public void contactsCallAndMailEachPerson() {
		Contactsnatif contacts = open(R.id.lyContact, Contactsnatif.class);
		assertEquals("Adrien", ((TextView) contacts.findViewById(R.id.tvAName)).getText().toString());
		int[] calls = { R.id.bAMobile, R.id.bCMobile, R.id.bDMobile, R.id.bLMobile };
		String[] numbers = { "tel:55550101", "tel:55550102", "tel:55550103", "tel:55550104" };
		int[] mails = { R.id.bAEmail, R.id.bCEmail, R.id.bDEmail, R.id.bLEmail };
		// The last two people share one sales address.
		String[] addresses = { "agent@shop.example", "marketing@shop.example", "sales@shop.example", "sales@shop.example" };
		for (int i = 0; i < calls.length; i++) {
			Intent call = tap(contacts, calls[i]);
			// Calls use ACTION_CALL, which places the call directly, unlike the catalogue's tel:
			// links, which only open the dialer.
			assertEquals(Intent.ACTION_CALL, call.getAction());
			assertEquals(numbers[i], call.getDataString());
			Intent mail = tap(contacts, mails[i]);
			assertEquals(Intent.ACTION_SEND, mail.getAction());
			assertEquals(addresses[i], mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
			// With no matching mail app installed, the send intent names no target component.
			assertNull(mail.getComponent());
		}
	}

	@Test
	public void mailGoesToAGmailAppWhenOneIsInstalled() {
		ComponentName gmail = new ComponentName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
		// Registers an activity under this component name with an ACTION_SEND filter for
		// text/plain in the default category, so an installed app matches the mail intent.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(gmail);
		IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
		send.addCategory(Intent.CATEGORY_DEFAULT);
		try {
			send.addDataType("text/plain");
		} catch (IntentFilter.MalformedMimeTypeException e) {
			throw new AssertionError(e);
		}
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(gmail, send);
		Contactsnatif contacts = open(R.id.lyContact, Contactsnatif.class);
		// Once such an app exists, the mail intent names that component explicitly.
		assertEquals(gmail, tap(contacts, R.id.bAEmail).getComponent());
	}
}
