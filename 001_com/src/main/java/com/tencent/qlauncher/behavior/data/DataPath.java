package com.tencent.qlauncher.behavior.data;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import com.tencent.qlauncher.behavior.util.ReferenceCache;

/** 实现了数据路径的逻辑
 * The Data path.
 */
public class DataPath {
	private final String segmentName; // 路径节点名
	private final DataPath parent;    // 路径父节点
	private ReferenceCache children;  // 子路径缓存
	private String prefix = "";       // 节点路径前缀
	private WeakReference dataRef;    // 节点具体数据
	/**
	 * ROOT has no parent, and segments and topLevelName stop at it, so it adds no segment.
	 * ROOT.toString() is "".
	 */
	private static DataPath ROOT = new DataPath(null, "ROOT");
	private DataPath(DataPath parent, String name) {
		this.parent = parent;
		this.segmentName = name;
	}

	/**
	 * Returns the cached child path with the given name, creating it if needed.
	 */
	public final DataPath child(String name) {
		DataPath r;
		// Every DataPath shares this single class lock.
		synchronized (DataPath.class) {
			// On a newly created cache the lookup is skipped, since it would find nothing.
			if (children == null) {
				children = new ReferenceCache();
			} else {
				r = (DataPath) children.get(name);
				if (r != null) {
					return r;
				}
			}
			r = new DataPath(this, name);
			children.put(name, r);
			return r;
		}
	}

	public final DataPath childByIndex(int index) {
		return child(String.valueOf(index));
	}

	/**
	 * Binds the node to this path unless a still living node is bound already.
	 */
	public final void attach(BehaviorNode node) {
		synchronized (DataPath.class) {
			if (dataRef != null) {
				// A node that is still alive wins. A newer node is bound only after the old one
				// has been collected.
				dataRef = dataRef.get() == null ? new WeakReference(node) : dataRef;
			} else {
				dataRef = new WeakReference(node);
			}
		}
	}

	public final BehaviorNode getData() {
		synchronized (DataPath.class) {
			return dataRef == null ? null : (BehaviorNode) dataRef.get();
		}
	}

	@Override
	public String toString() {
		synchronized (DataPath.class) {
			StringBuilder sb = new StringBuilder();
			String[] v = segments();
			for (int i = 0; i < v.length; i++) {
				sb.append("/");
				sb.append(v[i]);
			}
			return sb.toString();
		}
	}

	/**
	 * Resolves a full path such as "/a/b" starting from the root.
	 */
	public static DataPath fromString(String fullPath) {
		// "/a/b" resolves to ROOT.child("a").child("b"), and "" gives ROOT. Calling child again
		// takes the same lock, which is reentrant.
		synchronized (DataPath.class) {
			String[] v = splitPath(fullPath);
			DataPath ret = ROOT;
			for (int i = 0; i < v.length; i++) {
				ret = ret.child(v[i]);
			}
			return ret;
		}
	}

	/**
	 * Returns the segment names from the root down to this path.
	 */
	public final String[] segments() {
		synchronized (DataPath.class) {
			DataPath p = this;
			// The first pass counts the depth and the second fills from the end, so "/a/b" gives
			// {"a", "b"} with the top segment first.
			int N = 0;
			while (p != ROOT) {
				N++;
				p = p.parent; // -> parent
			}
			String[] v = new String[N];
			N--;
			p = this;
			while (p != ROOT) {
				v[N--] = p.segmentName;
				p = p.parent;
			}
			return v;
		}
	}

	/**
	 * Splits a path at '/', ignoring slashes inside braces.
	 */
	public static String[] splitPath(String path) {
		// "" gives no segments and "/" gives none either. "/a{b/c}/d" gives {"a{b/c}", "d"},
		// "/a//b" gives an empty middle segment, and a trailing slash adds nothing.
		int length = path.length();
		if (length == 0) {
			return new String[0];
		}
		if (path.charAt(0) != '/') {
			throw new RuntimeException("malformed path:" + path);
		}
		ArrayList ret = new ArrayList();
		int i = 1;
		while (i < length) {
			int j = i;
			int p = 0;
			while (j < length) {
				char c = path.charAt(j);
				if (c == '{') {
					p++;
				} else if (c == '}') {
					p--;
				} else if (p == 0 && c == '/') {
					break;
				}
				j++;
			}
			if (p != 0) {
				throw new RuntimeException("unbalanced brace in path:" + path);
			}
			ret.add(path.substring(i, j));
			i = j + 1;
		}
		final String[] arrPath = new String[ret.size()];
		ret.toArray(arrPath);
		return arrPath;
	}

	/**
	 * Returns the name of the first segment below the root.
	 */
	public final String topLevelName() {
		synchronized (DataPath.class) {
			// Walks up to the segment directly under ROOT. For "/a/b" this is "a".
			if (this == ROOT)
				return "";
			DataPath p = this;
			while (p.parent != ROOT) {
				p = p.parent;
			}
			return p.segmentName;
		}
	}
}
