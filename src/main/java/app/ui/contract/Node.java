/*
 * Serializable tree node holding string attributes, single child nodes and NodeGroup collections,
 * each kept under a string key.
 */
package app.ui.contract;

import java.io.Serializable;
import java.util.Map;

public interface Node extends Serializable {
    void putChild(String key, Node value);

    void setAttribute(String key, String value);

    String getAttribute(String key);

    NodeGroup getGroup(String key);

    Node getChild(String key);

    Map<String, String> getAttributes();

    void putGroup(String key, NodeGroup value);
}
