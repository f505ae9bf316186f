/*
 * Adds nothing to FieldEntry; it only types entries as usable simple items.
 */
package app.fieldmap.impl;

import app.ui.contract.DefaultPreferences;

public class GroupSpecImpl extends FieldEntry implements DefaultPreferences {
	public GroupSpecImpl() {
		super();
	}
}
