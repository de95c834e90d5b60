/*
 * Holds the configuration passed to init until stop clears it to null; init can be called again
 * after stop.
 */
package zenvenix.app.gallery;

/**
 * The image loader of a screen: it keeps the configuration it is given until it is stopped.
 */
public class ImageLoader {
	private ImageLoaderConfiguration configuration;

	public void init(ImageLoaderConfiguration configuration) {
		this.configuration = configuration;
	}

	public void stop() {
		configuration = null;
	}
}
