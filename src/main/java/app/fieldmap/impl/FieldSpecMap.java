/*
 * Holds field mappings keyed by name in a HashMap that starts empty.
 */
package app.fieldmap.impl;

import java.util.HashMap;
import java.util.Map;

import app.ui.contract.Store;

public class FieldSpecMap extends Object {
	public Map<String, Store> fieldSpecs;

	public FieldSpecMap() {
		this.fieldSpecs = new HashMap<String, Store>();
	}
}
