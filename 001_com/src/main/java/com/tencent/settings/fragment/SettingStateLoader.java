/*
 * Computes the About row's badge off the UI thread for MainSettingView and then applies it.
 * loadStates fills the owner's stateMap and records the push showFlag. applyStates then walks the
 * map on the UI thread and updates each matching row. Cancellation records key_about as false.
 */
package com.tencent.settings.fragment;

import android.util.SparseArray;

import com.tencent.qlauncher.engine.push.LauncherPushManager;
import com.tencent.qlauncher.engine.push.PushInfo;
import com.tencent.qqlauncher.R;
import com.tencent.settings.ForumEventPushManager;
import com.tencent.settings.v2.SettingAreaItemViewV2;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

final class SettingStateLoader extends AsyncTaskCompat {

	SettingStateLoader(MainSettingView owner) {
		this.owner = owner;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return this.loadStates((Void[])params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		this.applyStates((Void)result);
	}

	@Override
	protected final void onCancelled(Object result) {

		this.owner.stateMap.put(R.id.key_about, false);
	}

	private void applyStates(Void result) {
		final SparseArray map = this.owner.stateMap;
		final int count = map.size();
		
		for (int index = 0; index < count; index++) {
			final int id    = map.keyAt(index);
			final SettingAreaItemViewV2 item = this.owner.findAreaItem(id);
			
			// Entries are Boolean and only true ones change a row; About uses showFlag to choose
			// between the badge and the more icon.
			if (item != null && (Boolean) map.get(id)) {
				if (id == R.id.key_about) {
					MainSettingView.setItemState(item, this.showFlag);
				} else {
					item.showMoreIcon();
				}
			}
		}//for (index...
	}

	private Void loadStates(Void... params) {
		final SparseArray map = this.owner.stateMap;
		this.startTime = System.currentTimeMillis();
		{
			PushInfo info = new PushInfo();
			LauncherPushManager.fillPushInfo(info);

			if (info.count > 0) {
				map.put(R.id.key_about, true);
				showFlag = info.showFlag;
			}
		}

		// A forum red point marks About even when there is no pending push info; showFlag then
		// stays false, so the more icon is shown.
		if (ForumEventPushManager.getInstance().isRedPointActive()) {
			map.put(R.id.key_about, true);
		}

		return null;
	}

	final MainSettingView owner;

	private boolean showFlag = false;
	private long startTime;
}
