package app.tree;

import java.util.List;

/**
 * A labelled node with attributes, a value and child nodes.
 */

public interface TreeNode {
    public  String getLabel();
    /**
     * Several children can share one label, so every match comes back in a list.
     */
    public List<TreeNode> findChildren(String label);
    public void removeChild(String name);
    public String getAttribute(String attributeName);
    public TreeNode createChild(String nodeTag);
    public void addChild(TreeNode childNode);
    public String getValue();
}
