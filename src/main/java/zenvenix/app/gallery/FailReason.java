/*
 * Causes passed to ImageLoadingListener.onLoadingFailed when an image load fails.
 */
package zenvenix.app.gallery;

public enum FailReason {

	IO_ERROR,

	OUT_OF_MEMORY,

	UNKNOWN

}
