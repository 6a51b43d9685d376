/*
 * Draws one edit-toolbar entry as an icon centred above a single-line label, shortening the label
 * with "..." when it is too wide. setItem picks the title and icon from the EditToolItem through a
 * group URI, the game widget manager, a string resource or a themed bitmap from loadIcon.
 * onMeasure then positions the icon first and the label after it. onDraw reloads a missing or
 * recycled icon and draws the whole item through a translucent layer while pressed.
 */
package com.tencent.qlauncher.edit;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.home.DefaultWorkspaceConfig;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qlauncher.opt.OptItemManager;
import com.tencent.qlauncher.opt.mode.OptMsgGroup;
import com.tencent.qlauncher.theme.apply.ThemeManager;
import com.tencent.qlauncher.theme.apply.ThemeResources;
import com.tencent.qlauncher.theme.bitmap.IconBitmapUtils;
import com.tencent.qlauncher.theme.icon.IconBitmapCache;
import com.tencent.qlauncher.widget.optgame.control.OptGameWidgetManager;
import com.tencent.qlauncher.widget.v2.LauncherItemView;
import com.tencent.qqlauncher.R;

public class EditToolItemView extends View {
	private final static String spaceString = new String(new char[]{0xA0});
	/**
	 * The size of the icon.
	 */
	private int iconSize;
	/**
	 * Both stay 0 until the first onMeasure, so a label laid out by setItem before then is laid
	 * out again once the real size is known.
	 */
	private int viewWidth;
	private int viewHeight;

	private Paint cachePaint;

    protected Paint iconPaint;
    private Bitmap icon = null;

    private EditToolItem toolItem = null;

	private String label = null;
	private Paint textPaint = new Paint();
    private int iconLeft = 0;
    private int iconTop = 0;
    private Rect iconBounds = new Rect();
    private Rect labelBounds = new Rect();

    public EditToolItemView(Context context) {
		this(context, null);
	}

