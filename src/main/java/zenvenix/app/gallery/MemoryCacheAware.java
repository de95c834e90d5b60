/*
 * Memory cache contract with put, lookup, removal, key listing and clearing.
 */
package zenvenix.app.gallery;

import java.util.Collection;

public interface MemoryCacheAware<K, V> {
	
	boolean put(K key, V value);
	V get(K key);
	void remove(K key);
	Collection<K> keys();
	void clear();
}
