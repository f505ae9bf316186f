/*
 * One parsed attribute as a KeyValue; XmlParser collects these per start tag and copies them into
 * the element's attribute map.
 */
package app.xml.parser;

import app.tree.KeyValue;

public class XmlAttribute implements KeyValue {

    public String name;
    public String value;

    public XmlAttribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getKey() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

}
