/*
 * Async task that looks up an egg message for a kind and index and records it under the key in the
 * owner's message map. It also marks the key as no longer downloading, runs the owner's weekly
 * expiry and daily clearByContainer(4) housekeeping, and then tells the EggViewFactory registered
 * for the key that an egg is available.
 */
package com.tencent.qlauncher.easteregg;

import com.tencent.qlauncher.easteregg.entity.EasterEggOptMsg;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

import java.lang.ref.WeakReference;

final class LoadEggTask extends AsyncTaskCompat {
	final EasterEggManager2 owner;
	final int kind;
	final int index;
	final int key;

	LoadEggTask(EasterEggManager2 easterEggManager2, int kind, int index, int key) {
		this.owner = easterEggManager2;
		this.kind = kind;
		this.index = index;
		this.key = key;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return loadMessage((Void[])params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		notifyView((EasterEggOptMsg) result);
	}

	private EasterEggOptMsg loadMessage(Void... unused) {
		EasterEggOptMsg msg = this.owner.findMatchingMsg(this.kind, this.index);

		if (msg != null) {
			this.owner.messages.put(this.key, msg);
		}

		// The downloading flag for the key is set to false whether or not a message matched.
		this.owner.downloading.put(this.key, Boolean.valueOf(false));

		// expired messages are checked at most once a week
		long keyValue = SettingsCloudManager.getInstance().launcherHandler.getLong("key_last_check_expire_easter_egg_time");
		// Each timestamp is rewritten only after its action runs. A stored time 8 days old gives
		// 691200000 > 604800000, so expired messages are removed and the time reset.
		if (System.currentTimeMillis() - keyValue > 604800000L) {
			this.owner.removeExpiredMsgs();
			SettingsCloudManager.getInstance().launcherHandler.putLong("key_last_check_expire_easter_egg_time", System.currentTimeMillis());
		}

		// remote eggs are loaded at most once a day
		keyValue = SettingsCloudManager.getInstance().launcherHandler.getLong("key_last_load_remote_easter_egg_time");
		if (System.currentTimeMillis() - keyValue > 86400000L) {
			this.owner.clearByContainer(4);
			SettingsCloudManager.getInstance().launcherHandler.putLong("key_last_load_remote_easter_egg_time", System.currentTimeMillis());
		}

		return msg;
	}

	private void notifyView(EasterEggOptMsg msg) {
		if (msg != null) {
			// The factory is held weakly, so a collected factory, a missing listener or a null
			// message means no notification.
			if (this.owner.listeners.indexOfKey(this.key) >= 0) {
				WeakReference weakReference = (WeakReference) this.owner.listeners.get(this.key);
				if (weakReference != null && weakReference.get() != null) {
					((EggViewFactory) weakReference.get()).onEggAvailable(this.kind, this.index);
				}
			}
		}
	}
}
