/*
 * Names the push events that EventBus routes; each id keys its own listener list.
 */
package qrom.component.push.base.events;

/** Ids of the push component's events. */
public final class EventConstans {

    /** Event ids. */
    public enum ID {
        EVENT_SYSNET_CONNECTED, EVENT_CLOSE_LC
    }

    private EventConstans() {
    }
}
