/*
 * Holds one array mapping: a label that the parsers use as the source array's path, a key under
 * which the result list is stored, and the element mappings applied to each array entry, returned
 * as the live list.
 */
package app.fieldmap.impl;

import java.util.ArrayList;
import java.util.Collection;

import app.ui.contract.Element;
import app.ui.contract.ItemGroup;

public class ArraySpecImpl extends Object implements ItemGroup {
	public String name;
	public String key;
	public Collection<Element> elements;

	public ArraySpecImpl() {
		this.name = null;
		this.key = null;
		this.elements = new ArrayList<Element>();
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public String	getLabel() {
		return name;
	}

	@Override
	public Collection<Element>	getItems() {
		return elements;
	}

	public void addElement(Element elemMap) {
		elements.add(elemMap);
	}
}
