/*
 * Heartbeat timer contract. Implementations supply start and cancel, and the default methods are
 * alternative names that forward to them.
 */
package qrom.component.push.base.timer;

/** A timer of the push heartbeat: started with a delay and an event, or cancelled. */
public interface HbTimer {

    void start(long intervalMillis);

    void start(long intervalMillis, TimerEvent event);

    void cancel();

    /** The same as start(intervalMillis, event). */
    default void startTimer(long intervalMillis, TimerEvent event) {
        start(intervalMillis, event);
    }

    /** The same as cancel(). */
    default void stopTimer() {
        cancel();
    }

    /** The same as cancel(). */
    default void stop() {
        cancel();
    }
}
