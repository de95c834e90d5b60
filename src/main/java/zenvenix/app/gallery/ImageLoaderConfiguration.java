/*
 * Settings object for ImageLoader; createDefault returns a new instance on every call.
 */
package zenvenix.app.gallery;

import android.content.Context;

public final class ImageLoaderConfiguration {

	public static ImageLoaderConfiguration createDefault(Context context) {
		return new ImageLoaderConfiguration();
	}
}
