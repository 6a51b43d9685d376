/*
 * Launcher shortcut item extended with a find type, a target string and a label.
 */
package com.tencent.qlauncher.find.model;

import com.tencent.qlauncher.item.AppShortcutInfo;

public final class FindEntry extends AppShortcutInfo {

	public FindType type;
	public String target;
	public String label;
}
