/*
 * All hooks have empty default bodies, so an implementation overrides only the names it cares
 * about and ignores the rest. A listener that overrides both names of a pair hears the same event
 * twice.
 */
package qrom.component.push.net;

/**
 * Hears how a short-connection request of {@link NetClient} goes. The request tasks and the
 * heartbeat name the events differently, so each is told under both names: onStart, then
 * onRecvData/onScResponse with the answer, or onScException / onScTimeout, and at the end
 * onFinish/onScClose.
 */
public interface NetCallback {

    default void onStart() {
    }

    default void onRecvData(byte[] data, int len) {
    }

    default void onFinish() {
    }

    default void onCancel() {
    }

    default void onScResponse(byte[] data, int len) {
    }

    default void onScException() {
    }

    default void onScTimeout() {
    }

    default void onScClose() {
    }
}
