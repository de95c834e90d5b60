/*
 * Names a file by the decimal hashCode of its key, which may carry a leading minus sign.
 */
package zenvenix.app.gallery;

public class HashCodeFileNameGenerator extends FileNameGenerator {

	@Override
	public String generate(String key) {
		return String.valueOf(key.hashCode());
	}

}
