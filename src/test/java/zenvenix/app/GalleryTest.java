/*
 * Walks the gallery's four tabs under Robolectric. tab switches to a tab, idles the main looper
 * and returns the hosted child activity. The shared helper follows a feed from its post list
 * through the image grid to the intent for the full-screen viewer. Later tests start that intent
 * to check the viewer, and the last test follows MediaPlayer states through the tones tab and the
 * destruction of the gallery.
 */
package zenvenix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import zenvenix.app.gallery.NextImage;
import zenvenix.app.host.Host;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
	ActivityController<Gallery_tabs> controller;
	Gallery_tabs gallery;

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		controller = Robolectric.buildActivity(Gallery_tabs.class).setup();
		gallery = controller.get();
	}

	private Activity tab(int index) {
		// As the tests below use them, index 0 is the photos feed, 1 the videos page, 2 the images
		// feed and 3 the tones list.
		gallery.tabHost.setCurrentTab(index);
		shadowOf(Looper.getMainLooper()).idle();
		return gallery.getLocalActivityManager().getCurrentActivity();
	}

	private static boolean showsBitmap(View view) {
		return ((ImageView) view).getDrawable() instanceof BitmapDrawable;
	}

	/** Checks the feed's posts, opens the second, checks its grid and taps its last image; gives the viewer's intent. */
	private Intent openLastImageOfSecondPost(Activity feed, String first, String second, int images) throws Exception {
		ListView list = (ListView) feed.findViewById(R.id.lvPhotos);
		// Two rows mean that both posts of the feed have been read and laid out.
		Host.waitFor(() -> list.getChildCount() == 2);
		// the channel's own title, read before the first item, is not the first post's
		assertEquals(first, ((TextView) list.getChildAt(0).findViewById(R.id.txName)).getText().toString());
		View row = list.getChildAt(1);
		assertEquals(second, ((TextView) row.findViewById(R.id.txName)).getText().toString());
		// The thumbnail arrives later than the row; a BitmapDrawable shows that it has loaded.
		Host.waitFor(() -> showsBitmap(row.findViewById(R.id.smartImage)));

		row.performClick();
		// Opening a post hides the list and shows the grid container rlMatch within the same
		// activity.
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, feed.findViewById(R.id.rlMatch).getVisibility());
		GridView grid = (GridView) feed.findViewById(R.id.gridview);
		Host.waitFor(() -> grid.getChildCount() == images && showsBitmap(grid.getChildAt(images - 1)));
		// The position and the id are both images − 1, the last cell, and the viewer intent
		// carries that index as IMAGE_POSITION.
		grid.performItemClick(grid.getChildAt(images - 1), images - 1, images - 1);
		return shadowOf(feed).getNextStartedActivity();
	}

	@Test
	public void fourTabsAndPhotosGoFromFeedToGridToViewer() throws Exception {
		assertEquals(4, gallery.tabHost.getTabWidget().getChildCount());
		Activity photos = tab(0);
		Intent viewer = openLastImageOfSecondPost(photos, "Showroom", "Workshop", 3);
		assertEquals(NextImage.class.getName(), viewer.getComponent().getClassName());
		// The last of three images has index 2; IMAGES holds every image of the post in order.
		assertEquals(2, viewer.getIntExtra("com.android.bbox.galleryview.IMAGE_POSITION", -1));
		assertTrue(viewer.getStringArrayExtra("com.android.bbox.galleryview.IMAGES")[2]
				.endsWith("/data/photos/Workshop/3.png"));

		// the back button first closes the grid, then the gallery
		gallery.findViewById(R.id.bRetour).performClick();
		assertEquals(View.VISIBLE, photos.findViewById(R.id.lvPhotos).getVisibility());
		assertFalse(gallery.isFinishing());
		gallery.findViewById(R.id.bRetour).performClick();
		assertTrue(gallery.isFinishing());
	}

	@Test
	public void imagesTabShowsTheWallpapersFeed() throws Exception {
		Intent viewer = openLastImageOfSecondPost(tab(2), "Hankook", "Vredestein", 1);
		assertEquals(NextImage.class.getName(), viewer.getComponent().getClassName());
		assertTrue(viewer.getStringArrayExtra("com.android.bbox.galleryview.IMAGES")[0]
				.endsWith("/data/wallpapers/Vredestein/1.png"));
	}

	@Test
	public void viewerPagesFromTheChosenImageAndCloses() throws Exception {
		Intent intent = openLastImageOfSecondPost(tab(0), "Showroom", "Workshop", 3);
		NextImage viewer = Robolectric.buildActivity(NextImage.class, intent).setup().get();
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
		// The pager opens on the image tapped in the grid, not on the first image.
		assertEquals(2, pager.getCurrentItem());
		// Only the pager's first child is checked for a loaded bitmap.
		Host.waitFor(() -> pager.getChildCount() > 0 && showsBitmap(pager.getChildAt(0).findViewById(R.id.im_pager)));
		viewer.findViewById(R.id.bRetour).performClick();
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void videosTabLoadsTheVideosPage() {
		WebView page = (WebView) tab(1).findViewById(R.id.wv_Video);
		// Only the path and the presence of a lang parameter are checked, so either language
		// passes.
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("/mix/videos.php?lang="));
	}

	@Test
	public void aToneRowPlaysItsClipAndASecondTapStopsIt() {
		Tones tones = (Tones) tab(3);
		ListView list = (ListView) tones.findViewById(R.id.split);
		assertEquals(5, list.getCount());
		assertEquals("Hankook", ((TextView) list.getChildAt(0).findViewById(R.id.single_text)).getText().toString());
		list.performItemClick(list.getChildAt(0), 0, 0);
		// A tap on a stopped row starts its clip, and a second tap on the same row stops it.
		assertTrue(tones.mpPlayer.isPlaying());
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertFalse(tones.mpPlayer.isPlaying());

		// another row's clip replaces the player, and leaving the gallery frees the last ones
		MediaPlayer first = tones.mpPlayer;
		list.performItemClick(list.getChildAt(4), 4, 4);
		assertTrue(tones.mpPlayer.isPlaying());
		// END means the first player was released when the other row's clip took its place.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(tones.mpPlayer).getState());
		// Reading mpPlayer through the ListActivity type checks the field as that class declares
		// it, because Java resolves fields by static type; both must reach END on destroy.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(((ListActivity) tones).mpPlayer).getState());
	}
}
