/*
 * Animator listener that, when an animation ends, finds the given shortcut in the open folder by
 * its id, highlights that view and plays a 300 ms scale bounce on it.
 */
package com.tencent.qlauncher.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.tencent.qlauncher.animation.WindowAnimations;
import com.tencent.qlauncher.folder.Folder;
import com.tencent.qlauncher.item.AppShortcutInfo;

final class FolderAnimationListener extends AnimatorListenerAdapter
{
	FolderAnimationListener(LauncherUI owner, AppShortcutInfo item)
	{
		super();
		this.owner = owner;
		this.item = item;
	}

	@Override
	public final void onAnimationEnd(Animator animation)
	{
		super.onAnimationEnd(animation);
		// Each lookup can come back null (no folder layout, no folder, or no view for the id), and
		// in each of those cases the highlight is skipped without error.
		if(owner.getFolderRootLayout() != null)
		{
			Folder folder = owner.getFolderRootLayout().getFolder();
			if(folder != null)
			{
				View view = folder.getItemView(item.id);
				if(view != null)
				{
					folder.highlightItem(view, true);
					WindowAnimations.playScaleBounce(view, 300L);
				}
			}
		}
	}

	final LauncherUI owner;
	final AppShortcutInfo item;
}
