/*
 * Process-wide singleton holding the retry settings in one mutable Config that callers read and
 * change through its fields.
 */
package com.tencent.assistant.protocol;

/**
 * When a request package that failed on the network is sent again.
 */
final class RetryConfig {

    /** The retry settings; useNewRetry 0 or 1 turns retries on. */
    static final class Config {
        /**
         * The defaults are at most 2 retries, a wait limit of 30000, an interval of 500 between
         * tries, and 2000 when there is no network.
         */
        int useNewRetry = 1;
        int maxRetryCount = 2;
        int maxWaitDuration = 30000;
        long retryInterval = 500L;
        long noNetworkRetryInterval = 2000L;
    }

    private static final RetryConfig INSTANCE = new RetryConfig();

    final Config config = new Config();

    private RetryConfig() {
    }

    static RetryConfig getInstance() {
        return INSTANCE;
    }
}
