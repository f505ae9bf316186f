/*
 * Pairs a group name, null until set, with an initially empty list of named values.
 */
package app.fieldmap.impl;

import java.util.ArrayList;
import java.util.List;

import app.html.model.NamedValue;

public class ParamGroup extends Object {
    public String name;
    public List<NamedValue> entries;

    public ParamGroup() {
        entries = new ArrayList<NamedValue>();
    }
}
