/*
 * One node of the PathRouter tree, with children keyed by segment name and created lazily, and a
 * value that stays -1 until a registered path ends here.
 */
package com.tencent.qlauncher.behavior.data;

import java.util.HashMap;

final class RouteNode {
	private HashMap children;
	private int value = -1;

	final RouteNode getOrAddChild(final String name) {
		RouteNode ret;
		if (children == null) {
			children = new HashMap();
		} else {
			// Reuses an existing child, so paths with a shared prefix share nodes.
			ret = (RouteNode) children.get(name);
			if (ret != null) {
				return ret;
			}
		}
		ret = new RouteNode();
		children.put(name, ret);
		return ret;
	}

	final RouteNode getChild(final String name) {
		return children != null ? (RouteNode) children.get(name) : null;
	}

	final void markTerminal(final int value) {
		// Registering the same path again overwrites the earlier type.
		this.value = value;
	}

	final int getValue() {
		return this.value;
	}
}
