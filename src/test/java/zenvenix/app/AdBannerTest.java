/*
 * Robolectric tests of the ad banner on the main menu and in the image viewer. Each test waits
 * through Host.waitFor for the banner ImageView to become enabled, then checks whether a tap
 * starts an activity. The cases are a served image, no network at all, and an ad request that
 * cannot connect.
 */
package zenvenix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.ImageView;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zenvenix.app.gallery.NextImage;
import zenvenix.app.host.Host;

@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {

	@Before
	public void setUp() throws Exception {
		Host.setUp();
	}

	@Test
	public void bannerShowsTheServedImageAndOpensTheAdLink() throws Exception {
		ZenveNixMainMenu menu = Robolectric.buildActivity(ZenveNixMainMenu.class).setup().get();
		ImageView imPub = (ImageView) menu.findViewById(R.id.imPub);
		// Waits until the banner is enabled and shows a bitmap 320 pixels wide, so the click below
		// happens after the image is in place.
		Host.waitFor(() -> imPub.isEnabled() && imPub.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) imPub.getDrawable()).getBitmap().getWidth() == 320);

		imPub.performClick();
		Intent ad = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, ad.getAction());
		// trim accepts a served link that carries surrounding whitespace.
		assertEquals("http://www.shop.example/offer", ad.getData().toString().trim());
	}

	@Test
	public void withoutNetworkNothingIsFetchedAndTheBannerLeadsNowhere() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes ConnectionDetector report no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		ZenveNixMainMenu menu = Robolectric.buildActivity(ZenveNixMainMenu.class).setup().get();
		ImageView imPub = (ImageView) menu.findViewById(R.id.imPub);
		Host.waitFor(imPub::isEnabled);
		// doc stays null, so nothing was fetched.
		assertNull(menu.doc);
		imPub.performClick();
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void anUnreachableAdServerLeavesTheViewersBannerAsOffline() throws Exception {
		String proxyPort = System.getProperty("http.proxyPort");
		// The socket is closed when this block ends, so nothing is listening on the proxy port set
		// here.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try {
			// The viewer gets one empty image path so that it can start without a real image.
			Intent intent = new Intent().putExtra("com.android.bbox.galleryview.IMAGES", new String[] { "" });
			NextImage viewer = Robolectric.buildActivity(NextImage.class, intent).setup().get();
			ImageView imPub = (ImageView) viewer.findViewById(R.id.imPub);
			Host.waitFor(imPub::isEnabled);
			imPub.performClick();
			assertNull(shadowOf(viewer).getNextStartedActivity());
		} finally {
			System.setProperty("http.proxyPort", proxyPort);
		}
	}
}
