/*
 * Chooses how ImageDecoder picks its sample size: halving by powers of two, or the exact integer
 * ratio.
 */
package zenvenix.app.gallery;

public enum ImageScaleType {

	POWER_OF_2,

	EXACT

}
