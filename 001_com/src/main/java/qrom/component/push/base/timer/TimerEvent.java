/*
 * Mutable holder passed from a timer to its callback; the constructor sets tag to the key, so both
 * match until one is changed.
 */
package qrom.component.push.base.timer;

/** What a timer hands back to its callback: the key it was started with and an optional value. */
public class TimerEvent {

    public String key;
    public String tag;
    public Object arg0;

    public TimerEvent(String key) {
        this.key = key;
        this.tag = key;
    }
}
