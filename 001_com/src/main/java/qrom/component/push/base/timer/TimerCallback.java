/*
 * Contract a timer calls when it fires, passing along its TimerEvent.
 */
package qrom.component.push.base.timer;

/** Called when a timer fires; a repeating timer runs again only when this returns true. */
public interface TimerCallback {

    boolean onTimer(TimerEvent event);
}
