/*
 * Keyed, labelled group exposing a collection of Element items.
 */
package app.ui.contract;

import java.util.Collection;

public interface ItemGroup {
    String getKey();

    String getLabel();

    Collection<Element> getItems();
}
