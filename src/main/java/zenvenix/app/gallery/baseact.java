/*
 * Base activity that gives each subclass its own ImageLoader, created together with the activity
 * and not yet initialized.
 */
package zenvenix.app.gallery;

import android.app.Activity;

/**
 * The activity that the image viewer extends; it holds the image loader.
 */
public class baseact extends Activity {
	protected ImageLoader imageLoader = new ImageLoader();
}
