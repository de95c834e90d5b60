/*
 * Disk cache contract that maps string keys to files and can be cleared.
 */
package zenvenix.app.gallery;

import java.io.File;

public interface DiscCacheAware {

	File get(String key);
	void put(String key, File file);
	void clear();
	
}
