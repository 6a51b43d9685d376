/*
 * Runs the launcher's edit-mode bottom panel. It holds a five-column grid of tool items: tapping
 * one performs its action, and long-pressing one drags a new item onto the workspace. While any
 * drag is in progress, a thumbnail strip replaces the grid. The candidate list is built once in
 * the constructor. Each refresh filters that list against the current home screen, expands the
 * id-13 entry into one entry per opt message group, and re-centres short rows with padding. Drag
 * start and end events from the launcher drag controller swap the two halves with paired
 * animators, and the thumbnail screen is a drop target only while a drag lasts.
 */
package com.tencent.qlauncher.edit;

import com.tencent.qube.memory.MemoryManager;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.feature.FeatureConfig;
import com.tencent.qlauncher.drag.DragController2;
import com.tencent.qlauncher.drag.DragItem;
import com.tencent.qlauncher.drag.DragItem2;
import com.tencent.qlauncher.drag.DragObject;
import com.tencent.qlauncher.drag.DragSource;
import com.tencent.qlauncher.edit.gridview.OnItemLongClickListener;
import com.tencent.qlauncher.edit.gridview.OnItemClickListener;
import com.tencent.qlauncher.edit.gridview.TwoWayAdapterView;
import com.tencent.qlauncher.edit.gridview.TwoWayGridView;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.DefaultWorkspaceConfig;
import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qlauncher.opt.OptItemManager;
import com.tencent.qlauncher.opt.OptMsgHelper;
import com.tencent.qlauncher.opt.mode.OptMsgGroup;
import com.tencent.qlauncher.widget.optgame.control.OptGameWidgetManager;
import com.tencent.qlauncher.widget.v2.LauncherMemoryViewBase;
import com.tencent.qlauncher.widget.v2.ThemeResourceCache;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.qube.config.ScreenMetrics;
import com.tencent.tms.device.DeviceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as its own drag source, drag listener and grid click listener, so every edit-panel
 * interaction is routed through the methods below.
 */
public class WorkSpaceEdit extends RelativeLayout implements View.OnClickListener, DragSource, DragController2, DragItem, EditCallback, OnItemClickListener, OnItemLongClickListener{
	
	/**
	 * Full, unfiltered candidate list, filled once by buildItemList; its order is the order items
	 * appear in the grid, and collectItems only reads it.
	 */
	private final List allItems = new ArrayList();
	RelativeLayout editSpace;
	RelativeLayout thumbnailSpace;
	EditThumbnailScreen thumbnailScreen;
	private TwoWayGridView editMenu;
	private AnimatorSet showAnimator;
	private AnimatorSet hideAnimator;
	private AnimatorSet switchToThumbnailAnimator;
	private AnimatorSet switchToEditAnimator;
	private int workspaceEditHeight;
	/**
	 * Items currently shown; the position handed to the click callbacks indexes into this list, so
	 * it must match what the adapter was told about.
	 */
	List displayItems = new ArrayList();
	
	/**
	 * Stays -1 until setMode runs; refreshMenu and both click handlers do nothing unless it is 0.
	 */
	int mode = -1;
	
	int toolbarHeight = 0;
	
	int itemWidth = 0;
	private int itemGap;
	private int screenWidth;
	private int screenHeight;

    LauncherUI homeUi = LauncherUI.peekInstance();

	private EditToolAdapter adapter;
	int iconColor;
	
	public WorkSpaceEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		final Resources res = context.getResources();
		// Used as the slide distance of every animator, while toolbarHeight below reads the same
		// dimension as the grid row height.
		workspaceEditHeight = res.getDimensionPixelSize(R.dimen.workspace_edit_height);
		
		toolbarHeight = getResources().getDimensionPixelOffset(R.dimen.workspace_edit_height);
		itemGap = res.getDimensionPixelSize(R.dimen.edit_tool_item_view_gap);
		
