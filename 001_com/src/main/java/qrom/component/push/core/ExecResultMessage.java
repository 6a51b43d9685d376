/*
 * Carries one app's outcome for a pushed message: its package, the message id, a numeric result
 * and an error code string, all fixed at construction.
 */
package qrom.component.push.core;

/** An app's result of a pushed command, to report back to the push server. */
final class ExecResultMessage {

    final String packageName;
    final int msgId;
    final int cmdResult;
    final String errCode;

    ExecResultMessage(String packageName, int msgId, int cmdResult, String errCode) {
        this.packageName = packageName;
        this.msgId = msgId;
        this.cmdResult = cmdResult;
        this.errCode = errCode;
    }
}
