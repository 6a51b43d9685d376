/*
 * Applies the device's local wallpapers one by one in a shuffled order, with one wallpaper per
 * call to swapToNextWallpaper. Four fields carry state between calls: the loaded list, the
 * shuffled index order, the position in that order and the wallpaper last applied. When the cycle
 * ends or the local set changes size, the order is rebuilt. showProcessingAndSchedule signals the
 * listener, shows a hint and posts delayedSwapTask to the main looper after two seconds;
 * notifyDone and finishIfIdle report the end to the same listener.
 */
package com.tencent.qlauncher.wallpaper.v2;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.utils.SystemUtils;
import com.tencent.qlauncher.wallpaper.v2.model.WallpaperInfo;
import com.tencent.qlauncher.widget.v2.QubeAlertDialogV2;
import com.tencent.qlauncher.widget.v2.SwapAnimListener;
import com.tencent.qqlauncher.R;
import com.tencent.qube.storage.StorageUtils;

import java.util.Date;
import java.util.List;
import java.util.Random;

public class SwapWallpaperFrame {
	/**
	 * Must be a Launcher, because swapToNextWallpaper casts it to one before applying.
	 */
	Context context;
	/** 当前壁纸 */
	private WallpaperInfo currentWallpaper;
	/** 可供轮换的壁纸列表 */
	private List wallpapers;
	/** 当前轮换壁纸的下标 */
	private int swapIndex = 0;
	/** 重排后轮播序列 */
	private int[] shuffledOrder;
	private SwapAnimListener listener;
	private Handler handler;

	/** Toast引用 */
	private Toast toast;

	public SwapWallpaperFrame(Context context) {
		this.context = context;
		// Bound to the main looper so the delayed swap task runs on the UI thread.
		handler = new Handler(this.context.getMainLooper());
	}

