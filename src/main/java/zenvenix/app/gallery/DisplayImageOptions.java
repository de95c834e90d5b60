/*
 * Immutable image display settings made through the nested Builder. Its setters are chained, and
 * build copies their values into final fields, so later Builder changes do not alter an instance
 * that is already built.
 */
package zenvenix.app.gallery;

/**
 * How an image is shown: the image for an empty URI, disc caching and the scale type.
 */
public final class DisplayImageOptions {
	/**
	 * Zero when showImageForEmptyUri is never called.
	 */
	final int imageForEmptyUri;
	final boolean cacheOnDisc;
	final ImageScaleType imageScaleType;

	private DisplayImageOptions(Builder builder) {
		imageForEmptyUri = builder.imageForEmptyUri;
		cacheOnDisc = builder.cacheOnDisc;
		imageScaleType = builder.imageScaleType;
	}

	public static class Builder {
		private int imageForEmptyUri;
		private boolean cacheOnDisc;
		/**
		 * POWER_OF_2 unless imageScaleType is called; passing null stores null.
		 */
		private ImageScaleType imageScaleType = ImageScaleType.POWER_OF_2;

		public Builder showImageForEmptyUri(int imageRes) {
			imageForEmptyUri = imageRes;
			return this;
		}

		public Builder cacheOnDisc() {
			cacheOnDisc = true;
			return this;
		}

		public Builder imageScaleType(ImageScaleType imageScaleType) {
			this.imageScaleType = imageScaleType;
			return this;
		}

		public DisplayImageOptions build() {
			return new DisplayImageOptions(this);
		}
	}
}
