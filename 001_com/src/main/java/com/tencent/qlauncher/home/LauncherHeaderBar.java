/*
 * Shows delete, private and folder drop targets at the top of the screen while something is
 * dragged. setup needs the targets found in onFinishInflate; it registers the bar as a drag
 * listener, each target as a drop target, and the bar with the wallpaper registry under a
 * per-instance key. On drag start, the dragged items and their source decide which targets are
 * visible and highlighted and what they say, then the bar slides in. On drag end it slides out,
 * unless suppressNextHide was called before. Wallpaper style changes recolor the target text from
 * the theme.
 */
package com.tencent.qlauncher.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperListenerRegistry;
import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperStyleListener;
import com.tencent.qlauncher.drag.DragController;
import com.tencent.qlauncher.drag.DragController2;
import com.tencent.qlauncher.drag.DragItem2;
import com.tencent.qlauncher.drag.DragSource;
import com.tencent.qlauncher.folder.Folder;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qlauncher.widget.v2.ThemeResourceCache;
import com.tencent.tms.device.DeviceUtils;
import com.tencent.qqlauncher.R;

import java.util.List;

public class LauncherHeaderBar extends LinearLayout implements WallpaperStyleListener, DragSource,
        HeaderBarCallback {
    /**
     * The delete and folder targets are used without null checks, so the layout must contain them;
     * the private target may be absent.
     */
    private DeleteDropTarget deleteTarget;
    private PrivateDropTarget privateTarget;
    private FolderDropTarget folderTarget;
    private FrameLayout deleteTargetContainer;
    private FrameLayout privateTargetContainer;
    private FrameLayout folderTargetContainer;
    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;
    private int height;
    /**
     * A per-instance key built from the hash code and creation time, used to register with the
     * wallpaper registry.
     */
    private String wallpaperKey;
    /**
     * A one-shot flag: it makes the next onDragEnd keep the bar visible, then resets.
     */
    private boolean suppressHide;

    public LauncherHeaderBar(Context context) {
        super(context);

        wallpaperKey = "LauncherHeaderBar_" + hashCode() + System.currentTimeMillis();

        suppressHide = false;
    }

    public LauncherHeaderBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        wallpaperKey = "LauncherHeaderBar_" + hashCode() + System.currentTimeMillis();

        suppressHide = false;
    }

    public final void setup(LauncherUI homeUi, DragController dragController) {
        // Registers with the same key that getWallpaperChangeManangerKey returns.
        WallpaperListenerRegistry.getInstance().register(getWallpaperChangeManangerKey(), this);

        dragController.addDragListener(this);
        dragController.addDropTarget(privateTarget);
        if (privateTarget != null) {
            privateTarget.setDragLayer(homeUi);
            privateTarget.setDragController(dragController);
        }
        dragController.addDropTarget(deleteTarget);
        deleteTarget.setDragLayer(homeUi);
        deleteTarget.setDragController(dragController);
        dragController.addDropTarget(folderTarget);
        folderTarget.setDragLayer(homeUi);
        folderTarget.setDragController(dragController);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        int textColor = ThemeResourceCache.getInstance(getContext()).getThemeIntCached("launcher_theme_icon_color_text", R.color.launcher_theme_icon_color_text, true);
        // Theme text color, read through ThemeResourceCache with the packaged color resource
        // passed along.
        try {
            // Lookup errors are swallowed here, so privateTargetContainer can stay unset.
            privateTargetContainer = (FrameLayout) findViewById(R.id.private_target_container);
        } catch (NullPointerException ignored) {
        } catch (Exception ignored) {
        }
        deleteTargetContainer = (FrameLayout) findViewById(R.id.delete_target_container);
        privateTarget = (PrivateDropTarget) findViewById(R.id.private_target);
        if (privateTarget != null) {
            privateTarget.setTextColor(textColor);
        }
        deleteTarget = (DeleteDropTarget) findViewById(R.id.delete_target);
        deleteTarget.setTextColor(textColor);
        folderTargetContainer = (FrameLayout) findViewById(R.id.folder_target_container);
        folderTarget = (FolderDropTarget) findViewById(R.id.folder_target);
        folderTarget.setTextColor(textColor);
        // Both animators keep the height read here as their slide distance.
        height = getMeasuredHeight();

        // Show fades in with deceleration while sliding from -height to 0. Hide fades out with
        // acceleration toward alpha 0 and translationY -height, starting from the current values.
        // Low-end devices run both in 170 ms instead of 300.
        ObjectAnimator alphaIn = ObjectAnimator.ofFloat(this, "alpha", new float[]{0.0F, 1.0F});
        alphaIn.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(this, "translationY", new float[]{-height,
                0.0F});

        showAnimator = new AnimatorSet();
        showAnimator.play(alphaIn).with(slideIn);
        showAnimator.setDuration(DeviceUtils.isLowEndDevice ? 170 : 300);
        showAnimator.addListener(new HeaderBarShowListener(this));

        ObjectAnimator alphaOut = ObjectAnimator.ofFloat(this, "alpha", new float[]{0.0F});
        alphaOut.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator slideOut = ObjectAnimator.ofFloat(this, "translationY", new float[]{-height});

        hideAnimator = new AnimatorSet();
        hideAnimator.play(alphaOut).with(slideOut);
        hideAnimator.setDuration(DeviceUtils.isLowEndDevice ? 170 : 300);
        hideAnimator.addListener(new HeaderBarHideListener(this));
    }

    @Override
    public final void onDragStart(DragController2 controller, List items) {
        // Defaults for every drag: delete shown and highlighted, private hidden with its add text
        // and lock icon, and standard icons on delete and folder. The branches below only override
        // these.
        deleteTarget.setHighlighted(true);
        if (privateTarget != null) {
            privateTarget.setHighlighted(false);
        }
        deleteTargetContainer.setVisibility(View.VISIBLE);
        privateTargetContainer.setVisibility(View.GONE);
        if (privateTarget != null) {
            privateTarget.setTextFromResource(R.string.header_bar_drop_target_private_add);
            privateTarget.setIconResource(R.drawable.launcher_header_bar_private_target_lock_icon);
        }
        deleteTarget.setIconResource(R.drawable.launcher_header_bar_delete_target_icon);
        folderTarget.setIconResource(R.drawable.launcher_header_bar_folder_target_icon);

        // With null or no items the defaults stand and only the show animation runs.
        if ((items != null) && (!items.isEmpty())) {
            if (items.size() == 1) {
                ItemInfo info = ((DragItem2) items.get(0)).info;
                // A single private-eligible item shows the private target, highlighted.
                if (isPrivateItem(controller, info)) {
                    if (privateTarget != null) {
                        privateTarget.setHighlighted(true);
                    }
                    privateTargetContainer.setVisibility(View.VISIBLE);
                }
                if ((info instanceof ItemCollection)) {
                    // A collection of item type 9, or one holding no items, is offered for
                    // deletion; any other collection gets the release text and icon.
                    if ((info.itemType == 9) || (((ItemCollection) info).items.size() == 0)) {
                        deleteTarget.setText(getResources().getText(
                                R.string.header_bar_drop_target_delete));
                    } else {
                        deleteTarget.setText(getResources().getText(
                                R.string.header_bar_drop_target_release));
                        deleteTarget.setIconResource(R.drawable.launcher_header_bar_release_target_icon);
                    }
                } else if ((info instanceof AppShortcutInfo)) {
                    AppShortcutInfo shortcut = (AppShortcutInfo) info;
                    // A visible shortcut of item type 0 gets the uninstall text; a hidden one or
                    // any other shortcut type gets delete. A removable app then hides the delete
                    // target entirely.
                    if (shortcut.itemType == 0) {
                        if (shortcut.isVisible) {
                            deleteTarget.setText(getResources().getText(
                                    R.string.header_bar_drop_target_uninstall));
                        } else {
                            deleteTarget.setText(getResources().getText(
                                    R.string.header_bar_drop_target_delete));
                        }
                    } else {
                        deleteTarget.setText(getResources().getText(
                                R.string.header_bar_drop_target_delete));
                    }
                    if (shortcut.isRemovableApp()) {
                        deleteTarget.setHighlighted(false);
                        deleteTargetContainer.setVisibility(View.GONE);
                    }
                } else {
                    deleteTarget.setText(getResources().getText(
                            R.string.header_bar_drop_target_delete));
                }
                // A single item always hides the folder target.
                folderTarget.setHighlighted(false);
                folderTargetContainer.setVisibility(View.GONE);
            } else {
                // With several items, the private and folder targets are shown and highlighted and
                // delete is hidden, whatever the items are.
                if (privateTarget != null) {
                    privateTarget.setHighlighted(true);
                }
                privateTargetContainer.setVisibility(View.VISIBLE);
                deleteTarget.setHighlighted(false);
                deleteTargetContainer.setVisibility(View.GONE);
                folderTargetContainer.setVisibility(View.VISIBLE);
                folderTarget.setHighlighted(true);
            }
            // Dragging out of the private folder offers a restore instead
            if ((controller instanceof Folder) && (((Folder) controller).folderInfo.itemType == 8)
                    && privateTarget != null) {
                privateTarget.setTextFromResource(R.string.header_bar_drop_target_private_restore);
                privateTarget.setIconResource(R.drawable.launcher_header_bar_private_target_unlock_icon);
            }
        }

        // Cancels any running hide first, so the two sets do not both animate alpha and
        // translationY.
        hideAnimator.cancel();
        showAnimator.start();
    }

    private static boolean isPrivateItem(DragController2 source, ItemInfo info) {
        // Example: an app shortcut whose uri is not the recommended-app uri counts, as does any
        // item dragged from a folder of item type 8; an item of type 13 never counts.
        boolean inPrivateFolder = (source instanceof Folder) && (((Folder) source).getFolderInfo().itemType == 8);
        boolean isPrivate = ((info instanceof AppShortcutInfo)
                && (!TextUtils.equals(
                ((AppShortcutInfo) info).uriString,
                "qlauncher://launcher_app_recommended")))
                || inPrivateFolder;
        return info.itemType != 13 && isPrivate;
    }

    @Override
    public final void onDragEnd() {
        // Every target loses its highlight, whatever onDragStart set.
        boolean deleteHighlighted = false;
        deleteTarget.setHighlighted(deleteHighlighted);
        if (privateTarget != null) {
            privateTarget.setHighlighted(deleteHighlighted);
        }
        folderTarget.setHighlighted(deleteHighlighted);
        // A pending suppressNextHide skips this one hide and is consumed, so the following drag
        // end hides normally.
        if (!suppressHide) {
            showAnimator.cancel();
            hideAnimator.start();
        } else {
            suppressHide = false;
        }
    }

    @Override
    public final void suppressNextHide() {
        suppressHide = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onUpdateBrightStyle() {
        // The same theme color lookup as at inflate; the null checks let this run before inflation
        // has found the targets.
        int color = ThemeResourceCache.getInstance(getContext()).getThemeIntCached("launcher_theme_icon_color_text", R.color.launcher_theme_icon_color_text, true);
        if (privateTarget != null) {
            privateTarget.setTextColor(color);
        }
        if (deleteTarget != null) {
            deleteTarget.setTextColor(color);
        }
        if (folderTarget != null) {
            folderTarget.setTextColor(color);
        }
    }

    @Override
    public void onUpdateFont() {
    }

    @Override
    public String getWallpaperChangeManangerKey() {
        // Fixed at construction, so registration and later lookups use the same key.
        return wallpaperKey;
    }
}