	/**
	 * 轮换到下一张
	 */
	public final boolean swapToNextWallpaper() {
		
		// 判断SD卡
		if (!StorageUtils.isSdCardAvailable()) {
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.one_key_swap_paper_no_sdcard),
					Toast.LENGTH_SHORT).show();
			clearWallpapers();
			return false;
		}

		boolean res = true;
		// 获取本地的
		List localWallpapers = WallpaperLoader.getInstance().getLocalWallpapers(context);

		// The order is rebuilt when there is no list, the cycle is used up, the order length no
		// longer matches, or a non-null local list has a different size. After clearWallpapers the
		// list is empty and swapIndex is 0, so the size test is true and the null shuffledOrder is
		// never read.
		if (wallpapers == null || swapIndex == wallpapers.size()
				|| shuffledOrder.length != wallpapers.size()
				|| !(localWallpapers == null || (localWallpapers != null && localWallpapers.size() == wallpapers.size()))) {
			wallpapers = localWallpapers;

			if (wallpapers != null && !wallpapers.isEmpty()) {
				resetSwapOrder();
				// Reshuffles until the first entry differs from the wallpaper now shown, so a new
				// cycle does not begin by reapplying it; a one-item list skips the loop.
				while ((wallpapers.size() != 1)
						&& (shuffledOrder[0] >= 0 && shuffledOrder[0] < wallpapers
								.size())) {
					WallpaperInfo tmpWallpaper = (WallpaperInfo) wallpapers
							.get(shuffledOrder[0]);
					if (tmpWallpaper == null
							|| currentWallpaper == null
							|| tmpWallpaper.id != currentWallpaper.id
							|| tmpWallpaper.type != currentWallpaper.type)
						break;
					resetSwapOrder();
				}
			}
		}
		
		if (wallpapers == null || wallpapers.isEmpty()) {
			// 本地没有壁纸
			QubeAlertDialogV2 alertDialog = QubeAlertDialogV2.create(context,
					69);
			alertDialog.setTitle(context.getResources().getString(
					R.string.info));

			alertDialog
					.setMessage(context
							.getResources()
							.getString(
									R.string.one_key_swap_paper_no_local_paper));

			alertDialog.setButtonClickListeners(new NoLocalWallpaperClickListener(this, alertDialog));

			alertDialog.setButtonTexts(android.R.string.ok);
			alertDialog.showDialog();
			
			return false;
		}

		// 如果只有一个，并且已经在当前直接，直接提示不需要轮换
		if (wallpapers.size() == 1) {
			WallpaperInfo tmpWallpaper = (WallpaperInfo) wallpapers.get(0);
			if (tmpWallpaper != null && currentWallpaper != null
					&& tmpWallpaper.id == currentWallpaper.id
					&& tmpWallpaper.type == currentWallpaper.type) {
				if (toast != null)
					toast.cancel();
				toast = Toast.makeText(
						context,
						context.getResources().getString(
								R.string.one_key_swap_paper_only_paper),
						Toast.LENGTH_SHORT);
				toast.show();
				return false;
			}
		}

		int i = -1;
		// 轮换序列合法性校验
		if (shuffledOrder[swapIndex] >= 0
				&& shuffledOrder[swapIndex] < wallpapers.size()) {
			i = shuffledOrder[swapIndex];

			currentWallpaper = (WallpaperInfo) wallpapers.get(i);

			((Launcher) context).getLauncherUI().onWallpaperChanging();
			if (WallpaperLoader.applyWallpaper(context, currentWallpaper)) {
				res = true;
				swapIndex++;
			} else {
				res = false;
				swapIndex++;
				// On apply failure it advances and retries recursively while the current cycle has
				// entries left. The retry's result is discarded, so this call still returns false.
				if (swapIndex < wallpapers.size())
					swapToNextWallpaper();
			}
		} else
			res = false;

		return res;
	}

	/** 随机化播放序列 */
	private void resetSwapOrder() {
		// Starts the cycle over with an identity order before shuffling; with 3 wallpapers that is
		// [0, 1, 2], then permuted.
		swapIndex = 0;
		shuffledOrder = new int[wallpapers.size()];
		for (int i = 0; i < wallpapers.size(); i++)
			shuffledOrder[i] = i;

		shuffleArray(shuffledOrder);
	}

	private static void shuffleArray(int[] ar) {
		Date date = new Date();
		Random rnd = new Random(date.getTime());
		// Seeded from the current time in milliseconds. Each position is swapped with a random
		// index over the whole array; for length 3, (int)(nextDouble() * 3) is 0, 1 or 2.
		for (int i = 0, shuffleSize = ar.length; i < ar.length; i++) {
			int index = (int) (rnd.nextDouble() * shuffleSize);
			int temp = ar[i];
			ar[i] = ar[index];
			ar[index] = temp;
		}
	}

	/**
	 * Leaves an empty list, swapIndex 0 and no order, so the next swap reloads from storage.
	 */
	private void clearWallpapers() {
		if (wallpapers != null)
			wallpapers.clear();
		swapIndex = 0;
		shuffledOrder = null;
	}

	/**
	 * 设置轮换壁纸动画监听器
	 */
	public final void setListener(SwapAnimListener listener) {
		this.listener = listener;
	}

	/**
	 * Set swap is processing
	 */
	private void notifyProcessing() {
		if (listener != null)
			this.listener.onSwapStarted();
	}

	/**
	 * Set swap is done
	 */
	public final void notifyDone() {
		if (listener != null)
			this.listener.onSwapFinished();
	}

	/**
	 * 如果不在播放动画之类，设置本次替换动作结束
	 */
	public final void finishIfIdle() {
		// Ends the operation only when the system is not busy.
		if (!SystemUtils.isBusy())
			notifyDone();
	}

	/**
	 * Show processing hint immediately and schedule perform a real swap
	 */
	public final void showProcessingAndSchedule() {
		// Nothing happens while the system is busy; otherwise the listener is told first, then a
		// hint is shown and the swap is queued.
		if (!SystemUtils.isBusy()) {
			notifyProcessing();
			Toast.makeText(
					context,
					context.getResources().getString(
							R.string.setting_wallpaper_processing),
					Toast.LENGTH_SHORT).show();

			handler.postDelayed(delayedSwapTask, 2000);
		}
	}

	/**
	 * 延时，开始轮换
	 */
	private Runnable delayedSwapTask = new SwapDelayTask(this);

	/**
	 * Shows the same processing hint without notifying the listener or scheduling a swap.
	 */
	public final void showProcessingToast() {
		Toast.makeText(
				context,
				context.getResources().getString(
						R.string.setting_wallpaper_processing),
				Toast.LENGTH_SHORT).show();
	}
}
