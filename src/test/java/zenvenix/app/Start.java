/*
 * Launches the app the way a launcher does. It asks the package manager for the launch intent, so
 * the activity under test is whichever one the manifest marks as the launcher. Once imPub becomes
 * enabled, it prints the visible view tree as an indented outline.
 */
package zenvenix.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zenvenix.app.host.Host;

/** Starts the app as a launcher does and prints what its first screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Host.setUp();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("zenvenix.app");
		// If the package has no launch intent, launch is null and this line throws. asSubclass
		// throws if the named class is not an Activity.
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		View imPub = activity.findViewById(R.id.imPub);
		Host.waitFor(imPub::isEnabled);
		System.out.println("Started " + activity.getClass().getName());
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		String id = view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId());
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		// Only visible views are printed, but the children of hidden views are still visited. Each
		// level deeper adds two spaces of indent.
		if (view.getVisibility() == View.VISIBLE)
			System.out.println(indent + id + " " + view.getClass().getSimpleName() + text);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
