/*
 * Named collection of Descriptor items with a path and a validity flag.
 */
package app.ui.contract;

import java.util.Collection;

public interface Profile {
    boolean isValid();

    Collection<Descriptor> getItems();

    String getName();

    String getPath();
}
