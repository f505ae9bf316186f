/*
 * Holds one parsed result level: string attributes, nested result nodes and lists of nodes, each
 * in its own HashMap keyed by output name.
 */
package app.fieldmap.impl;

import java.util.HashMap;
import java.util.Map;

import app.ui.contract.Node;
import app.ui.contract.NodeGroup;
import app.util.BundleUtils;

public class ResultMap extends Object implements Node {
	public Map<String, String> strings;
	public Map<String, Node> nested;
	public Map<String, NodeGroup> lists;

	public ResultMap() {
		this.strings = new HashMap<String, String>();
		this.nested = new HashMap<String, Node>();
		this.lists = new HashMap<String, NodeGroup>();
	}

	@Override
	public void	setAttribute(String key, String data) {
		// Blank keys and null values are dropped, so a mapping that resolves to null leaves no
		// entry rather than a null one; putChild and putGroup follow the same rule.
		if (BundleUtils.isBlank(key)) {
			return;
		}
		if (data == null) {
			return;
		}
		strings.put(key, data);
	}

	@Override
	public void	putChild(String key, Node value) {
		if (BundleUtils.isBlank(key)) {
			return;
		}
		if (value == null) {
			return;
		}
		nested.put(key, value);
	}

	@Override
	public void	putGroup(String key, NodeGroup value) {
		if (BundleUtils.isBlank(key)) {
			return;
		}
		if (value == null) {
			return;
		}
		lists.put(key, value);
	}

	@Override
	public String getAttribute(String key) {
		if (BundleUtils.isBlank(key)) {
			return null;
		}
		// The getters return null both for a blank key and for a key that was never stored.
		if (strings.containsKey(key)) {
			return strings.get(key);
		}
		return null;
	}

	@Override
	public Node	getChild(String key) {
		if (BundleUtils.isBlank(key)) {
			return null;
		}
		if (nested.containsKey(key)) {
			return nested.get(key);
		}
		return null;
	}

	@Override
	public NodeGroup getGroup(String key) {
		if (BundleUtils.isBlank(key)) {
			return null;
		}
		if (lists.containsKey(key)) {
			return lists.get(key);
		}
		return null;
	}

	/**
	 * This is the live map, not a copy.
	 */
	@Override
	public Map<String, String> getAttributes() {
		return strings;
	}
}
