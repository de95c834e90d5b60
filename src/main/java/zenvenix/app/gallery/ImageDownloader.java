/*
 * Opens a URI through java.net.URL; the caller owns the returned stream and must close it.
 */
package zenvenix.app.gallery;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

/**
 * Opens the stream of an image URI.
 */
public class ImageDownloader {

	public InputStream getStream(URI imageUri) throws IOException {
		return imageUri.toURL().openStream();
	}
}
