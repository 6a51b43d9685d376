/*
 * Callback that EventBus calls with each event dispatched under an id it registered for.
 */
package qrom.component.push.base.events;

/** Hears the events it registered for with the EventBus. */
public interface EventListener {

    void onNotify(SysNetEvent event);
}
