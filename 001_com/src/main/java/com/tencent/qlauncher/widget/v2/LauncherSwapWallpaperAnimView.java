/*
 * An ImageView that shows a SwapWallpaperDrawable and drives the wallpaper-change animation
 * through it. showSwapAnim makes the view visible and calls startWallpaperSwap, which resets
 * QubeCallbackManager, starts the drawable's animation and shows a short processing toast.
 * notifySwapWallpaperEnd later records the end and passes it to the drawable, and any listener set
 * here is forwarded to that same drawable.
 */
package com.tencent.qlauncher.widget.v2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.tencent.qqlauncher.R;
import com.tencent.qube.common.QubeCallbackManager;

import qrom.component.log.QRomLog;

/**
 * 换壁纸动画的ImageView
 */
public class LauncherSwapWallpaperAnimView extends ImageView {
    /**
     * Set true by notifySwapWallpaperEnd and not reset anywhere in this class.
     */
    boolean swapEnded = false;
    private SwapWallpaperDrawable animDrawable;

    /**
     * 构造方法
     * 
     * @param context
     *            Context
     */
    public LauncherSwapWallpaperAnimView(Context context) {
        super(context);

        // The field has not been assigned yet when the constructor runs, so the drawable is always
        // created here.
        if (animDrawable == null) {
            animDrawable = new SwapWallpaperDrawable(this, context);
        }

        setImageDrawable(animDrawable);
    }

    /**
     * 设置换壁纸动画监听
     * 
     * @param listener
     *            SwapAnimListener 
     */
    public final void setAnimListener(SwapAnimListener listener) {
        if (animDrawable != null) {
            animDrawable.setAnimListener(listener);
        }
    }

    /**
     * Keeps the last toast so that a repeated start can cancel it before showing a new one.
     */
    private Toast toast;

    /**
     * 换壁纸动画开始
     */
    public final void startWallpaperSwap() {
        QubeCallbackManager.clear();
        QubeCallbackManager.setState(getContext(), false);

        if (animDrawable != null) {
            animDrawable.startSwapAnim();
        }

        // Cancelling first keeps repeated swaps from queueing several identical messages.
        if (toast != null)
            toast.cancel();
        toast = Toast.makeText(getContext(), getResources().getString(R.string.setting_wallpaper_processing),
                Toast.LENGTH_SHORT);

        toast.show();

    }

    /**
     * 换壁纸动画结束
     */
    public final void notifySwapWallpaperEnd() {
        QRomLog.e("cdd", "---notifySwapWallpaperEnd=" + swapEnded);

        swapEnded = true;

        if (animDrawable != null)
            animDrawable.notifySwapEnd();

    }

    /**
     * 显示换壁纸动画
     */
    public final void showSwapAnim() {
        setVisibility(View.VISIBLE);

        startWallpaperSwap();

    }

}
