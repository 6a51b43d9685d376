/*
 * Builds and manages a full-screen overlay with a 3x3 grid of shortcut slots (apps, fast links,
 * "add" placeholders and a centre back button) on top of a TouchOpenPanel. The slots live in the
 * static items list, which SaveItemsTask2 also reads. createPanel must run first to set the
 * context, openPanel and panelView; loadItems then fills the items from memory, the database or
 * resource defaults, and refreshPanel inflates the slot views. The listener classes send clicks,
 * long presses and touches back into onItemClick, showCloseButtons and removeItem; edits change
 * items in place and call saveItems to store them in the background.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.tencent.qqlauncher.R;
import com.tencent.qlauncher.lite.touchtools.OverlayContainerView;
import com.tencent.qlauncher.lite.touchtools.TouchItemInfo;
import com.tencent.qlauncher.lite.touchtools.db.TouchItemDao;
import com.tencent.qlauncher.lite.touchtools.db.TouchSettingDao;
import com.tencent.qlauncher.lite.touchtools.util.TouchToolsHelper;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.tms.engine.statistics.StatLog;

import java.util.ArrayList;
import java.util.List;

public final class TouchUsePanel {
    /**
     * Static, so it outlives each panel instance; it is expected to hold nine slots in grid order
     * with the back button at index 4, and each item's id is used as its index.
     */
    public static List items = new ArrayList();
    Context context = null;
    /**
     * Package-private so that PanelAnimatorListener2 can remove the overlay and null it out.
     */
    OverlayContainerView panelView = null;
    private ViewFlipper bgFlipper = null;
    private ViewFlipper containFlipper = null;
    /**
     * Root views of the drawn slots whose type is not 0, in grid order; it is rebuilt by each
     * refreshPanel and read by showCloseButtons and updateItem.
     */
    private List itemViews = null;
    TouchOpenPanel openPanel = null;
    /**
     * Setting loaded in createPanel. At -1 the "add" placeholders are visible; any other value
     * hides them until edit mode shows them.
     */
    private int firstAppId = -1;
    /**
     * A single listener instance of each kind is shared by every slot view, and each one calls
     * back into this panel.
     */
    View.OnClickListener clickListener = new PanelClickListener4(this);
    View.OnLongClickListener longClickListener = new PanelLongClickListener2(this);
    View.OnTouchListener touchListener = new PanelTouchListener4(this);

    /**
     * Returns null only for a null context. Otherwise any exception is printed and panelView is
     * returned even if building stopped partway. The order matters: items are loaded before the
     * grid is drawn, and edit mode opens at once when no slot holds real content.
     */
    public final OverlayContainerView createPanel(Context ctx, TouchOpenPanel panel) {
        if (ctx != null) {
            try {
                context = ctx;
                openPanel = panel;
                panel.getContainFlipper().setBackgroundResource(R.drawable.touch_open_panel_bg);
                int width = TouchToolsHelper.getScreenWidth();
                int height = TouchToolsHelper.getScreenHeight();
                StatLog.getInstance().logAction(this.getClass().getSimpleName());
                // The overlay covers the whole screen, placed at the origin.
                panelView = new OverlayContainerView(context, R.layout.touch_open_panel, width, height, 0, 0);
                bgFlipper = (ViewFlipper) panelView.findViewById(R.id.open_panel_bg_ly);
                containFlipper = (ViewFlipper) panelView.findViewById(R.id.open_panel_contain_ly);
                containFlipper.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                bgFlipper.setOnClickListener(clickListener);
                containFlipper.setOnClickListener(clickListener);
                containFlipper.setOnLongClickListener(longClickListener);
                PanelCallbackImpl callback = new PanelCallbackImpl(this);
                panelView.setListener(callback);
                firstAppId = TouchSettingDao.loadSetting(context, "setting_userapp_first");
                loadItems();
                refreshPanel();
                if (isItemsEmpty()) {
                    showCloseButtons();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return panelView;
        }
        return null;
    }

    /**
     * Three cases: a full nine-item list is only checked again by openPanel; an empty list is
     * filled from the database or from defaults; a list of any other size, or a null one, is left
     * as it is.
     */
    private void loadItems() {
        List sysList;
        int idx;
        if (items != null && items.size() == 9) {
            if (openPanel != null) {
                openPanel.validateItems(items, false);
            }
        } else if (items != null && items.size() == 0 && openPanel != null) {
            // A stored list is padded to the grid and its icons are refreshed by openPanel before
            // being copied into a new list that replaces items.
            sysList = TouchItemDao.loadItems(context, 2);
            if (sysList != null && sysList.size() > 0) {
                items.clear();
                openPanel.padItemList(sysList, 2);
                openPanel.refreshItemIcons(sysList, false);
                items = new ArrayList(sysList);
            } else {
                // Empty grid: slot 4 becomes the back button (type 7) and the other eight become
                // "add" slots (type 5), each with its index as its id.
                for (int i = 0; i < 9; i++) {
                    TouchItemInfo item = new TouchItemInfo();
                    if (i == 4) {
                        item.setType(7);
                        item.setTitle("");
                        item.setTag("item_back");
                        idx = TouchToolsHelper.getIconResource("item_back");
                    } else {
                        item.setType(5);
                        item.setTitle("");
                        item.setTag("item_add");
                        idx = TouchToolsHelper.getIconResource("item_add");
                    }
                    item.setIcon(context.getResources().getDrawable(idx));
                    item.setId(i);
                    items.add(item);
                }

                String[] titleArray = context.getResources().getStringArray(R.array.usepanel_default_item);
                String[] tagArray = context.getResources().getStringArray(R.array.usepanel_default_item_extra);
                int[] typeArray = context.getResources().getIntArray(R.array.usepanel_default_item_type);
                int itemIdx = 0;
                // Defaults come from three parallel resource arrays of titles, tags and types. A
                // type 1 entry is used only if its package is installed and returns an icon; other
                // types take an icon resource named by their tag.
                for (int defaultIdx = 0; defaultIdx < titleArray.length; defaultIdx++) {
                    String title = titleArray[defaultIdx];
                    String tag = tagArray[defaultIdx];
                    int type = typeArray[defaultIdx];
                    Drawable dw = null;
                    if (type == 1) {
                        if (TouchToolsHelper.isPackageInstalled(context, tag)) {
                            dw = TouchToolsHelper.getAppIcon(context, tag);
                        }
                    } else {
                        idx = TouchToolsHelper.getIconResource(tag);
                        dw = context.getResources().getDrawable(idx);
                    }
                    if (dw != null) {
                        // slot 4 is reserved for the back button
                        int signIdx = itemIdx >= 4 ? itemIdx + 1 : itemIdx;
                        if (items.size() > 8) {
                            TouchItemInfo item = (TouchItemInfo) items.get(signIdx);
                            item.setTitle(title);
                            item.setType(type);
                            item.setTag(tag);
                            item.setIcon(dw);
                        }
                        itemIdx++;
                    }
                }
                // Only this defaults branch saves at once; a list loaded from the database is
                // already stored.
                saveItems();
            }
        }
    }

    final void saveItems() {
        new SaveItemsTask2(this).execute();
    }

    /**
     * True for a null or empty list, or when every slot has type 5 or 0; a slot of any other type,
     * including the type 7 back button, makes the grid count as non-empty.
     */
    private static boolean isItemsEmpty() {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                TouchItemInfo item = (TouchItemInfo) items.get(i);
                int type = item.getType();
                if (5 != type && 0 != type) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Redraws the whole grid from items on every call, discarding the old views, so it needs
     * panelView and context from createPanel.
     */
    final void refreshPanel() {
        if (openPanel != null) {
            openPanel.recordPanel(panelView, "TouchUseFullAppPanel");
        }
        RelativeLayout panelLy = (RelativeLayout) panelView.findViewById(R.id.open_panel_ly);
        int startPadding = context.getResources().getDimensionPixelSize(R.dimen.openpanel_item_margin_top_large);
        int endPadding = context.getResources().getDimensionPixelSize(R.dimen.openpanel_item_margin_large_top);
        panelLy.setPadding(startPadding, endPadding, startPadding, endPadding);
        panelLy.removeAllViews();
        itemViews = new ArrayList();

        // The RelativeLayout rules place the slots in three rows of three: index 0 at the top
        // left, 4 in the centre, and 8 at the bottom right.
        for (int i = 0; i < 9; i++) {
            RelativeLayout itemRoot = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.touch_open_panel_item, null);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            switch (i) {
                case 0:
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    break;
                case 1:
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    break;
                case 2:
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    break;
                case 3:
                    lp.addRule(RelativeLayout.CENTER_VERTICAL);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    break;
                case 4:
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    break;
                case 5:
                    lp.addRule(RelativeLayout.CENTER_VERTICAL);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    break;
                case 6:
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    break;
                case 7:
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    break;
                case 8:
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    break;
                default:
                    break;
            }
            panelLy.addView(itemRoot, lp);
            // A slot past the end of items, or with type 0, stays as a bare inflated view with no
            // listeners and is not added to itemViews.
            if (items != null && items.size() > 0 && items.size() > i) {
                TouchItemInfo item = (TouchItemInfo) items.get(i);
                itemRoot.setTag(item);
                if (item.getType() != 0) {
                    LinearLayout iconLy = (LinearLayout) itemRoot.findViewById(R.id.open_panel_item_ly);
                    iconLy.setOnClickListener(clickListener);
                    iconLy.setOnTouchListener(touchListener);
                    // The back slot gets no long-click listener, so a long press on it does not
                    // open edit mode.
                    if (item.getType() != 7) {
                        iconLy.setOnLongClickListener(longClickListener);
                    }
                    iconLy.setTag(item);
                    TextView nameTxt = (TextView) itemRoot.findViewById(R.id.open_panel_item_name);
                    String title = item.getTitle();
                    if (!TextUtils.isEmpty(title)) {
                        nameTxt.setText(title);
                    }
                    ImageView iconImg = (ImageView) itemRoot.findViewById(R.id.open_panel_item_img);
                    // The back slot hides the normal icon layout and shows the back image instead;
                    // a click on that image arrives with the back id and hides the panel with an
                    // animation.
                    if (item.getType() == 7) {
                        iconLy.setVisibility(View.GONE);
                        ImageView itemBack = (ImageView) itemRoot.findViewById(R.id.open_panel_item_back);
                        itemBack.setVisibility(View.VISIBLE);
                        itemBack.setOnClickListener(clickListener);
                        TouchToolsHelper.setViewBackground(itemBack, item.getIcon());
                    }

                    // "Add" slots are shown or hidden according to firstAppId; showCloseButtons
                    // later makes every slot visible.
                    if (item.getType() == 5) {
                        if (-1 == firstAppId) {
                            itemRoot.setVisibility(View.VISIBLE);
                        } else {
                            itemRoot.setVisibility(View.INVISIBLE);
                        }
                    }

                    // App (type 1) and "add" (type 5) slots draw their icon in the app-image view;
                    // every other type uses the standard icon view.
                    if (item.getType() != 1 && item.getType() != 5) {
                        TouchToolsHelper.setViewBackground(iconImg, item.getIcon());
                    } else {
                        iconImg.setVisibility(View.GONE);
                        ImageView appImg = (ImageView) itemRoot.findViewById(R.id.open_panel_item_appimg);
                        appImg.setVisibility(View.VISIBLE);
                        TouchToolsHelper.setViewBackground(appImg, item.getIcon());
                    }
                    itemViews.add(itemRoot);
                }
            }
        }
    }

    /**
     * Only starts the hide animation on the background; PanelAnimatorListener2 removes the overlay
     * and saves the items when it ends.
     */
    public final void hideWithAnimation() {
        TouchToolsHelper.animateIcon(false, (ViewFlipper) panelView.findViewById(R.id.open_panel_bg_ly), new PanelAnimatorListener2(this));
    }

    /**
     * Closing is done by openPanel; panelView is not cleared here. The items are saved on every
     * dismiss.
     */
    public final void dismissPanel() {
        if (panelView != null) {
            if (openPanel != null) {
                openPanel.dismiss();
            }
            saveItems();
        }
    }

    /**
     * Edit mode for each drawn slot. The close badge is tagged with the slot root so removeItem
     * can find the slot, and long-click is turned off. "Add" and back slots keep their click with
     * no badge, while the other slots lose their click and show the badge. Every slot is then made
     * visible.
     */
    final void showCloseButtons() {
        if (itemViews != null && itemViews.size() > 0) {
            for (int i = 0; i < itemViews.size(); i++) {
                View itemView = (View) itemViews.get(i);
                TouchItemInfo item = (TouchItemInfo) itemView.getTag();
                ImageView closeBtn = (ImageView) itemView.findViewById(R.id.open_panel_item_close);
                closeBtn.setOnClickListener(clickListener);
                closeBtn.setTag(itemView);
                LinearLayout iconLy = (LinearLayout) itemView.findViewById(R.id.open_panel_item_ly);
                iconLy.setOnLongClickListener(null);
                if (5 == item.getType()) {
                    closeBtn.setVisibility(View.GONE);
                    iconLy.setOnClickListener(clickListener);
                    if (openPanel != null) {
                        openPanel.resetToAddItem(itemView, item);
                    }
                } else if (7 == item.getType()) {
                    closeBtn.setVisibility(View.GONE);
                    iconLy.setOnClickListener(clickListener);
                } else {
                    closeBtn.setVisibility(View.VISIBLE);
                    iconLy.setOnClickListener(null);
                }
                itemView.setVisibility(View.VISIBLE);
            }
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1190");
        }
    }

    /**
     * The view is a close badge whose tag is its slot root. The slot becomes an "add" placeholder
     * both on screen and in items, where it is found through the item's id, used as its index.
     */
    final void removeItem(View targetView) {
        try {
            if (targetView != null && targetView.getTag() instanceof RelativeLayout) {
                RelativeLayout itemRoot = (RelativeLayout) targetView.getTag();
                TextView nameTxt = (TextView) itemRoot.findViewById(R.id.open_panel_item_name);
                ImageView appImg = (ImageView) itemRoot.findViewById(R.id.open_panel_item_appimg);
                LinearLayout iconLy = (LinearLayout) itemRoot.findViewById(R.id.open_panel_item_ly);
                iconLy.setOnClickListener(clickListener);
                targetView.setVisibility(View.GONE);
                if (openPanel != null) {
                    TouchOpenPanel.hideAppImage(iconLy);
                }

                String text = context.getResources().getString(R.string.open_panel_add);
                nameTxt.setText(text);
                nameTxt.setVisibility(View.INVISIBLE);
                appImg.setVisibility(View.VISIBLE);
                appImg.setBackgroundResource(R.drawable.touch_add_icon);
                TouchItemInfo info = (TouchItemInfo) itemRoot.getTag();
                TouchItemInfo realItem = (TouchItemInfo) items.get(info.getId());
                realItem.setType(5);
                realItem.setIcon(context.getResources().getDrawable(R.drawable.touch_add_icon));
                realItem.setTitle(text);
                if (info != null) {
                    Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1203", info.getTitle() + ":" + ((String) info.getTag()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts by slot type: an app (1) dismisses the panel and then launches its package; "add" (5)
     * hides the panel and opens the chooser; a fast link (4) runs its action. Every tagged click
     * is logged, including those of other types.
     */
    final void onItemClick(View itemView) {
        try {
            if (itemView.getTag() instanceof TouchItemInfo) {
                TouchItemInfo tag = (TouchItemInfo) itemView.getTag();
                int type = tag.getType();
                if (type == 1) {
                    dismissPanel();
                    String pkg = (String) tag.getTag();
                    TouchToolsHelper.launchApp(context, pkg);
                } else if (type == 5) {
                    hidePanel();
                    openChooser(itemView);
                } else if (type == 4) {
                    launchItem(itemView);
                }
                if (openPanel != null) {
                    TouchOpenPanel.logItemClick(tag);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flashlight tag toggles the light and keeps the panel open, sending the broadcast 500 ms
     * later; any other tag dismisses the panel before running its fast link.
     */
    private void launchItem(View view) {
        TouchItemInfo item = (TouchItemInfo) view.getTag();
        String tag = (String) item.getTag();
        if (tag.equals("fastlink_flashlight")) {
            TouchToolsHelper.toggleFlashlight(context);
            new Handler().postDelayed(new FlashLightRunnable2(this), 500L);
        } else {
            dismissPanel();
            TouchToolsHelper.onFastLinkClicked(context, tag);
        }
    }

    /**
     * Only hides the overlay; its views and items stay as they are so that showPanel can bring it
     * back.
     */
    private void hidePanel() {
        if (panelView != null) {
            panelView.setVisibility(View.GONE);
        }
    }

    /**
     * Brings the panel back after the chooser, making the container opaque again, and redraws only
     * when items is not empty.
     */
    public final void showPanel() {
        if (panelView != null) {
            panelView.setVisibility(View.VISIBLE);
        }
        if (items != null && items.size() > 0) {
            if (openPanel != null) {
                openPanel.setContainTransparent(false);
            }
            refreshPanel();
        }
    }

    /**
     * Redraws the grid in edit mode and saves; it does nothing when no grid has been drawn yet.
     */
    public final void reloadPanel() {
        if (itemViews != null && itemViews.size() > 0) {
            if (openPanel != null) {
                openPanel.setContainTransparent(false);
            }
            refreshPanel();
            showCloseButtons();
            saveItems();
        }
    }

    /**
     * Copies the chosen item into the existing slot object so that any other holder of items sees
     * the change, and sets its id to targetIdx to keep the id-as-index rule. For example,
     * targetIdx 3 with nine items rewrites slot 3, and targetIdx 9 is rejected by the items size
     * check. When no views are tracked, the call falls back to reloadPanel.
     */
    public final void updateItem(int targetIdx, TouchItemInfo targetItem) {
        try {
            if (itemViews != null && itemViews.size() > 0) {
                if (targetIdx > itemViews.size() || targetIdx >= items.size() || itemViews == null || itemViews.size() <= 0) {
                    return;
                }
                TouchItemInfo item = (TouchItemInfo) items.get(targetIdx);
                item.setType(targetItem.getType());
                item.setIcon(targetItem.getIcon());
                item.setTitle(targetItem.getTitle());
                item.setTag(targetItem.getTag());
                item.setId(targetIdx);
                if (openPanel != null) {
                    openPanel.setContainTransparent(false);
                }
                refreshPanel();
                Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1202", targetItem.getTitle() + ":" + ((String) targetItem.getTag()));
                saveItems();
            } else {
                reloadPanel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes this panel and the slot's id to a new ChoosePanel. The chooser is recorded with
     * openPanel, and the container stays transparent until showPanel or updateItem makes it opaque
     * again.
     */
    private void openChooser(View itemView) {
        int idx = ((TouchItemInfo) itemView.getTag()).getId();
        hidePanel();
        ChoosePanel chooserPanel = new ChoosePanel();
        OverlayContainerView chooser = chooserPanel.open(context, null, this, idx);
        if (openPanel != null) {
            TouchOpenPanel.recordClickLocation(itemView);
        }

        TouchToolsHelper.animateIcon(true, (ViewFlipper) chooser.findViewById(R.id.choose_panel_bg_ly), null);
        if (openPanel != null) {
            openPanel.recordPanel(chooser, "TouchChoosePanel");
            openPanel.setContainTransparent(true);
        }
    }
}
