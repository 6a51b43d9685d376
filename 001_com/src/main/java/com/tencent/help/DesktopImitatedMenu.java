/*
 * Hosts a menu grid, which is looked up once inflation finishes. setMode stores the mode, sets
 * three columns for mode 0 or four for mode 1, and attaches a new DesktopMenuAdapter built on this
 * view. The paired id arrays hold six desktop entries and four drawer entries, with the text and
 * icon for an entry at the same index.
 */
package com.tencent.help;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.tencent.qqlauncher.R;

public class DesktopImitatedMenu extends RelativeLayout {
	int mode;

	Context context;

	public DesktopImitatedMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	private GridView gridView;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		gridView = (GridView) findViewById(R.id.desktop_imitated_menu_grid);
	}

	/**
	 * Until inflation finishes the grid is null, so only the mode is stored and no adapter is
	 * attached. A mode other than 0 or 1 keeps the current column count but still gets a new
	 * adapter.
	 */
	public final void setMode(int mode) {
		this.mode = mode;
		DesktopMenuAdapter menuAdapter = new DesktopMenuAdapter(this);
		if (gridView != null) {
			if (mode == 0) {
				gridView.setNumColumns(3);
			} else if (mode == 1) {
				gridView.setNumColumns(4);
			}
			gridView.setAdapter(menuAdapter);
			menuAdapter.notifyDataSetChanged();
		}
	}

	// 桌面菜单标题文字ID
	int[] menuTextIds = { R.string.menu_workspace_edit_mode,
			R.string.menu_screen_manager, R.string.menu_theme,
			R.string.menu_desktop_feedback, R.string.menu_qqlauncher_settings,
			R.string.menu_settings };

	// 桌面菜单图标ID
	int[] menuIconIds = { R.drawable.ic_menu_edit,
			R.drawable.ic_menu_screen_manager, R.drawable.ic_menu_theme,
			R.drawable.ic_desktop_menu_feedback, R.drawable.ic_menu_desktop,
			R.drawable.ic_menu_preferences };
	// 抽屉菜单标题文字ID
	int[] drawerTextIds = { R.string.menu_applist_effect,
			R.string.menu_change_drawer_listmode, R.string.menu_order_appicon,
			R.string.menu_add_folder };
	// 抽屉菜单图标ID
	int[] drawerIconIds = { R.drawable.ic_menu_softmanager,
			R.drawable.ic_menu_list_mode, R.drawable.ic_menu_order,
			R.drawable.ic_drawer_add_folder
	};
}
