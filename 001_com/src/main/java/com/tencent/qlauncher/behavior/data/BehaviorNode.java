package com.tencent.qlauncher.behavior.data;

/** 节点基础类
 * The Behavior node.
 */
public abstract class BehaviorNode {
    protected DataPath path;
    protected long id;

    /**
     * Attaches the new node to the given path.
     */
    public BehaviorNode(DataPath p, long id) {
        // p must be non-null. attach keeps an earlier node that is still alive, so the path may
        // keep pointing to that node.
        p.attach(this);
        this.path = p;
        this.id = id;
    }

    public final long getId() {
        return id;
    }

    private static long idCounter = 0;

    /**
     * Returns the next id from a global counter.
     */
    public static synchronized long nextId() {
        // Synchronized, so concurrent callers never get the same id. The first id handed out is 1.
        idCounter++;
        return idCounter;
    }
}
