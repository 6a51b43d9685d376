/*
 * Process-wide store of recent stat log lines, held in a BoundedList created with a bound of 100.
 * Each line is stamped with the current time in milliseconds, and dump joins them into one string
 * for crash extra messages.
 */
package com.tencent.tms.engine.statistics;

import com.tencent.tms.util.BoundedList;

import java.util.Iterator;

public class StatLog
{
    private static StatLog instance = null;
    private static final String tag = StatLog.class.getSimpleName();
    private BoundedList logBuffer;

    private StatLog()
    {
        this.logBuffer = new BoundedList(100);
    }

    public static StatLog getInstance()
    {
        if (instance == null)
        {
            synchronized (StatLog.class)
            {
                if (instance == null)
                    instance = new StatLog();
            }
        }
        return instance;
    }

    public final void append(String s)
    {
        // Every entry begins with a newline, so dump can concatenate entries without adding
        // separators.
        this.logBuffer.add(new StringBuilder("\n").append(System.currentTimeMillis()).append(" ").append(s).toString());
    }

    /**
     * Action and result lines are indented four spaces under post and receive lines; result and
     * receive lines share the r: prefix and differ only by that indent.
     */
    public final void logAction(String s)
    {
        append(new StringBuilder("    a:").append(s).toString());
    }

    public final void logPost(String s)
    {
        append(new StringBuilder("p:").append(s).toString());
    }

    public final void logReceive(String s)
    {
        append(new StringBuilder("r:").append(s).toString());
    }

    public final void logResult(String s)
    {
        append(new StringBuilder("    r:").append(s).toString());
    }

    /**
     * Returns a single newline when nothing is logged; otherwise a newline followed by every entry
     * in the list's iteration order.
     */
    public final String dump()
    {
        String s;
        if ((this.logBuffer != null) && (this.logBuffer.size() != 0))
        {
            Iterator iterator = this.logBuffer.iterator();
            s = "\n";
            while (iterator.hasNext())
                s = s + (String)iterator.next();
        }
        else
        {
            s = "\n";
        }
        return s;
    }
}
