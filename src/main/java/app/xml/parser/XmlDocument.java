/*
 * Holds the parsed tree's root, which is null until XmlParser sets it.
 */
package app.xml.parser;

import app.tree.TreeNode;

public class XmlDocument {

    public TreeNode root;

    public XmlDocument() {
        root = null;
    }
}
