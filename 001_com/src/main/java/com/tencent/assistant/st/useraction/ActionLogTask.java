/*
 * Runs on the user-action handler thread: converts one ActionInfo to a StatUserAction and queues
 * it in the owner's pendingActions. Before that, it flushes the queue to the local table when the
 * queue already holds more than 9 entries.
 */
package com.tencent.assistant.st.useraction;

import com.tencent.assistant.db.table.StatTable;
import com.tencent.assistant.storage.StorageUtils;
import com.tencent.assistant.protocol.jce.StatUserAction;
import com.tencent.tracking.core.model.ActionInfo;

import java.util.ArrayList;
import java.util.List;

final class ActionLogTask implements Runnable {

	private UserActionLogger owner;

	private ActionInfo action;

	ActionLogTask(UserActionLogger owner, ActionInfo action) {
		this.owner = owner;
		this.action = action;
	}

	@Override
	public final void run() {

		// flush the pending actions to the local table once more than 9 are queued
		if (this.owner.pendingActions.size() > 9) {
			UserActionLogger logger = this.owner;
			try {
				if (logger.pendingActions != null) {
					List encoded = new ArrayList();
					// Works on a snapshot and removes only those entries, so actions added
					// meanwhile stay queued; an exception before removeAll leaves the queue as it
					// was.
					List snapshot = new ArrayList(logger.pendingActions);
					for (StatUserAction pending : (List<StatUserAction>) snapshot) {
						encoded.add(StorageUtils.encodeRequest(pending));
					}
					StatTable.getInstance().saveUserActions(encoded);
					logger.pendingActions.removeAll(snapshot);
				}
			} catch (Exception e) {
			}
		}

		StatUserAction statAction = UserActionLogger.toStatUserAction(this.action);
		this.owner.pendingActions.add(statAction);
	}
}
