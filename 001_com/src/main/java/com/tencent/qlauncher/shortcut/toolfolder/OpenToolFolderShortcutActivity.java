/*
 * Activity that the tool-folder shortcut opens. On creation it shows the tool folder layout and
 * logs the visit; on back it shows the tool-folder guide before closing.
 */
package com.tencent.qlauncher.shortcut.toolfolder;

import android.os.Bundle;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.StateCachedFragmentActivity;
import com.tencent.qlauncher.resolver.ResolveGuide;
import com.tencent.qlauncher.utils.GuideRouter;
import com.tencent.qqlauncher.R;

public class OpenToolFolderShortcutActivity extends StateCachedFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shortcut_tool_folder_layout);
		Statistics.logAction("QLAUNCHER_WIFI_COUNT_1328");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The guide is shown after the default back handling has run, and finish is then called
		// explicitly.
		GuideRouter.showGuide(this, ResolveGuide.GUIDE_FROM_TOOL_FOLDER);
		finish();
	}
}
