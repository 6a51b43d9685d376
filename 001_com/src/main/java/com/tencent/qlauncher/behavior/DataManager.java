/*
 * Routes data paths to the source that makes their nodes. The constructor registers the sources by
 * prefix. getSource returns the node a path already holds, or asks the source named by the path's
 * top-level segment to create it. The lookup and the creation both run under the shared lock, so
 * they do not interleave with other holders of that lock.
 */
package com.tencent.qlauncher.behavior;

import android.content.Context;

import com.tencent.qlauncher.behavior.calendar.data.CalendarSource;
import com.tencent.qlauncher.behavior.data.BehaviorNode;
import com.tencent.qlauncher.behavior.data.DataPath;
import com.tencent.qlauncher.behavior.data.DataSource;
import com.tencent.qlauncher.behavior.data.IntelligentSource;

import java.util.HashMap;

/**
 * Hands out the behaviour data nodes by path. The first segment of a path names its source
 * ("/intelligent/...", "/calendar/..."), which makes the node once; the path keeps the node while it is in use, so
 * later calls get the same one. The nodes' versions are read under {@link #lock}.
 */
public final class DataManager {
    /**
     * Public, so other code can hold the same monitor while it reads node versions.
     */
    public static final Object lock = new Object();

    private static DataManager instance;

    /**
     * Keyed by each source's prefix; a second source with the same prefix would replace the first.
     */
    private final HashMap<String, DataSource> sources = new HashMap<String, DataSource>();

    public static synchronized DataManager getInstance(Context context) {
        if (instance == null) {
            // Holds the application context, so the singleton never keeps an activity alive.
            instance = new DataManager(context.getApplicationContext());
        }
        return instance;
    }

    private DataManager(Context context) {
        addSource(new IntelligentSource(context));
        addSource(new CalendarSource(context));
    }

    private void addSource(DataSource source) {
        sources.put(source.getPrefix(), source);
    }

    /** 1: the recommended apps, 2: the calendar events. */
    public static String getSourcePath(int type) {
        // Any other type throws; for example, type 3 gives an IllegalArgumentException instead of
        // a path.
        switch (type) {
            case 1:
                return "/intelligent/recomend_app";
            case 2:
                return "/calendar/calendar_info";
            default:
                throw new IllegalArgumentException("no source path of type " + type);
        }
    }

    public BehaviorNode getSource(DataPath path) {
        synchronized (lock) {
            BehaviorNode node = path.getData();
            if (node == null) {
                // A path whose first segment names no registered source ends in a
                // RuntimeException, never in a null node.
                DataSource source = sources.get(path.topLevelName());
                if (source == null) {
                    throw new RuntimeException("no source for path: " + path);
                }
                node = source.createNode(path);
            }
            return node;
        }
    }

    /** The item a path holds, or null once nothing uses it any more. */
    public static BehaviorNode getSourceItem(DataPath path) {
        // Reads the path's node without the lock and never creates one.
        return path.getData();
    }
}
