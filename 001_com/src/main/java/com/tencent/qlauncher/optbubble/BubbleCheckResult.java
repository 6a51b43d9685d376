/*
 * Mutable holder with no logic: the checking code sets valid, serviceMsgId and reason directly on
 * its package-private fields.
 */
package com.tencent.qlauncher.optbubble;

/**
 * Whether a stored bubble message may show now; when not, reason tells why ("index:code", see
 * OptBubbleManager.evaluate) for the rejection statistics.
 */
final class BubbleCheckResult {
    boolean valid;
    int serviceMsgId;
    String reason;
}
