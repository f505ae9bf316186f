/*
 * Keeps result nodes in insertion order in a live list returned by getChildren; addChild drops
 * null nodes.
 */
package app.fieldmap.impl;

import java.util.ArrayList;
import java.util.Collection;

import app.ui.contract.Node;
import app.ui.contract.NodeGroup;

public class ListGroup extends Object implements NodeGroup {
	public Collection<Node> items;

	public ListGroup() {
		this.items = new ArrayList<Node>();
	}

	@Override
	public Collection<Node> getChildren() {
		return items;
	}

	@Override
	public void addChild(Node container) {
		if (container == null) {
			return;
		}
		items.add(container);		
	}
}
