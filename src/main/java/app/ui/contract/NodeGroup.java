/*
 * Serializable group of Node children that can be added one at a time.
 */
package app.ui.contract;

import java.io.Serializable;
import java.util.Collection;

public interface NodeGroup extends Serializable {
    Collection<Node> getChildren();

    void addChild(Node child);
}
