/*
 * Loads the manager's operation message and then updates its button. doInBackground stores
 * queryOptMsg's result in manager.optMsg. onPostExecute then refreshes the button text, or clears
 * the display's text when no message was found.
 */
package com.tencent.qlauncher.widget.weatherclock.opt;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

final class WeatherOptLoadTask extends AsyncTaskCompat {
	
	final WeatherOptManager manager;
	
	WeatherOptLoadTask(WeatherOptManager manager) {
		this.manager = manager;
	}

	private Void loadOptMsg(Void... empty) {
		manager.optMsg = manager.queryOptMsg();
		return null;
	}
	
	private void onLoadResult(Void empty) {
		if (manager.optMsg != null) {
			manager.refreshButtonText();
		} else {
			if (manager.display != null) {
				manager.display.setOptButtonText(null);	
			}
		}
	}
	
	@Override
	protected final void onPreExecute() {
	}
	
	@Override
	protected final Object doInBackground(Object[] empty) {
		return loadOptMsg((Void[]) empty);
	}
	
	@Override
	protected final void onPostExecute(Object object) {
		onLoadResult((Void) object);
	}
}
