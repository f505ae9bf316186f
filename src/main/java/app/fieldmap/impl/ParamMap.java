/*
 * Wraps a string HashMap with an optional root tag and name; put replaces an existing key, and
 * getMap exposes the same live map.
 */
package app.fieldmap.impl;

import java.util.HashMap;
import java.util.Map;

public class ParamMap extends Object {

	public String rootTag;
	public String rootName;
	public Map<String, String> map;

	public ParamMap() {
		map = new HashMap<String, String>();
		this.rootTag = null;
		this.rootName = null;
	}

	public Map getMap() {
		return map;
	}

	public void put(String key, String value) {
		map.put(key, value);
	}

	@Override
	public String toString() {
		return map.toString();
	}
}
