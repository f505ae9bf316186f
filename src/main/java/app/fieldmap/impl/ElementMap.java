/*
 * Describes one object mapping in a response field map: tag is the source path the parsers look
 * up, and name is the key the result is stored under. Four hash maps hold its scalar fields,
 * attribute-style simple items, nested object mappings and array mappings, each filled by an add
 * method and read back by a getter.
 */
package app.fieldmap.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import app.ui.contract.DefaultPreferences;
import app.ui.contract.Element;
import app.ui.contract.ItemGroup;
import app.ui.contract.Store;

public class ElementMap extends Object implements Element {
	public String tag;
	public String name;
	public Map<String, DefaultPreferences> groupMap;
	public Map<String, Store> fieldMap;
	public Map<String, Element> elementMap;
	public Map<String, ItemGroup> arrayMap;

	public ElementMap() {
		this.tag = null;
		this.name = null;
		this.groupMap =  new HashMap<String, DefaultPreferences>();
		this.fieldMap = new HashMap<String, Store>();
		this.elementMap = new HashMap<String, Element>();
		this.arrayMap = new HashMap<String, ItemGroup>();
	}

	@Override
	public String	getKey() {
		return this.name;
	}

	@Override
	public String	getValue() {
		return this.tag;
	}

	/**
	 * Each getter returns a new list of the map's values, but its order follows HashMap iteration,
	 * not insertion, and the parsers process fields in that order.
	 */
	@Override
	public Collection<Element>	getChildren() {
		return new ArrayList(elementMap.values());
	}

	@Override
	public void	setName(String val) {
		this.name = val;
	}

	@Override
	public void	setValue(String val) {
		this.tag = val;
	}

	@Override
	public void	addItem(String key, Store value) {
		// Null keys are ignored and a repeated key replaces the earlier entry; the other add
		// methods keep the same rule.
		if (key == null) {
			return;
		}
		fieldMap.put(key, value);
	}

	@Override
	public void	addGroup(String key, ItemGroup value) {
		if (key == null) {
			return;
		}
		arrayMap.put(key, value);
	}

	@Override
	public Collection<Store> getItems() {
		return new ArrayList(fieldMap.values());
	}

	@Override
	public Collection<ItemGroup>	getGroups() {
		return new ArrayList(arrayMap.values());
	}

	@Override
	public void	addChild(String key, Element val) {
		if (key == null) {
			return;
		}
		elementMap.put(key, val);		
	}

	@Override
	public Collection<DefaultPreferences> getSimpleItems() {
		return new ArrayList(groupMap.values());
	}

	@Override
	public void	addSimpleItem(String key, DefaultPreferences item) {
		if (key == null) {
			return;
		}
		groupMap.put(key, item);
	}
}