		screenWidth = ScreenMetrics.getInstance(context).getWidth();
		screenHeight = ScreenMetrics.getInstance(context).getHeight();
		// One fifth of the shorter screen side so five columns span the narrow dimension, e.g.
		// 1080x1920 gives 216 px per column.
		itemWidth = Math.min(screenWidth, screenHeight) / 5;
		
		// Created here but bound to the grid only in setMode.
		adapter = new EditToolAdapter(this, getContext(), 0);
		
		iconColor = ThemeResourceCache.getInstance(context).getThemeIntCached("launcher_theme_icon_color_text", R.color.launcher_theme_icon_color_text, true);
		
		// Feature and device checks in buildItemList are therefore evaluated once per view; later
		// refreshes only filter this fixed list.
		buildItemList();
	}
	
	/**
	 * Appends candidates in grid order; entries guarded by FeatureConfig, flash hardware or a game
	 * package name are left out entirely rather than hidden later.
	 */
	private void buildItemList(){
		allItems.add(new EditToolItem(FeatureConfig.getInstance().getTitleResForUri("qlauncher://launcher_app_system_widget"), 7, 
				1000, "QLAUNCHER_WIFI_COUNT_243", "qlauncher://launcher_app_system_widget", true));
		
		allItems.add(new EditToolItem(FeatureConfig.getInstance().getTitleResForUri("qlauncher://launcher_widget_weather_clock"), 6, 
				2000, "QLAUNCHER_WIFI_COUNT_246", "qlauncher://launcher_widget_weather_clock", false));
		
		if(FeatureConfig.getInstance().isGameWidgetShown()) {
			allItems.add(new EditToolItem(FeatureConfig.getInstance().getTitleResForUri("qlauncher://launcher_game_widget_uri"), 6, 
					2004, "QLAUNCHER_WIFI_COUNT_1265", "qlauncher://launcher_game_widget_uri", false));
		}
		
		allItems.add(new EditToolItem(FeatureConfig.getInstance().getTitleResForUri("qlauncher://launcher_app_theme"), 7, 
					111, "QLAUNCHER_WIFI_COUNT_623", "qlauncher://launcher_app_theme", false));
		
        if (FeatureConfig.getInstance().isSearchWidgetAvailable()) {
            allItems.add(new EditToolItem(FeatureConfig.getInstance().getTitleResForUri("qlauncher://launcher_widget_search"), 6, 2001,
                    "QLAUNCHER_WIFI_COUNT_248", "qlauncher://launcher_widget_search", false));
        }
        
        allItems.add(new EditToolItem(FeatureConfig.getInstance().getTitleResForUri("qlauncher://launcher_app_cleanmemory"), 7, 
        		104, "QLAUNCHER_WIFI_RECORD_1518", "qlauncher://launcher_app_cleanmemory", false, true,
				LauncherMemoryViewBase.getIconType()+""));
        
		allItems.add(new EditToolItem(FeatureConfig.getInstance().getTitleResForUri("qlauncher://launcher_app_allApps"), 7, 
				112, "QLAUNCHER_WIFI_COUNT_772", "qlauncher://launcher_app_allApps", false));
        
        // placeholder that is expanded into the current opt message groups
        allItems.add(new EditToolItem(0,13, 0, null, null, false));
		
		allItems.add(new EditToolItem(FeatureConfig.getInstance().getTitleResForUri("qlauncher://launcher_app_feedback"), 7, 
				113, "QLAUNCHER_WIFI_COUNT_775", "qlauncher://launcher_app_feedback", false));
        
		allItems.add(new EditToolItem(FeatureConfig.getInstance().getTitleResForUri("qlauncher://launcher_app_setting"), 7, 
				100, "QLAUNCHER_WIFI_COUNT_252", "qlauncher://launcher_app_setting", false));
		
        if (FeatureConfig.getInstance().isSwapWallpaperAvailable()) {
            allItems.add(new EditToolItem(FeatureConfig.getInstance().getTitleResForUri("qlauncher://launcher_app_swap_wallpaper"), 7, 
            		105, "QLAUNCHER_WIFI_COUNT_372", "qlauncher://launcher_app_swap_wallpaper", false));
        }
        
        if (FeatureConfig.getInstance().isOneKeyLockAvailable()) {
            allItems.add(new EditToolItem(FeatureConfig.getInstance().getTitleResForUri("qlauncher://launcher_app_lockscreen"), 7, 
            		103, "QLAUNCHER_WIFI_COUNT_256", "qlauncher://launcher_app_lockscreen", false));
        }

        // Needs both flash hardware on the device and the feature flag.
        if (DeviceUtils.hasFlashSupport(getContext())) {
            if (FeatureConfig.getInstance().isFlashlightAvailable()) {
                allItems.add(new EditToolItem(FeatureConfig.getInstance().getTitleResForUri("qlauncher://launcher_app_flashlight"), 7, 
                		102, "QLAUNCHER_WIFI_COUNT_254", "qlauncher://launcher_app_flashlight", false));
            }
        }
        
        allItems.add(new EditToolItem(FeatureConfig.getInstance().getTitleResForUri("qlauncher://launcher_app_clean_rubbish"), 7, 
        		114, "QLAUNCHER_WIFI_COUNT_1116", "qlauncher://launcher_app_clean_rubbish", false));
        
        allItems.add(new EditToolItem(FeatureConfig.getInstance().getTitleResForUri("qlauncher://launcher_app_backup_restore"), 7,
                115, "QLAUNCHER_WIFI_COUNT_1224", "qlauncher://launcher_app_backup_restore", false));

        // Added only when a game package name is known at construction time.
        if (!TextUtils.isEmpty(OptGameWidgetManager.getInstance().getGamePackageName())) {
            allItems.add(new EditToolItem(0, 6, 2005, "QLAUNCHER_WIFI_COUNT_1469",
                    "qlauncher://launcher_opt_game_widget", false));
        }
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// These lookups must precede initAnimators, because the switch animators target editSpace
		// and thumbnailSpace.
		editSpace = (RelativeLayout) findViewById(R.id.edit_space);
		thumbnailSpace = (RelativeLayout) findViewById(R.id.thumbnail_space);
		thumbnailScreen = (EditThumbnailScreen) findViewById(R.id.edit_thumbnail_screen);
		editMenu = (TwoWayGridView) findViewById(R.id.edit_menu);
		
		// Lets the thumbnail screen call back into this view through EditCallback.
		thumbnailScreen.setListener(this);
		editMenu.setOnItemClickListener(this);
		editMenu.setOnItemLongClickListener(this);
		
		editMenu.setColumnWidth(itemWidth);
		editMenu.setRowHeight(toolbarHeight);
		// Matches itemWidth, which was computed as a fifth of the shorter side.
		editMenu.setNumColumns(5);
		initAnimators();
	}
	
	@Override
	public void setChildrenDrawingCacheEnabled(boolean enabled) {
		super.setChildrenDrawingCacheEnabled(enabled);
	}

	@Override
	public void setChildrenDrawnWithCacheEnabled(boolean enabled) {
		super.setChildrenDrawnWithCacheEnabled(enabled);
	}

	private void initAnimators() {
		// Show fades from 0 to 1 while sliding up from workspaceEditHeight to 0 over 300 ms;
		// showEditSpace may override the duration.
		ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 0.0f, 1.0f);
		ObjectAnimator translation = ObjectAnimator.ofFloat(this, "translationY", workspaceEditHeight, 0);
		showAnimator = new AnimatorSet();
		showAnimator.play(alpha).with(translation);
		showAnimator.setDuration(300);

		showAnimator.addListener(new EditStartAdapter(this));

		// Hide animators give only end values, so they start from the view's current alpha and
		// offset and can reverse a show that was cancelled halfway.
		alpha = ObjectAnimator.ofFloat(this, "alpha", 0.0f);
		translation = ObjectAnimator.ofFloat(this, "translationY", workspaceEditHeight);
		hideAnimator = new AnimatorSet();
		hideAnimator.play(alpha).with(translation);
		hideAnimator.setDuration(300);

		hideAnimator.addListener(new EditEndAdapter(this));

		// Going to thumbnails slides and fades the thumbnail half in while the edit half leaves
		// downward, all at once; the set below mirrors it. Fast mode shortens both to 170 ms.
		ObjectAnimator alphaThumbnailIn = ObjectAnimator.ofFloat(thumbnailSpace, "alpha", 0.0f, 1.0f);
		ObjectAnimator translationThumbnailIn = ObjectAnimator.ofFloat(thumbnailSpace, "translationY",
				workspaceEditHeight, 0);
		ObjectAnimator alphaEditOut = ObjectAnimator.ofFloat(editSpace, "alpha", 1.0f, 0.0f);
		ObjectAnimator translationEditOut = ObjectAnimator.ofFloat(editSpace, "translationY", 0, workspaceEditHeight);
		switchToThumbnailAnimator = new AnimatorSet();
		switchToThumbnailAnimator.playTogether(alphaThumbnailIn, translationThumbnailIn, alphaEditOut,
				translationEditOut);
		switchToThumbnailAnimator.setDuration(DeviceUtils.fastMode ? 170 : 300);

		switchToThumbnailAnimator.addListener(new ShowToolbarAdapter(this));

		alphaThumbnailIn = ObjectAnimator.ofFloat(thumbnailSpace, "alpha", 1.0f, 0.0f);
		translationThumbnailIn = ObjectAnimator.ofFloat(thumbnailSpace, "translationY", 0, workspaceEditHeight);
		alphaEditOut = ObjectAnimator.ofFloat(editSpace, "alpha", 0.0f, 1.0f);
		translationEditOut = ObjectAnimator.ofFloat(editSpace, "translationY", workspaceEditHeight, 0);
		switchToEditAnimator = new AnimatorSet();
		switchToEditAnimator.playTogether(alphaThumbnailIn, translationThumbnailIn, alphaEditOut, translationEditOut);
		switchToEditAnimator.setDuration(DeviceUtils.fastMode ? 170 : 300);

		switchToEditAnimator.addListener(new HideToolbarAdapter(this));
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		IntentFilter appLauncherInstallFilter = new IntentFilter();
		appLauncherInstallFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		appLauncherInstallFilter.addDataScheme("file");

		// Registers for the controller-level onDragStart and onDragEnd; the listener is removed on
		// detach so a detached panel gets no drag events.
		homeUi.getDragController().addDragListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		homeUi.getDragController().removeDragListener(this);
		
		MemoryManager.getInstance().trim();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public final void onDragStart(DragController2 controller, List list) {
		// Drags that start before the workspace is ready are ignored, and onDragEnd checks the
		// same condition.
		if(!homeUi.getWorkspace().isReady()) {
			return;
		}
		// The thumbnail screen is a drop target only during a drag. It is rebuilt so it reflects
		// the current screens. The opposite animator is cancelled first so the two sets do not
		// fight over the same properties.
		homeUi.getDragController().addDropTarget(thumbnailScreen);
		thumbnailScreen.rebuildThumbnails();
		switchToEditAnimator.cancel();
		switchToThumbnailAnimator.start();
	}

	@Override
	public final void onDragEnd() {
		if(!homeUi.getWorkspace().isReady()) {
			return;
		}
		homeUi.getDragController().removeDropTarget(thumbnailScreen);
		// A drop may have placed a widget or shortcut on the home screen, and isItemAvailable then
		// hides its menu entry, so the list is rebuilt before the grid reappears.
		refreshMenu();
		switchToThumbnailAnimator.cancel();
		switchToEditAnimator.start();
	}
	
	@Override
	public final boolean isDropEnabled() { return true; }
		
	@Override
	public final void onDragStart(DragObject dragObject) {}
	@Override
	public final void onDragOver(DragObject dragObject) {}
	
	@Override
	public final void onDragEnter(DragObject dragObject) {}

	@Override
	public final void onDragExit(DragObject dragObject) {}
	
	@Override
	public final boolean acceptDrop(DragObject dragObject) { return true; } 
	
	@Override
	public final void extendHitRect(Rect rect) { super.getHitRect(rect); }
		
	@Override
	public final void getLocationInDragLayer(int[] xy) {
		homeUi.getDragLayer().fillLocation(this, xy);
	}
	
	@Override
	public final void onDropCompleted(View target, DragObject dragObject, boolean success, boolean verifyState) {}
	
	
	@Override
	public final boolean onItemLongClick(TwoWayAdapterView parent, View view, int position, long id) {
		// Clears the pressed highlight so it does not stay lit once the long press turns into a
		// drag or a picker.
		if(view instanceof EditToolItemView) {
			view.setPressed(false);
		}
		if(mode == 0){//menu mode
			// Item type holds a string resource id; the add-widget and add-shortcut entries open
			// the launcher's pickers instead of dragging.
			if( ((EditToolItem)displayItems.get(position)).type == R.string.edit_add_widget) {
				Statistics.logAction("QLAUNCHER_WIFI_COUNT_243");
				if(homeUi.isAttached()) {
					homeUi.getLauncher().startAddAppWidget();
				}
			} else if( ((EditToolItem)displayItems.get(position)).type == R.string.edit_add_shortcut ) {
				if( homeUi.isAttached() ) {
					homeUi.getLauncher().startAddShortcut();
				}
			} else {
				// Any other entry becomes a single new ItemInfo dragged with this view as the
				// source.
				ItemInfo addMsg = createItemInfo((EditToolItem) displayItems.get(position));
				List items = new ArrayList(1);
				items.add(new DragItem2(addMsg, null));
				homeUi.getWorkspace().startDragSession(view, null, items, this, true);
			}
		}
		// The long click is always consumed, even outside mode 0.
		return true;
	}

	@Override
	public final void onItemClick(TwoWayAdapterView parent, View view, int position, long id) {
		switch(mode) {
		case 0: 
			// Statistics are logged before the action runs.
			reportItemClick((EditToolItem)displayItems.get(position));
			handleItemAction((EditToolItem) displayItems.get(position));
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		onMenuItemId(id);
	}
	
	public final void showEditSpace(boolean animated) {
		hideAnimator.cancel();
		// A duration of 0 jumps straight to the end state but still goes through the
		// EditStartAdapter listener.
		showAnimator.setDuration(animated ? 300 : 0);
		showAnimator.start();

		// If a drag is already running, its onDragStart fired before the panel appeared. The drop
		// target and thumbnails are set up here, and the visibilities are switched directly with
		// no animation.
		if (homeUi.getDragController().isDragging()) {
			homeUi.getDragController().addDropTarget(thumbnailScreen);
			thumbnailScreen.rebuildThumbnails();
			thumbnailSpace.setVisibility(View.VISIBLE);
			editSpace.setVisibility(View.GONE);
		}
	}

	public final void hideEditSpace(boolean animated) {
		showAnimator.cancel();
		hideAnimator.setDuration(animated ? 300 : 0);
		hideAnimator.start();
	}
	
	public final void refreshMenu() {
		if (mode == 0) {
			displayItems.clear();
			
			List collectedItems = collectItems();
			if (!collectedItems.isEmpty()) {
				displayItems.addAll(collectedItems);
			}
			updatePadding(displayItems.size());
			adapter.notifyDataSetChanged();
		}
	}
	
	private void updatePadding(int size) {
		// Fewer than five items are centred. For example, a shorter side of 1080, itemGap 20,
		// itemWidth 216 and 3 items give wantedWidth 1040 and padding (1040 - 648 - 40) / 2 = 176
		// on each side.
		int wantedWidth = Math.min(screenHeight, screenWidth) - itemGap * 2;
		if (size < 5) {
			int padding = (wantedWidth - itemWidth * size - (size - 1) * itemGap) / 2;
			editMenu.setPadding(padding, editMenu.getPaddingTop(), padding, editMenu.getPaddingBottom());
		} else {
			editMenu.setPadding(0, editMenu.getPaddingTop(), 0, editMenu.getPaddingBottom());
		}
	}
	
	private List collectItems() {
		List resultItems = new ArrayList();
		for (int i = 0, size = allItems.size(); i < size; i++) {
			EditToolItem item = (EditToolItem) allItems.get(i);
			// The id-13 placeholder is never shown itself. In its place go the opt group entries,
			// in order, each kept only if its subtitle parses back into a group that
			// buildItemForGroup can turn into an item.
			if (item.id == 13) {
				List optItems = buildOptItems();
				if(optItems != null && !optItems.isEmpty()) {
					for(Iterator itor = optItems.iterator(); itor.hasNext();) {
						EditToolItem dsItem = (EditToolItem) itor.next();
						OptMsgGroup optMsgGroup = OptItemManager.getInstance().parseGroupUri(dsItem.subtitle);
						if(optMsgGroup == null) {
							continue;
						}
						if(OptItemManager.buildItemForGroup(optMsgGroup) == null) {
							continue;
						}
						resultItems.add(dsItem);
					}
				}
				
			} else if (isItemAvailable(item)) {
				resultItems.add(item);
			}
		}
		return resultItems;
	}
	
	/**
	 * Returns null when there are no groups. Each group is encoded as a URI in the entry's
	 * subtitle, and collectItems and createItemInfo decode it back with parseGroupUri.
	 */
	private static List buildOptItems() {
		List resultItems = null;
		
		List msgs = loadOptGroups();
		if(msgs == null || msgs.isEmpty()) {
			return resultItems;
		}
		
		resultItems = new ArrayList();
		for(Iterator iterator = msgs.iterator(); iterator.hasNext();){
			OptMsgGroup msg = (OptMsgGroup) iterator.next();
			String subTitle = OptItemManager.getInstance().buildGroupUri(msg);
			EditToolItem item = new EditToolItem(0, 13, 13, null, subTitle, false);
			resultItems.add(item);
		}
		
		return resultItems;
	}
	
	private static List loadOptGroups() {
		return OptItemManager.getInstance().getAllOptMsgs();
	}

	private void handleItemAction(EditToolItem item) {
		if (item == null)
			return;
		ItemInfo groupMsg;
		
		// Before opening the widget picker, the edit state is switched and any open folder is
		// closed.
		if((item.type == R.string.edit_add_widget) && homeUi.isAttached()) {
			homeUi.getEditModeController().onEditStateChanged(3, true);
			if(homeUi.isFolderOpen()) {
				homeUi.closeFolder(false);
			}
			homeUi.getLauncher().startAddAppWidget();
		}else if( (item.type == R.string.edit_add_shortcut) && homeUi.isAttached()) {
			homeUi.getLauncher().startAddShortcut();
		} else {
			groupMsg = createItemInfo(item);
			if(groupMsg != null) {
				// The search entry adds no item: it re-enables the existing search bar, switches
				// the editing mode and persists visibility, then returns before the setting check
				// below.
				if(item.subtitle.equals("qlauncher://launcher_widget_search")){
					// set searchbar visible
					homeUi.getSearchWidget().setWidgetEnabled(true);
					// switch launcher mode
					homeUi.setEditingMode(true, 1);
					// save searchbar visible
					SettingsCloudManager.getInstance().launcherHandler.putBoolean("key_searchbar_visible", true);
					return;
				}else{
					// The game widget entry discards the info built by createItemInfo in favour of
					// the default workspace config's widget, and its messages are restored first.
					if(TextUtils.equals(item.subtitle, "qlauncher://launcher_opt_game_widget")) {
						groupMsg = DefaultWorkspaceConfig.findWidgetByUri("qlauncher://launcher_opt_game_widget");
						OptGameWidgetManager.getInstance().restoreMsgs();
					}
					homeUi.addItemToWorkspace(groupMsg);
				}
			}
		}
		// The setting entry also starts a background push load after its normal action.
		if(item.type == R.string.edit_add_setting) {
			LauncherApp.getInstance().getLauncherPushManager().loadPushInBackground();
		}
	}
	
	/**
	 * Only the first call does work; once mode is 0 later calls return at once. The list is filled
	 * before setAdapter so the grid's first layout already sees filtered items.
	 */
	final void setMode(int iMode) {
		if (mode != 0) {
			mode = 0;
			if (mode == 0) {
				displayItems.clear();
				List collectedItems = collectItems();
				if (!collectedItems.isEmpty()) {
					displayItems.addAll(collectedItems);
				}
				updatePadding(displayItems.size());
				editMenu.setAdapter(adapter);
			}
		}
	}
	
	/**
	 * Items flagged enabled are always shown. Otherwise id 9 needs the group feature and no folder
	 * of type 9; id 6 needs its widget absent, or the search bar disabled for the search entry; id
	 * 7 needs its key absent from the home screen. Every other id is hidden.
	 */
	private boolean isItemAvailable(EditToolItem item) {
		boolean ret = false;
		if (item != null) {
			if (!item.enabled) {
				if (item.id == 9) {
					ret = FeatureConfig.getInstance().isWxGroupAvailable(getContext()) && !homeUi.hasItemFolderOfType(9);
				} else if (item.id == 6) {
					if ("qlauncher://launcher_widget_search".equals(
                            item.subtitle)) {
                        ret = !homeUi.getSearchWidget().isWidgetEnabled();
                    } else {
                        ret = !homeUi.hasWidget(item.subtitle);
                    }
				} else if (item.id == 7) {
					ret = !homeUi.hasItemWithKey(item.subtitle);
				}
			} else {
				ret = true;
			}
		}
		return ret;
	}
	
	private void onMenuItemId(int id){
		setMode(0);
	}
	
	/**
	 * Dispatches on id: 4 and 9 make new collections with localized titles, 6 builds a widget and
	 * 7 or 10 a shortcut from iconRes, and 13 decodes an opt group. Other ids yield null.
	 */
	private ItemInfo createItemInfo(EditToolItem item) {
		ItemInfo itemInfo = null;
		
		if (item.id== 4) {
			itemInfo = new ItemCollection();
			itemInfo.title = getContext().getText(R.string.folder_name);
		}else if(item.id == 9){
			itemInfo = new ItemCollection();
			itemInfo.title = getContext().getText(R.string.edit_add_wxgroup);
			itemInfo.itemType = 9;
		} else if (item.id == 6) {
			itemInfo = DefaultWorkspaceConfig.createWidget(getContext(), item.iconRes);
		} else if (item.id == 7) {
			itemInfo = DefaultWorkspaceConfig.createShortcut(getContext(), item.iconRes);
		}else if(item.id == 10){
			itemInfo = DefaultWorkspaceConfig.createShortcut(getContext(), item.iconRes);
		}else if(item.id == 13){
			// The group's current message is reported on every creation, so both taps and
			// long-press drags of an opt entry log it.
			OptMsgGroup group = OptItemManager.getInstance().parseGroupUri(item.subtitle);
			if(group != null) {
				itemInfo = OptItemManager.getInstance().createItemForGroup(null, group);
			}
            if (group != null) {
                OptMsgHelper.report(group.getCurShowingMsg(),
                        "QLAUNCHER_WIFI_RECORD_1040");
            }
		}
		
		// items created from the edit menu belong to the edit container
		if (itemInfo != null) itemInfo.containerId = -103L;
		return itemInfo;
	}
	
    /**
     * The item's title serves as the statistics key. A checked item with a non-empty action logs
     * an event carrying that action; otherwise a plain action is logged.
     */
    private static void reportItemClick(EditToolItem item) {
        if (item != null) {
            String statsId = item.title;
            if (!TextUtils.isEmpty(statsId)) {
                if (!item.checked || TextUtils.isEmpty(item.action)) {
                    Statistics.logAction(statsId);
                } else {
                    Statistics.logEvent(statsId, item.action);
                }
            }
        }
    }
}
