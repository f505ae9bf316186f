/*
 * Mutable XML element: a name, an attribute map, one text value, and children grouped by label
 * into lists kept in insertion order. XmlParser fills it through its fields and addChild.
 */
package app.xml.parser;

import app.tree.TreeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XmlElement implements TreeNode {

    public String name;
    public Map<String, String> attributes = new HashMap<String, String>();
    public String text;
    public Map<String, List<TreeNode>> children = new HashMap<String, List<TreeNode>>();

    @Override
    public String getLabel() {
        return name;
    }

    @Override
    public List<TreeNode> findChildren(String key) {
        // Returns the stored list itself, so changing it changes the element; a missing key gets a
        // new empty list that is not stored.
        if (children.containsKey(key)) {
            return children.get(key);
        } else {
            return new ArrayList<TreeNode>();
        }
    }

    @Override
    public void addChild(TreeNode child) {
        if (children.containsKey(child.getLabel())) {
            children.get(child.getLabel()).add(child);
        } else {
            ArrayList<TreeNode> childList = new ArrayList<>();
            childList.add(child);
            children.put(child.getLabel(), childList);
        }
    }

    @Override
    public TreeNode createChild(String key) {
        // Returns the first child stored under key, or null; it never adds a child.
        if (children.containsKey(key)) {
            return children.get(key).get(0);
        }
        return null;
    }

    @Override
    public void removeChild(String value) {
        // Overwrites the text, so only the last value set is kept.
        this.text = value;
    }

    @Override
    public String getAttribute(String key) {
        if (!attributes.containsKey(key)) {
            return null;
        }
        return attributes.get(key);
    }

    @Override
    public String getValue() {
        return text;
    }
}
