/*
 * Stores a name and value in public mutable fields and returns them as stored through the
 * NamedValue getters.
 */
package app.html.util;

import app.html.model.NamedValue;

public class NameValuePair implements NamedValue {

	public String name;
	public String value;

	public NameValuePair(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getValue() {
		return value;
	}

}
