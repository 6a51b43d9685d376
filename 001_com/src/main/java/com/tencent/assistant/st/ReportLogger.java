package com.tencent.assistant.st;

import com.tencent.tracking.core.logger.BaseLogger;

/**
 * Sends the packets the user-action logger hands on at once.
 */
public interface ReportLogger extends BaseLogger.Reporter {
}
