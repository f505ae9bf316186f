/*
 * Keyed tree element holding a value, child elements, Store items, ItemGroups and
 * DefaultPreferences simple items; every add method takes a path plus the object.
 */
package app.ui.contract;

import java.util.Collection;

public interface Element {
    String getKey();

    String getValue();

    Collection<Element> getChildren();

    void setName(String value);

    void setValue(String value);

    void addItem(String path, Store value);

    void addGroup(String path, ItemGroup group);

    Collection<Store> getItems();

    Collection<ItemGroup> getGroups();

    void addChild(String path, Element value);

    Collection<DefaultPreferences> getSimpleItems();

    void addSimpleItem(String path, DefaultPreferences pref);
}
