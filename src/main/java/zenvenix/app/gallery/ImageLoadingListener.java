/*
 * Callbacks for an image load: a start, and then the outcome, which is failure with a FailReason,
 * completion with the bitmap, or cancellation.
 */
package zenvenix.app.gallery;

import android.graphics.Bitmap;

public interface ImageLoadingListener {

	/** Is called when image loading task was started */
	void onLoadingStarted();
	/** Is called when loading task has been failed */
	void onLoadingFailed(FailReason failReason);
	/** Is called when image is loaded */
	void onLoadingComplete(Bitmap loadedBitmap);
	/** Is called when loading task have been cancelled */
	void onLoadingCancelled();
}
