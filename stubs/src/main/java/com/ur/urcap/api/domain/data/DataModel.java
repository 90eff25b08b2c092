// Stand-in for PolyScope's URCap API (PolyScope is not served by any registry): only the members this URCap calls.
package com.ur.urcap.api.domain.data;

/**
 * Key-value store of a node. get returns the stored value in the type of the default, or the
 * default when there is none or it does not convert.
 */
public interface DataModel {
	void set(String key, String value);

	void set(String key, int value);

	void set(String key, double value);

	void set(String key, boolean value);

	String get(String key, String defaultValue);

	int get(String key, int defaultValue);

	double get(String key, double defaultValue);

	boolean get(String key, boolean defaultValue);
}
