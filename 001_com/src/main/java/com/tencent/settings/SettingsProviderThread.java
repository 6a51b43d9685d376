/*
 * Runs the settings provider's background writer. It loads stored settings first, waits ten
 * seconds, writes everything queued in the meantime as one batch, then writes each later task on
 * its own as it arrives. The provider's writeQueue is shared with the code that enqueues
 * SettingsWriteTask objects. The provider's stopped flag, together with an interrupt, ends the
 * thread.
 */
package com.tencent.settings;

import java.util.ArrayList;
import java.util.List;

final class SettingsProviderThread extends Thread {
    final SettingsProvider provider;

    /**
     * Constructor
     * @param provider
     *            {@link SettingsProvider}
     */
    SettingsProviderThread(final SettingsProvider provider) {
        super();
        this.provider = provider;
    }

    @Override
    public final void run() {
        setName("SettingsProviderThread");

        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        // we sleep for a while and then write
        // this way we read first and then write
        provider.preloadFromDatabase();

        try {
            // sleep 10 seconds
            sleep(10000);


            // write non-blocking
            List<SettingsWriteTask> records = new ArrayList<SettingsWriteTask>();
            // Queued tasks are drained until peek finds the queue empty; tasks added after the
            // drain are left for the loop below.
            if (!provider.writeQueue.isEmpty()) {
                while (provider.writeQueue.peek() != null) {
                    records.add((SettingsWriteTask) provider.writeQueue.poll());
                }
            }
            if (!records.isEmpty()) {
                provider.writeBatch(records);
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
            // An interrupt during the sleep skips the batch; unless the provider is stopped,
            // queued tasks are still written one at a time by the loop.
            if (provider.stopped) {
                return;
            }
        }

        while (true) {

            SettingsWriteTask task;
            try {
                // take blocks until a task is queued; an interrupt while the provider is not
                // stopped is ignored, and the loop waits again.
                task = (SettingsWriteTask) provider.writeQueue.take();
                provider.writeRecord(task);
            } catch (InterruptedException e) {
                if (provider.stopped) {
                    break;
                }
            }

        }
    }
}
