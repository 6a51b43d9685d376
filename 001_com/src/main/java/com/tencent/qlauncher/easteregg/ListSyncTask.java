/*
 * Runnable that snapshots the given egg item and egg message lists, treating null as empty. Only
 * while the manager allows egg play does it apply them, in order: removal for the messages, then
 * processing of the items, then cleanup.
 */
package com.tencent.qlauncher.easteregg;

import java.util.ArrayList;
import java.util.List;

final class ListSyncTask implements Runnable {
	private ArrayList entriesCopy;
	private ArrayList pendingCopy;
	final EasterEggManager manager;
	final List eggItems;
	final List eggMessages;

	ListSyncTask(EasterEggManager easterEggManager, List eggItems, List eggMessages) {
		this.manager = easterEggManager;
		this.eggItems = eggItems;
		this.eggMessages = eggMessages;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void run() {
		if (this.eggItems != null) {
			// Copying isolates this run from later changes to the caller's lists.
			this.entriesCopy = new ArrayList(this.eggItems);
		} else {
			this.entriesCopy = new ArrayList(0);
		}
		if (this.eggMessages != null) {
			this.pendingCopy = new ArrayList(this.eggMessages);
		} else {
			this.pendingCopy = new ArrayList(0);
		}

		if (this.manager.isEggPlayEnabled()) {
			this.manager.removeEggs(this.pendingCopy);
			this.manager.processEggs(this.entriesCopy);
			this.manager.cleanupEggs();
		}
	}
}
