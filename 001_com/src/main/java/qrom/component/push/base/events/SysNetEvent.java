/*
 * Pairs an event id with an untyped payload in final fields; listeners cast the payload
 * themselves.
 */
package qrom.component.push.base.events;

/** An event of the push component: its id and what goes with it. */
public class SysNetEvent {

    public final EventConstans.ID id;
    public final Object data;

    public SysNetEvent(EventConstans.ID id, Object data) {
        this.id = id;
        this.data = data;
    }
}
