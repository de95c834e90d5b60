/*
 * Turns a cache key into a file name; createDefault returns the hash-code generator.
 */
package zenvenix.app.gallery;

public abstract class FileNameGenerator {

	public abstract String generate(String key);

	public static FileNameGenerator createDefault() {
		return new HashCodeFileNameGenerator();
	}
}
