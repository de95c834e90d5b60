/*
 * Gives tests a shared setting. setUp starts BackOffice and makes every media source a clip of
 * 1000 ms that prepares with no delay. waitFor drives the main looper until a condition holds.
 */
package zenvenix.app.host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backoffice.BackOffice;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowMediaPlayer;

/** What a device and its network give the app here: the back-office stand-in and playable clips. */
public final class Host {

	public static void setUp() throws Exception {
		BackOffice.start();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** Runs the main looper until done holds, for at most ten seconds. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			// Each round advances the looper 50 ms and sleeps 20 ms of real time so other threads
			// can progress. If done is still false afterwards, the assert fails with "timed out".
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		assertTrue("timed out", done.getAsBoolean());
	}
}
