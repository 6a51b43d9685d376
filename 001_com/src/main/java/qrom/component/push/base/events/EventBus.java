/*
 * Keeps a list of listeners for each event id. register and unregister edit those lists, and
 * dispatch calls each listener of an id in turn, synchronously on the caller's thread.
 */
package qrom.component.push.base.events;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands the push component's events to the listeners registered for their id. */
public final class EventBus {

    private static final EventBus INSTANCE = new EventBus();
    private final Map<EventConstans.ID, List<EventListener>> listeners =
            new ConcurrentHashMap<EventConstans.ID, List<EventListener>>();

    private EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void register(EventConstans.ID[] ids, EventListener listener) {
        for (EventConstans.ID id : ids) {
            // computeIfAbsent creates each list atomically, so two threads registering for a new
            // id share one list. A listener registered twice is called twice.
            listeners.computeIfAbsent(id, k -> new CopyOnWriteArrayList<EventListener>()).add(listener);
        }
    }

    public void unregister(EventConstans.ID[] ids, EventListener listener) {
        for (EventConstans.ID id : ids) {
            List<EventListener> l = listeners.get(id);
            if (l != null) {
                // remove drops one occurrence of the listener; a list that becomes empty stays in
                // the map.
                l.remove(listener);
            }
        }
    }

    public void dispatch(EventConstans.ID id, SysNetEvent event) {
        List<EventListener> l = listeners.get(id);
        if (l != null) {
            // Copy-on-write lists let listeners register or unregister during a dispatch without
            // an exception; this loop sees the list as it was when the loop began.
            for (EventListener listener : l) {
                listener.onNotify(event);
            }
        }
    }
}
