/*
 * Decodes the image at a URI into a Bitmap shrunk toward a target size. It opens the downloader's
 * stream twice: the first pass reads only the bounds to choose inSampleSize, and the second
 * decodes the pixels with that sample size. Each stream is closed in a finally block. The view's
 * scale type decides whether the result must still cover the target (crop-like types) or come
 * close to fitting inside it (CENTER_INSIDE and FIT_*). ImageScaleType picks either an integer
 * ratio or a power of two.
 */
package zenvenix.app.gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView.ScaleType;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

class ImageDecoder {

	private final URI imageUri;
	private final ImageDownloader imageDownloader;

	ImageDecoder(URI imageUri, ImageDownloader imageDownloader) {
		this.imageUri = imageUri;
		this.imageDownloader = imageDownloader;
	}

	/**
	 * With no view scale type given, the fit-inside rules of CENTER_INSIDE apply.
	 */
	public Bitmap decode(ImageSize targetSize, ImageScaleType scaleType) throws IOException {
		return decode(targetSize, scaleType, ScaleType.CENTER_INSIDE);
	}

	public Bitmap decode(ImageSize targetSize, ImageScaleType scaleType, ScaleType viewScaleType) throws IOException {
		BitmapFactory.Options o = getBitmapOptionsForImageDecoding(targetSize, scaleType, viewScaleType);

		// A fresh stream is needed because the bounds pass consumed and closed the first one.
		InputStream is = imageDownloader.getStream(imageUri);
		try {
			// decodeStream returns null if the data can't be decoded.
			return BitmapFactory.decodeStream(is, null, o);
		} finally {
			is.close();
		}
	}

	private BitmapFactory.Options getBitmapOptionsForImageDecoding(ImageSize targetSize, ImageScaleType scaleType,
			ScaleType viewScaleType) throws IOException {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inSampleSize = computeImageScale(targetSize, scaleType, viewScaleType);
		return o;
	}

	private int computeImageScale(ImageSize targetSize, ImageScaleType scaleType, ScaleType viewScaleType)
			throws IOException {
		final int targetWidth = targetSize.getWidth();
		final int targetHeight = targetSize.getHeight();

		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Fills in only outWidth and outHeight, with no pixel memory allocated.
		options.inJustDecodeBounds = true;
		InputStream is = imageDownloader.getStream(imageUri);
		try {
			BitmapFactory.decodeStream(is, null, options);
		} finally {
			is.close();
		}

		int scale = 1;
		int width_tmp = options.outWidth;
		int height_tmp = options.outHeight;

		// Integer ratios, e.g. 1000x400 against a 300x300 target give widthScale 3 and heightScale
		// 1; a zero target dimension would throw ArithmeticException.
		int widthScale = options.outWidth / targetWidth;
		int heightScale = options.outHeight / targetHeight;

		switch (viewScaleType) {
		// Covers every view scale type not listed below, e.g. CENTER_CROP, so the result must stay
		// at least the target size in both dimensions.
		default:
			switch (scaleType) {
			case EXACT:
				// The smaller ratio keeps both sides at or above the target: 1000x400 gives 1, so
				// the image stays full size.
				scale = Math.min(widthScale, heightScale);
				break;
			case POWER_OF_2:
			default:
				while (true) {
					// Halves only while both halves stay at or above the target: for 1000x400 the
					// first check finds 200 < 300, so the scale stays 1.
					if (width_tmp / 2 < targetWidth || height_tmp / 2 < targetHeight) {
						break;
					}
					width_tmp /= 2;
					height_tmp /= 2;
					scale *= 2;
				}
				break;
			}
			break;
		case CENTER_INSIDE:
		case FIT_END:
		case FIT_START:
		case FIT_XY:
			switch (scaleType) {
			case EXACT:
				// The larger ratio makes the bigger side roughly fit: 1000x400 gives 3, about
				// 333x133.
				scale = Math.max(widthScale, heightScale);
				break;
			case POWER_OF_2:
			default:
				while (true) {
					// Halves until both halves are below the target: 1000x400 becomes 500x200 with
					// scale 2, then 250 and 100 are both below 300, so the loop stops.
					if (width_tmp / 2 < targetWidth && height_tmp / 2 < targetHeight) {
						break;
					}
					width_tmp /= 2;
					height_tmp /= 2;
					scale *= 2;
				}
				break;
			}
			break;
		}

		// Ratios are 0 when the image is smaller than the target (200/300), and 1 is the smallest
		// valid sample size.
		return scale < 1 ? 1 : scale;
	}
}
