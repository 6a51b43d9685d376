/*
 * Replaces the framework options menu with a CustomMenuActivity$MenuDialog. onCreateOptionsMenu
 * creates the dialog once. Each menu open then goes through onMenuOpened, which refills mMenuItem
 * with the menu's visible, titled items, shows the dialog and sizes its grid. aniOpen is read from
 * HomeConfig at creation and decides whether the dialog window animates. mNeedCreateMenu can
 * switch the custom menu off entirely.
 */
package com.tencent.launcher;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.tencent.launcher.home.HomeConfig;
import com.tencent.qqlauncher.R;

import java.util.Vector;

public class CustomMenuActivity extends Activity {

	private static final int DEFAULT_PER_ROW_COUNT = 3;

	private static final int MAX_PER_ROW_COUNT = 4;

	Vector mMenuItem = new Vector();
	private CustomMenuActivity$MenuDialog menudialog = null;
	protected boolean mNeedCreateMenu = true;
	protected boolean aniOpen = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		aniOpen = !HomeConfig.animationDisabled;
	}

	public void SetIsNeedCreateMenu(boolean flag) {
		mNeedCreateMenu = flag;
	}

	public boolean GetIsNeedCreateMenu() {
		return mNeedCreateMenu;
	}

	/**
	 * Edits the live window attributes of an existing dialog, so a change to aniOpen takes effect
	 * without building a new dialog.
	 */
	protected void noiifyAnimationStateChange() {
		if (menudialog != null) {
			if (aniOpen) {
				menudialog.getWindow().getAttributes().windowAnimations = R.style.custommenudialog;
			} else {
				menudialog.getWindow().getAttributes().windowAnimations = 0;
			}
		}
	}

	private void CreateMenuDlg() {
		menudialog = new CustomMenuActivity$MenuDialog(this, this);
		menudialog.setOnKeyListener(new MenuKeyListener(this));
	}

	void closeMenuDialog() {
		if (menudialog != null)
			menudialog.dismiss();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (menudialog == null) {
			menudialog = new CustomMenuActivity$MenuDialog(this, this);
			menudialog.setOnKeyListener(new MenuKeyListener(this));
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (menudialog != null) {
			menudialog.resetPressedState();
		}
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Dismissing and then showing again re-adds the dialog window under the new configuration.
		if ((menudialog != null) && menudialog.isShowing()) {
			menudialog.dismiss();
			menudialog.show();
		}
	}

	/**
	 * Returns false only when the dialog was shown, which keeps the framework from displaying its
	 * own menu, and true in every other case. With no items, menudialog is dropped so the next
	 * onCreateOptionsMenu builds a new one.
	 */
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		boolean isStopOpenMenu = true;

		if (mNeedCreateMenu) {
			if (menudialog != null) {
				mMenuItem.clear();
				for (int i = 0; i < menu.size(); i++) {
					if (menu.getItem(i).getTitle() != null) {
						final MenuItem item = menu.getItem(i);
						if (item.isVisible()) {
							mMenuItem.add(new MenuItemWrapper(this, item));
						}
					}
				}
				if (mMenuItem.size() == 0) {
					menudialog = null;
					isStopOpenMenu = true;
				} else {
					if (menudialog != null) {
						menudialog.show(); // must invoke this method
					}
					// show() has to come first because the dialog's onCreate, which creates
					// gridView and the adapter, runs on the first show.
					menudialog.applyAdapter();
					// Up to four items sit in one row with one column each; more items use three
					// columns, so 7 items give rows of 3, 3 and 1.
					if (mMenuItem.size() <= MAX_PER_ROW_COUNT)
						menudialog.setColumnCount(mMenuItem.size());
					else
						menudialog.setColumnCount(DEFAULT_PER_ROW_COUNT);
					isStopOpenMenu = false;
				}
			}
		} else {
			isStopOpenMenu = true;
		}
		return isStopOpenMenu;
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		super.onOptionsMenuClosed(menu);
	}

	private void showQqMenuDlg() {
		if (menudialog != null) {
			menudialog.show();
		}
	}

	public CustomMenuActivity$MenuDialog getMenuDialog() {
		return menudialog;
	}

}
