/*
 * Holds one ticket in a process-wide singleton and judges its validity from an absolute expiry
 * time in milliseconds. Every method locks the instance, so a reader never sees a ticket paired
 * with another ticket's expiry.
 */
package com.tencent.assistant.protocol.scu.cscomm;

import com.tencent.assistant.protocol.jce.Ticket;

/**
 * Holds the auth ticket the server gave and until when it is valid.
 */
public final class CsCommManager {

    private static final CsCommManager INSTANCE = new CsCommManager();

    private Ticket ticket;
    private long expireAt;

    private CsCommManager() {
    }

    public static CsCommManager getInstance() {
        return INSTANCE;
    }

    /** ttlSeconds 0 or less keeps the ticket until it is cleared. */
    public synchronized void setTicket(Ticket ticket, int ttlSeconds) {
        this.ticket = ticket;
        // For example, ttlSeconds 3600 gives now plus 3,600,000 ms. The 1000L makes the product a
        // long, so large values do not overflow int.
        this.expireAt = ttlSeconds > 0 ? System.currentTimeMillis() + ttlSeconds * 1000L : Long.MAX_VALUE;
    }

    public synchronized Ticket getTicket() {
        return hasValidTicket() ? ticket : null;
    }

    public synchronized boolean hasValidTicket() {
        return ticket != null && System.currentTimeMillis() < expireAt;
    }

    public synchronized void clearAuthTicket() {
        ticket = null;
        expireAt = 0L;
    }
}