	public EditToolItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		initPaints();
	}

	public EditToolItemView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}

	private void initPaints() {
        // Icons are drawn at 85% of the theme's outer icon size, for example 100 px becomes 85.
        iconSize = (int)(IconBitmapUtils.getIconOuterSize(getContext()) * 0.85f);

		if (null == iconPaint) {
			iconPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
			iconPaint.setAntiAlias(true);
		}
		if (null == cachePaint) {
			cachePaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
			cachePaint.setAntiAlias(true);
		}
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(getResources().getDimensionPixelSize(
				R.dimen.launcher_edit_tool_text_size));
	}

	public final void setItem(EditToolItem item) {

        if (null == item) {
            return;
        }

        // Only a different instance triggers a reload; passing the same object again does nothing.
        if (this.toolItem != item) {
            this.toolItem = item;

            String title = "";
            // For id 13 the subtitle is parsed as a group URI; if parsing or building the group
            // item fails, the title stays empty.
            if (toolItem.id == 13) {
                OptMsgGroup msgFunnel = OptItemManager.getInstance().parseGroupUri(toolItem.subtitle);
                if (msgFunnel != null) {
                    AppShortcutInfo info = OptItemManager.buildItemForGroup(msgFunnel);
                    if (info != null) {
                        title = info.title.toString();
                        this.icon = LauncherApp.getInstance().getThemeIconManager().getIcon(info);
                    }
                }
            } else {
                this.icon = loadIcon(this.toolItem);

                if (TextUtils.equals("qlauncher://launcher_opt_game_widget", toolItem.subtitle)) {
                    title = OptGameWidgetManager.getInstance().getTitle();
                } else {
                    try {
                        // type holds a string resource id; a missing resource leaves the title
                        // empty.
                        title = getResources().getString(this.toolItem.type);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

            setLabel(title);

            invalidate();
        }
    }

    /**
     * Set the label to be drawed as a item.
     */
    private void setLabel(String labelText) {
        if (null != labelText) {
            labelText = LauncherItemView.trimWithChinese(labelText);
            label = labelText;
        } else {
            label = "";
        }

        layoutLabel();
    }

    private void layoutLabel() {
        // An empty label clears the bounds and skips measuring.
        if (TextUtils.isEmpty(label)) {
            labelBounds.setEmpty();
            return;
        }

        int textWidth = 0;
        int textHeight = 0;
        int left = 0;

        // labelBounds first takes the measured text size; its position is set at the end.
        textPaint.getTextBounds(label, 0, label.length(), labelBounds);
        textWidth = labelBounds.width();
        textHeight = labelBounds.height();
        left = (viewWidth - textWidth) / 2;

        // Too wide: characters are dropped from the end until the prefix plus "..." is narrower
        // than the view. In a 100 px view with a 12 px "...", the longest prefix under 88 px is
        // kept. If no prefix fits, the label and its position stay unchanged. The shortened text
        // replaces label itself.
        if (left <= 0) {
            Rect bounds = new Rect();
            final String SUSPENSION = "...";
            textPaint.getTextBounds(SUSPENSION, 0, SUSPENSION.length(), bounds);
            final int suspensionWidth = bounds.width();
            for (int a = label.length() - 1; a > 0; --a) {
                String newLabel = label.substring(0, a);
                textPaint.getTextBounds(newLabel, 0, newLabel.length(), bounds);
                if (bounds.width() + suspensionWidth < viewWidth) {
                    newLabel += SUSPENSION;
                    label = newLabel;
                    textWidth = bounds.width();
                    // Centres the prefix and the ellipsis as one block.
                    left = (viewWidth - suspensionWidth - textWidth) / 2;
                    break;
                }
            }
        }
        // This value is the text baseline: one text height below the icon's bottom edge. iconTop
        // 10, iconSize 85 and text height 20 give 115.
        int top = iconTop + iconSize + labelBounds.height();
        labelBounds.set(left, top, left + labelBounds.width(), top + textHeight);
    }

    private void layoutIcon() {
        Rect bounds = new Rect();
        if (!TextUtils.isEmpty(label)) {
            textPaint.getTextBounds(label, 0, label.length(), bounds);
        }
        iconLeft = (viewWidth - iconSize) / 2;
        // Centres the icon and label height together: view 140, icon 85 and text 20 give (140 − 85
        // − 20) / 2 = 17.
        iconTop = (viewHeight - iconSize - bounds.height()) / 2;
        iconBounds.set(0, 0, iconSize, iconSize);
        iconBounds.offset(iconLeft, iconTop);
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The icon goes first because layoutLabel reads iconTop.
        layoutIcon();
        layoutLabel();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

        if (isPressed()) {
            // While pressed, everything is drawn into a layer at alpha 0x99 (about 60%); the
            // matching restore is below.
            canvas.saveLayerAlpha(0 , 0 ,getWidth() ,getHeight(), 0x99, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
        }

        if (null == icon || icon.isRecycled()) {
            // A recycled icon is reloaded through loadIcon, which also serves id 13 items, using
            // their type rather than the group path.
            icon = loadIcon(toolItem);
        }
		// The recycled check and the draw both happen while holding IconBitmapCache.LOCK. The icon
		// is drawn with textPaint, so that paint's colour alpha also applies to it.
		synchronized (IconBitmapCache.LOCK) {
			if (icon != null && !icon.isRecycled()) {
				canvas.drawBitmap(icon, null, iconBounds, textPaint);
			}
		}

		// Carefully: first draw, then draw label.
        if (!TextUtils.isEmpty(label)) {
            // drawText treats y as the baseline, which is what labelBounds.top holds.
            canvas.drawText(label, labelBounds.left, labelBounds.top, textPaint);
        }

		if (isPressed()) {
            canvas.restore();
		}

	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		invalidate();
	}

	/**
	 * Load icon for EditToolBar item.
	 */
	private Bitmap loadIcon(EditToolItem item) {
		Bitmap bitmap = null;
		if (item != null) {
			final ThemeResources theme = ThemeManager.getInstance().getTheme(getContext());
			// type is a string resource id. Built-in entries map to named theme bitmaps; every
			// other entry uses the game widget preview or the icon of the item built by
			// resolveItemData.
			switch (item.type) {
			case R.string.launcher_widget_info_game_title:
				bitmap = theme.getBitmap("launcher_theme_ic_app_game_widget", R.drawable.launcher_theme_ic_app_game_widget, true);
				break;
			case R.string.edit_add_folder:
				bitmap = theme.getBitmap("launcher_theme_icon_folder",
						R.drawable.launcher_theme_icon_folder, true);
				break;
			case R.string.edit_add_weather:
				bitmap = theme.getBitmap("launcher_theme_ic_app_clockwidget",
						R.drawable.launcher_theme_ic_app_clockwidget, true);
				break;
			case R.string.edit_add_search:
				bitmap = theme.getBitmap("launcher_theme_ic_app_searchbox",
						R.drawable.launcher_theme_ic_app_searchbox, true);
				break;
			case R.string.edit_add_wxgroup:
				// A temporary shortcut with a fixed package and class is built only so the theme
				// icon manager can supply its icon.
				AppShortcutInfo shortcutInfo=new AppShortcutInfo();
				shortcutInfo.packageName="com.tencent.mm";
				shortcutInfo.className="com.tencent.mm.ui.LauncherUI";
				shortcutInfo.itemType= 0;
				bitmap=LauncherApp.getInstance().getThemeIconManager().getIcon(shortcutInfo);
				break;
			default:
				if (TextUtils.equals("qlauncher://launcher_opt_game_widget", item.subtitle)) {
					bitmap = OptGameWidgetManager.getInstance().getPreviewBitmap();
				} else {
					// Only AppShortcutInfo results produce an icon here; the collections built for
					// ids 4 and 9 give none.
					ItemInfo itemInfo = resolveItemData();
					if (itemInfo instanceof AppShortcutInfo) {
						bitmap = LauncherApp.getInstance().getThemeIconManager().getIcon((AppShortcutInfo) itemInfo);
					}
				}
				break;
			}

		}
		return bitmap;
	}

	/**
	 * Generate a item data
	 */
	private ItemInfo resolveItemData() {
		ItemInfo itemInfo = null;

		if (toolItem != null) {
			// Ids 4 and 9 build collections with resource titles, and 9 also sets itemType 9. Id 6
			// builds a widget, ids 7 and 10 build shortcuts from iconRes, and any other id gives
			// null.
			if (toolItem.id == 4) {
                itemInfo = new ItemCollection();
                itemInfo.title = getContext().getText(R.string.folder_name);
			} else if (toolItem.id == 9) {
                itemInfo = new ItemCollection();
                itemInfo.title = getContext().getText(R.string.edit_add_wxgroup);
                itemInfo.itemType = 9;
            } else if (toolItem.id == 6) {
				itemInfo = DefaultWorkspaceConfig.createWidget(getContext(), toolItem.iconRes);
			} else if (toolItem.id == 7) {
				itemInfo = DefaultWorkspaceConfig.createShortcut(getContext(), toolItem.iconRes);
			} else if (toolItem.id == 10) {
				itemInfo = DefaultWorkspaceConfig.createShortcut(getContext(), toolItem.iconRes);
			}

			if (itemInfo != null) {
                // Every item built here gets container id -103.
                itemInfo.containerId = -103L;
			}
		}

		return itemInfo;
	}

	/**
	 * Set the text color.
	 */
	public final void setTextColor(int color) {
		// textPaint also draws the icon, so this colour's alpha affects the icon as well as the
		// label.
		if (null != textPaint) {
			textPaint.setColor(color);
		}
	}
}
