/*
 * Static view helper for the gallery: it animates an ImageView from fully transparent to opaque.
 */
package zenvenix.app.gallery;

import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import zenvenix.app.Constant;

public class Utils {

	/** Fades the view in over Constant.FADE_IN_DURATION ms. */
	public static void fadeInImageView(ImageView imageView) {
		AlphaAnimation fadeImage = new AlphaAnimation(0, 1);
		fadeImage.setDuration(Constant.FADE_IN_DURATION);
		imageView.startAnimation(fadeImage);
	}
}
