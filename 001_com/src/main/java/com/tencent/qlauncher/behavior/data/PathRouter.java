/*
 * Maps a DataPath to an integer type by walking a tree of RouteNode objects built from registered
 * path strings. A segment with no exact child falls back to a "*" child.
 */
package com.tencent.qlauncher.behavior.data;

import java.util.ArrayList;

/** 起到一个路由器的作用，给定一个DataPath ，就能得到这个节点的 type。
 * 内部是一棵路径树，"*" 可以匹配任意一段。
 */
public final class PathRouter {
	private ArrayList wildcardMatches = new ArrayList();
	private RouteNode root = new RouteNode();

	public PathRouter() {
		root = new RouteNode();
	}

	public final void register(final String data, final int type) {
		String[] names = DataPath.splitPath(data);
		RouteNode current = root;
		int i = 0;
		while (i < names.length) {
			current = current.getOrAddChild(names[i]);
			i++;
		}
		current.markTerminal(type);
	}

	/**
	 * Returns the registered type of the path, or -1 if none matches.
	 */
	public final int match(final DataPath p) {
		String[] names = p.segments();
		wildcardMatches.clear();
		RouteNode current = root;
		int i = 0;
		while (i < names.length) {
			RouteNode bak = current.getChild(names[i]);
			if (bak == null) {
				bak = current.getChild("*");
				if (bak == null) {
					return -1;
				}
				wildcardMatches.add(names[i]);
			}
			current = bak;
			i++;
		}
		// A path ending at an inner node returns that node's value, which is -1 unless that prefix
		// was itself registered.
		return current.getValue();
	}
}
