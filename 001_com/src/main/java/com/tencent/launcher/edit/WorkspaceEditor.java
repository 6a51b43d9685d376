/*
 * Shows the home workspace in an edit mode, drawing it scaled down under a top margin, with a
 * bottom menu of four swappable panels (add, theme, effect, wallpaper) and a navigation bar.
 * enterEditMode builds the panels and bar into menuContainer, attaches it to the launcher's drag
 * layer and registers a theme listener; exitEditMode undoes this. While the animating flag is set,
 * drawChild interpolates the workspace scale from startScale to endScale over animDuration, frame
 * by frame, and posts exitRunnable once an exit finishes. dispatchTouchEvent applies the inverse
 * of that drawing transform, so touches land on the right cells. Theme and wallpaper panels fill
 * only when first chosen, on a separate thread or the shared work handler, guarded by loading
 * flags.
 */
package com.tencent.launcher.edit;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.launcher.Launcher;
import com.tencent.launcher.WallpaperInfo;
import com.tencent.launcher.Workspace;
import com.tencent.launcher.base.BaseApp;
import com.tencent.launcher.base.DisplayConfig;
import com.tencent.launcher.base.ViewHelper;
import com.tencent.launcher.home.HomeConfig;
import com.tencent.launcher.home.HomeSettings;
import com.tencent.module.thememanage.ThemeManager;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import java.util.WeakHashMap;

public class WorkspaceEditor extends RelativeLayout implements ListStateProcessor {

	/**
	 * Static, so it is shared by every instance; set by enterEditMode and reset through
	 * clearEditing.
	 */
	static boolean editing; //是否进入编辑模式
	/**
	 * Set by exitEditMode; cleared when the exit scaling finishes in drawChild, or at once on a
	 * quick exit.
	 */
	static boolean exiting; //是否正在退出编辑模式
	//编辑模式
	static boolean editMode = false;

	/**
	 * Converted from dp to pixels at class load, e.g. density 1.5 gives 30 px; it is the top
	 * margin of the scaled workspace and is undone again in dispatchTouchEvent.
	 */
	public static final int offsetTop = (int) (20 * DisplayConfig.density);
	/**
	 * Height of the navigation bar; with menuHeight it gives the distance menuContainer slides in
	 * and out.
	 */
	public static final int toolbarHeight = (int) (35 * DisplayConfig.density);
	/**
	 * Height shared by all four menu panels, which are stacked on the same bottom-aligned spot.
	 */
	public static final int menuHeight = (int) (95 * DisplayConfig.density);
	private static String TAG = "WoskspaceEditor";

	// 编辑菜单栏
	MenuSpace wallpaperMenu;
	MenuSpace addMenu;
	MenuSpace themeMenu;
	MenuSpace effectMenu;
	// 底边导航栏的点击事件
	private View.OnClickListener menuClickListener;
	/**
	 * Navigation-bar button for the effect panel (set near the end of enterEditMode);
	 * openEffectMenu clicks it in code.
	 */
	private View effectContainer;
	/**
	 * Second-to-last label of the effect panel, stored when that panel is built in setMode;
	 * showSpecialEffects replays a click on it.
	 */
	public View effectClickView;

	/**
	 * Navigation bar; its measured height feeds the scale computed in onLayout.
	 */
	View bottomNav;
	View themeMenuView, addMenuView, effectMenuView, wallpaperMenuView;
	View extraMenuView;

	/**
	 * Looked up by id in onFinishInflate; drawn manually by drawChild while edit mode is on.
	 */
	Workspace workspace;
	/**
	 * Singleton fetched on entry and released and set to null on exit; it is given the add panel,
	 * the navigation bar, the scale and the top offset.
	 */
	DeleteCancelListener controller;
	/**
	 * Holds the four panels and the navigation bar; it is added to the launcher's drag layer
	 * rather than to this layout, and is created only once, then reused.
	 */
	RelativeLayout menuContainer;
	DragListener listener;

	/**
	 * Scale at progress 0 and at progress 1 of the current enter or exit animation, read by
	 * drawChild.
	 */
	float startScale, endScale;
	int animDuration;
	/**
	 * Uptime in ms of the first animated frame, taken by drawChild when animState is ANIM_START.
	 */
	private long animStartTime;
	/**
	 * While true, drawChild draws animated frames; while false, it draws the resting scaled
	 * workspace.
	 */
	boolean animating;

	/**
	 * enterEditMode appends addMenu here.
	 */
	Vector menuSpaces = new Vector();
	/**
	 * Workspace scale in edit mode; 1.0 means not yet computed, and onLayout replaces it once.
	 */
	float scale = 1.0f;
	private AlphaAnimation fadeAnimation = null;

	// 动画的状态，1初始，2动画中，3结束
	public static final int ANIM_START = 1;
	public static final int ANIM_ANIMATING = 2;
	public static final int ANIM_END = 3;
	/**
	 * Starts at ANIM_END, so nothing animates until an enter or exit sets ANIM_START.
	 */
	int animState = 3;

	public static final int MODE_BASE = 1;
	public static final int MODE_THEME = 2;
	public static final int MODE_EFFECT = 3;
	public static final int MODE_WALLPAPER = 4;
	int mode = MODE_BASE;

	// 是否处于等待状态
	private boolean pending = false;

	private Rect tempRect = new Rect();

	private boolean firstEnter = true;
	/**
	 * Loading flags keep a second load from starting while one is running; exitEditMode and the
	 * static clear helpers reset them.
	 */
	boolean wallpapersLoading = false;
	boolean themesLoading = false;

	/**
	 * Registered with ThemeManager on entry and removed on exit, so it only hears changes while
	 * editing.
	 */
	private ClockTimerTask themeListener = new ClockTimerTask(this);
	/**
	 * Posted at the end of enterEditMode, after removing any copy still pending, so at most one
	 * waits.
	 */
	private Runnable refreshRunnable = new RefreshRunnable(this);
	/**
	 * Posted after the exit animation ends, or at once on a quick exit, but only while editMode is
	 * set.
	 */
	private Runnable exitRunnable = new ExitRunnable(this);

	boolean menuDirty = false;
	int themeIndex = 0;
	/**
	 * Emptied in exitEditMode.
	 */
	ArrayList cachedThemes = new ArrayList(6);
	WeakHashMap bitmapCache = new WeakHashMap(20);
	/**
	 * All its callbacks and messages are dropped in exitEditMode, so nothing queued for the menus
	 * runs after exit.
	 */
	Handler uiHandler = new MenuUiHandler(this);
	/**
	 * Run on a new thread each time loadThemes starts a load.
	 */
	private Runnable loadThemesRunnable = new ThemeLoader(this);

	// 墙纸容器
	ArrayList items = new ArrayList(5);
	/**
	 * Wallpaper thumbnails keyed by packageName + "_" + fileName; fillWallpaperMenu reads them,
	 * and exitEditMode clears them.
	 */
	HashMap thumbnailCache = new HashMap(30);
	/**
	 * Posted to BaseApp's work handler by loadWallpapers.
	 */
	private Runnable loadWallpapersRunnable = new WallpaperLoader(this);
	Handler handler = new MenuHandler(this);
	/**
	 * Field initializers run after the super constructor, so getContext() already returns the
	 * context here.
	 */
	WallpaperAdapter adapter = new WallpaperAdapter(getContext());

	/**
	 * These static helpers let code outside this class reset one field each; every one stores the
	 * reset value and also returns it, so a caller can use it inline.
	 */
	static int resetThemeIndex(WorkspaceEditor editor) {
		editor.themeIndex = 0;
		return 0;
	}

	// 把墙纸列表填充到菜单栏中
	static void fillWallpaperMenu(WorkspaceEditor editor, MenuSpace space, ArrayList list) {
		// Turns a list of WallpaperInfo into item views inside space, in list order. Built-in
		// images load from a resource id, others from thumbnailCache, falling back to a default
		// thumbnail. Every ImageView is also appended to adapter.views, so its index there matches
		// its position in the list. A null space returns before the first item is added.
		LayoutInflater inflater = LayoutInflater.from(editor.getContext());
		for (WallpaperInfo info : (ArrayList<WallpaperInfo>) list) {
			if (space == null) {
				return;
			}
			int resId = info.getResId();
			String name = info.getName();
			String packageName = info.getPackageName();
			ViewGroup item = (ViewGroup) inflater.inflate(R.layout.wallpaper_itemview, null);
			// The entry named "more" uses a separate layout and later gets a MoreItemTag instead
			// of the adapter as its tag.
			if (name.equals("more")) {
				item = (ViewGroup) inflater.inflate(R.layout.wallpaper_item_more, null);
			}
			ImageView imageView = (ImageView) item.findViewById(R.id.icon);
			// Images from the launcher's own package are plain resources; if decoding runs out of
			// memory, the default thumbnail is shown instead.
			if (packageName.equals("com.tencent.qqlauncher")) {
				try {
					imageView.setImageResource(resId);
				} catch (OutOfMemoryError e) {
					imageView.setImageResource(R.drawable.theme_thumb_default);
				}
			} else {
				// prepare runs before the file name is read, which then forms the cache key; a
				// cache miss shows the default image, and the real thumbnail is not loaded here.
				info.prepare();
				String fileName = info.getFileName();
				try {
					Bitmap bitmap = (Bitmap) editor.thumbnailCache.get(packageName + "_" + fileName);
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					} else {
						imageView.setImageResource(R.drawable.theme_thumb_default);
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
			editor.adapter.views.add(imageView);
			// space handles clicks and tells items apart by tag: the adapter for normal items,
			// MoreItemTag for "more".
			imageView.setOnClickListener(space);
			if (name.equals("more")) {
				imageView.setTag(new MoreItemTag());
			} else {
				imageView.setTag(editor.adapter);
			}
			if (space != null) {
				space.addView(item);
			}
		}
		// refresh runs once, after all items are added, not once per item.
		if (space != null) {
			space.refresh();
		}
	}

	// 进入编辑模式时菜单栏的滑入动画
	static void startEnterAnimation(WorkspaceEditor editor) {
		// Slides menuContainer up from below, by toolbarHeight + menuHeight, over 300 ms, while
		// drawChild shrinks the workspace from 1.0 to scale over the same 300 ms.
		editor.animating = true;
		TranslateAnimation animation = new TranslateAnimation(0, 0, toolbarHeight + menuHeight, 0);
		animation.setDuration(300);
		animation.setFillAfter(true);
		// Without a DragListener, no listener object is attached to the slide.
		if (editor.listener != null) {
			animation.setAnimationListener(new EnterAnimationListener(editor));
		}
		// ANIM_START makes the next drawChild record the start time, so timing begins at the first
		// frame actually drawn.
		editor.animState = ANIM_START;
		editor.startScale = 1.0f;
		editor.endScale = editor.scale;
		// If onLayout has not computed scale yet, an estimate is used: top = toolbarHeight +
		// menuHeight + offsetTop - cell height. At density 1 with 100 px cells, top = 35 + 95 + 20
		// - 100 = 50, and a height of 800 gives endScale = 750 / 800 = 0.9375.
		if (editor.endScale >= 1.0f) {
			float top = toolbarHeight + menuHeight + offsetTop - editor.workspace.getCachedCellHeight();
			editor.endScale = (editor.getHeight() - top) / editor.getHeight();
		}
		editor.animDuration = 300;
		// Preview mode stays on for the animation; drawChild turns it off on the last frame.
		editor.workspace.setPreviewMode(true);
		editor.menuContainer.startAnimation(animation);
		editor.menuContainer.setVisibility(View.VISIBLE);
	}

	static boolean clearAnimating(WorkspaceEditor editor) {
		editor.animating = false;
		return false;
	}

	static boolean clearEditing() {
		editing = false;
		return false;
	}

	static RelativeLayout clearMenuContainer(WorkspaceEditor editor) {
		editor.menuContainer = null;
		return null;
	}

	static View clearThemeMenuView(WorkspaceEditor editor) {
		editor.themeMenuView = null;
		return null;
	}

	static MenuSpace clearThemeMenu(WorkspaceEditor editor) {
		editor.themeMenu = null;
		return null;
	}

	static View clearAddMenuView(WorkspaceEditor editor) {
		editor.addMenuView = null;
		return null;
	}

	static MenuSpace clearAddMenu(WorkspaceEditor editor) {
		editor.addMenu = null;
		return null;
	}

	static MenuSpace clearEffectMenu(WorkspaceEditor editor) {
		editor.effectMenu = null;
		return null;
	}

	static View clearEffectMenuView(WorkspaceEditor editor) {
		editor.effectMenuView = null;
		return null;
	}

	static MenuSpace clearWallpaperMenu(WorkspaceEditor editor) {
		editor.wallpaperMenu = null;
		return null;
	}

	static View clearWallpaperMenuView(WorkspaceEditor editor) {
		editor.wallpaperMenuView = null;
		return null;
	}

	static View clearBottomNav(WorkspaceEditor editor) {
		editor.bottomNav = null;
		return null;
	}

	static View clearExtraMenuView(WorkspaceEditor editor) {
		editor.extraMenuView = null;
		return null;
	}

	static boolean clearThemesLoading(WorkspaceEditor editor) {
		editor.themesLoading = false;
		return false;
	}

	static boolean clearWallpapersLoading(WorkspaceEditor editor) {
		editor.wallpapersLoading = false;
		return false;
	}

	/**
	 * workspace is not available yet; it is looked up in onFinishInflate.
	 */
	public WorkspaceEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static boolean isEditing() {
		return editing;
	}

	/**
	 * Builds the four panels and the navigation bar on every entry and puts menuContainer into the
	 * drag layer; all panels but the add panel start hidden.
	 */
	public final void enterEditMode() {
		editing = true;
		ThemeManager.getInstance().addListener(themeListener);
		if (controller == null) {
			controller = DeleteCancelListener.getInstance();
		}

		if(menuContainer==null)
			menuContainer = new RelativeLayout(getContext());
			
		// 初始化基本菜单栏
		LayoutInflater inflater = LayoutInflater.from(getContext());
		ViewGroup addContainer = (ViewGroup) inflater.inflate(
				R.layout.menuspace, null);
		addMenu = (MenuSpace) addContainer.findViewById(R.id.work);
		addMenu.setArrows(
				(ImageView) addContainer.findViewById(R.id.left),
				(ImageView) addContainer.findViewById(R.id.right));

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				menuHeight);
		// The id lets the navigation bar be placed above this container with RelativeLayout.ABOVE
		// further down.
		addContainer.setId(291);
		
		// -1 is RelativeLayout.TRUE, so the panel hugs the bottom of menuContainer.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);		
		// 依次填充
		LayoutInflater inflater2 = LayoutInflater.from(getContext());

		Resources res = this.getResources();

		// The panel skips its own drawing and only its children are drawn; setMode sets the same
		// flag on every panel it shows.
		addMenu.setWillNotDraw(true);
		
		ViewGroup item = (ViewGroup) inflater2
				.inflate(R.layout.itemview, addMenu, false);
		TextView textView = (TextView) item.findViewById(R.id.item_icon);
		// If the icon cannot be decoded for lack of memory, the item still shows its text, without
		// an icon.
		try{
			textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.edit_mode_app, 0, 0);
		}catch(OutOfMemoryError e){}
		
		textView.setText(R.string.edit_mode_add_app);
		textView.setOnClickListener(addMenu);
		// Each of the five add items gets its own tag object; addMenu is the click listener and
		// receives the tapped view, whose tag tells the items apart.
		Object ds = new ReportThread();
		textView.setTag(ds);
		addMenu.addView(item);

		item = (ViewGroup) inflater2.inflate(R.layout.itemview,
				addMenu, false);
		textView = (TextView) item.findViewById(R.id.item_icon);
		try{
			textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.edit_mode_folder, 0, 0);
		}catch(OutOfMemoryError e){}
		textView.setText(R.string.edit_mode_add_folder);
		textView.setOnClickListener(addMenu);
		ds = new RequestDataHandler();
		textView.setTag(ds);
		addMenu.addView(item);

		item = (ViewGroup) inflater2.inflate(R.layout.itemview,
				addMenu, false);
		textView = (TextView) item.findViewById(R.id.item_icon);
		try{
			textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.edit_mode_qq, 0, 0);
		}catch(OutOfMemoryError e){}
		textView.setText(R.string.edit_mode_add_qqtool);
		textView.setOnClickListener(addMenu);
		ds = new GroupCollapseListener();
		textView.setTag(ds);
		addMenu.addView(item);

		item = (ViewGroup) inflater2.inflate(R.layout.itemview,
				addMenu, false);
		textView = (TextView) item.findViewById(R.id.item_icon);
		try{
			textView.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.edit_mode_add_desktool, 0, 0);
		}catch(OutOfMemoryError e){}
		textView.setText(R.string.edit_mode_add_desktool);
		textView.setOnClickListener(addMenu);
		ds = new BaseThemePreviewActivity();
		textView.setTag(ds);
		addMenu.addView(item);

		item = (ViewGroup) inflater2.inflate(R.layout.itemview,
				addMenu, false);
		textView = (TextView) item.findViewById(R.id.item_icon);
		try{
			textView.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.edit_mode_shortcut, 0, 0);
		}catch(OutOfMemoryError e){}
		textView.setText(R.string.edit_mode_add_shortcut);
		textView.setOnClickListener(addMenu);
		ds = new DeviceInfo();
		textView.setTag(ds);
		addMenu.addView(item);

		if (addMenu != null) {
			addMenu.refresh();
		}
		// The add panel is the only panel left visible, so base mode is what first appears.
		menuContainer.addView(addContainer, params);
		menuSpaces.add(addMenu);
		addMenuView = addContainer;

		// 主题管理菜单栏
		ViewGroup themeContainer = (ViewGroup) inflater.inflate(
				R.layout.theme_menuspace, null);
		themeMenu = (MenuSpace) themeContainer.findViewById(R.id.work);
		themeMenu.setArrows(
				(ImageView) themeContainer.findViewById(R.id.left),
				(ImageView) themeContainer.findViewById(R.id.right));
		params = new LayoutParams(LayoutParams.MATCH_PARENT, menuHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		// Filled later, on first selection in setMode(MODE_THEME).
		themeContainer.setVisibility(View.INVISIBLE);
		menuContainer.addView(themeContainer, params);
		themeMenuView = themeContainer;

		controller.setMenuView(addContainer);

		// 特殊效果
		ViewGroup effectContainer = (ViewGroup) inflater.inflate(
				R.layout.menuspace, null);
		effectMenu = (MenuSpace) effectContainer.findViewById(R.id.work);
		effectMenu.setArrows(
				(ImageView) effectContainer.findViewById(R.id.left),
				(ImageView) effectContainer.findViewById(R.id.right));
		params = new LayoutParams(LayoutParams.MATCH_PARENT, menuHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		effectContainer.setVisibility(View.INVISIBLE);
		menuContainer.addView(effectContainer, params);
		effectMenuView = effectContainer;

		// 墙纸
		ViewGroup wallpaperContainer = (ViewGroup) inflater.inflate(
				R.layout.theme_menuspace, null);
		wallpaperMenu = (MenuSpace) wallpaperContainer
				.findViewById(R.id.work);
		wallpaperMenu.setArrows(
				(ImageView) wallpaperContainer.findViewById(R.id.left),
				(ImageView) wallpaperContainer.findViewById(R.id.right));
		params = new LayoutParams(LayoutParams.MATCH_PARENT, menuHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		wallpaperContainer.setVisibility(View.INVISIBLE);
		menuContainer.addView(wallpaperContainer, params);
		wallpaperMenuView = wallpaperContainer;

		// Inflated with this as the parent only to resolve layout params; it is not attached here.
		LinearLayout view = (LinearLayout) LayoutInflater.from(getContext())
				.inflate(R.layout.bottomnav, this, false);

		ViewGroup addcontainer = (ViewGroup) view
				.findViewById(R.id.addcontainer);
		ViewGroup themeContainer2 = (ViewGroup) view
				.findViewById(R.id.themecontainer);
		ViewGroup effectContainer2 = (ViewGroup) view
				.findViewById(R.id.effeccontainer);
		ViewGroup wallpaperContainer2 = (ViewGroup) view
				.findViewById(R.id.papercontainer);

		// 底边导航栏
		params = new LayoutParams(LayoutParams.MATCH_PARENT,
				toolbarHeight);
		// Sits directly above the add panel with id 291; since every panel has the same height and
		// bottom alignment, the bar also sits above whichever panel is showing.
		params.addRule(RelativeLayout.ABOVE, 291);	
		menuContainer.addView(view, params);
		bottomNav = view;

		// 底边导航栏按键
		SearchItemClickListener v = new SearchItemClickListener(view, addcontainer,
				themeContainer2, effectContainer2, wallpaperContainer2, this);
		addcontainer.setOnClickListener(v);
		themeContainer2.setOnClickListener(v);

		effectContainer2.setOnClickListener(v);
		wallpaperContainer2.setOnClickListener(v);

		// 注册底边导航栏控制器
		controller.setNavView(view);

		menuClickListener = v;
		this.effectContainer = effectContainer2;
		
		// 把菜单栏加入到拖放层
		Launcher userInterface = Launcher.getLauncher();
		// A View can have only one parent, and addView throws if it already has one, so
		// menuContainer is detached from any earlier parent first.
		if (userInterface != null && userInterface.getDragLayer() != null) {
			if(menuContainer.getParent()!=null){
				((ViewGroup)menuContainer.getParent()).removeView(menuContainer);
			}
			userInterface.getDragLayer().addView(menuContainer);
		}
		
		// Removing before posting keeps only one refresh pending if entry runs twice quickly.
		removeCallbacks(refreshRunnable);
		post(refreshRunnable);
	}

	public static boolean isExiting() {
		return exiting;
	}

	/**
	 * Stops pending loads and queued menu work, clears caches, notifies the listener, releases the
	 * controller and restores the workspace state. Then it either animates out, with the menu
	 * sliding down and scale growing back to 1.0 until drawChild posts exitRunnable, or, with
	 * quickExit, ends immediately.
	 */
	public final void exitEditMode() {
		exiting = true;
		animating = true;
		themesLoading = false;
		wallpapersLoading = false;
		menuDirty = false;
		removeCallbacks(loadThemesRunnable);
		removeCallbacks(loadWallpapersRunnable);
		if (uiHandler != null) {
			uiHandler.removeCallbacksAndMessages(null);
		}
		cachedThemes.clear();
		ThemeManager.getInstance().removeListener(themeListener);
		if (thumbnailCache != null) {
			thumbnailCache.clear();
		}
		if (listener != null) {
			listener.onEditExit();
		}
		if (controller != null) {
			controller.release();
			controller = null;
		}
		if (workspace != null) {
			setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
			workspace.exitEditState();
		}
		if (!HomeConfig.quickExit) {
			// 菜单栏滑出
			TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
					toolbarHeight + menuHeight + offsetTop);
			animation.setInterpolator(new LinearInterpolator());
			animation.setDuration(300);
			animation.setFillAfter(true);
			// From scale up to 1.0, so startScale < endScale and drawChild takes its exit branch.
			animState = ANIM_START;
			startScale = scale;
			endScale = 1.0f;
			animDuration = 300;
			workspace.setPreviewMode(true);
			menuContainer.startAnimation(animation);
		} else {
			// Quick exit: no frames are animated, so the flags are cleared here and exitRunnable
			// is posted directly.
			animating = false;
			exiting = false;
			removeCallbacks(exitRunnable);
			if (editMode) {
				post(exitRunnable);
			}
		}
	}

	public final void setListener(DragListener l) {
		listener = l;
	}

	public static boolean isEditMode() {
		return editMode;
	}

	/**
	 * 转发点事件
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (editMode) {
			float x = ev.getX();
			float y = ev.getY();

			float p = scale;

			// 把坐标转换到缩小了的Workspace上
			final int sw = getWidth();
			x = (x - (sw / 2)) / p + 0.5f + sw / 2;
			y = (y - offsetTop) / p + 0.5f + offsetTop;
			y -= offsetTop;
			ev.setLocation(x, y);
		}

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 把键盘处理指向Workspace正在编辑的部件
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (editMode && workspace.widgetResizing) {
			workspace.closeResizeWidget();
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		if (editMode) {
			if (scale == 1.0f && workspace != null) {
				final int screenHeight = b;
				int gap = (int) (15 * DisplayConfig.density);
				float p = (float) (screenHeight
						- bottomNav.getMeasuredHeight()
						- addMenuView.getMeasuredHeight()
						+ workspace.getCachedCellHeight() - offsetTop - gap)
						/ screenHeight;
				scale = p;
				if (controller != null){
					controller.setScale(scale);
					controller.setOffset(offsetTop);
				}
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Needs a child with id workspace in the inflated layout; every edit-mode path reads this
		// field.
		workspace = (Workspace) findViewById(R.id.workspace);
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		if (editMode && child == workspace) {
			if(DisplayConfig.sdkVersion>=14)
				ViewHelper.getInstance().prepare(child);
			if (animating) {
				if (animState == ANIM_START){
					animStartTime = SystemClock.uptimeMillis();
					animState = ANIM_ANIMATING;
				}
				if (animState == ANIM_ANIMATING) {
					float p = (float) (SystemClock.uptimeMillis() - animStartTime)
							/ animDuration;
	
					// Any pending exitRunnable is removed before posting, so one finished exit
					// posts it once.
					if (p >= 1.0f){
						animState = ANIM_END;
						if (exiting){
							removeCallbacks(exitRunnable);
							if (editMode == true) post(exitRunnable);
							exiting = false;
						}
					}
					
					p = Math.min(p, 1.0f);
					float t = startScale + (endScale - startScale) * p;
					// Entry shrinks (start > end) and exit grows; the two directions move the top
					// offset and the wallpaper alpha in opposite ways.
					boolean inverse = startScale > endScale;
	
					canvas.save();
					if (inverse){
						canvas.translate(0, offsetTop * p);
					}	
					else{
						canvas.translate(0, offsetTop * (1.0f - p));
					}
					// The pivot is the top centre, the same point dispatchTouchEvent inverts
					// around.
					canvas.scale(t, t, getWidth() / 2, 0);
					final Workspace ws = workspace;
					if (inverse){
						ws.setWallpaperAlpha((int)(p * 255));
						ws.setScaleFactor(p, true);
					}
					else{
						ws.setWallpaperAlpha((int)((1.0f - p) * 255));
						ws.setScaleFactor(p, false);
					}
					// The normal draw path that would advance scrolling is skipped, so
					// computeScroll is called by hand before reading scroll.
					ws.computeScroll();
					// Shifts by left minus scroll so the current page is the one in view, as the
					// default child drawing would.
					canvas.translate(ws.getLeft() - ws.getScrollX(), 0);
					ws.dispatchDraw(canvas);
					canvas.restore();
					
					// Once the last frame is drawn, the workspace leaves preview mode with full
					// alpha and scale factor.
					if (p >= 1.0f){
						ws.setPreviewMode(false);
						ws.setWallpaperAlpha(255);
						ws.setScaleFactor(1.0f, false);
					}
					
					// Asks for the next frame; animation advances only through this loop.
					invalidate();
				}
			} else {
				// animating was cleared while still ANIM_ANIMATING, so the final state is set
				// straight away, and nothing is drawn in this pass.
				if (animState == ANIM_ANIMATING) {
					animState = ANIM_END;
					final Workspace ws = workspace;
					ws.setPreviewMode(false);
					if (exiting){
						removeCallbacks(exitRunnable);
						if (editMode == true) post(exitRunnable);
						exiting = false;
						ws.setWallpaperAlpha(255);
						ws.setScaleFactor(1.0f, false);
					}else{
						ws.setWallpaperAlpha(0);
						ws.setScaleFactor(0.0f, true);
					}
				}else{
					// Resting edit-mode drawing: same transform as the animation, with scale
					// fixed.
					canvas.save();
					canvas.translate(0, offsetTop);
					canvas.scale(scale, scale, getWidth() / 2, 0);
					final Workspace ws = workspace;
					ws.computeScroll();
					canvas.translate(ws.getLeft() - ws.getScrollX(), 0);
					ws.dispatchDraw(canvas);
					canvas.restore();
				}
			}
			return true;
		} else
			return super.drawChild(canvas, child, drawingTime);
	}

	// 打开特效菜单栏
	public final void openEffectMenu() {
		// Acts as if the effect navigation button were tapped, then resets the effect panel.
		if (effectContainer != null && menuClickListener != null) {
			menuClickListener.onClick(effectContainer);
			if (effectMenu != null) {
				effectMenu.reset();
			}
		}
	}

	// 主题管理菜单管理
	final void loadThemes() { 
		// The flag blocks overlapping loads; the panel is emptied before the loader thread starts.
		if (this.themesLoading != true) {
			this.themesLoading = true;
			if(themeMenu != null) {
				themeMenu.removeAllViews();
			}
			new Thread(loadThemesRunnable).start();
		}
	}

	// 特效管理
	public final void showSpecialEffects() {
		// Replays a tap on the stored effect label; it does nothing until the effect panel has
		// been built in setMode.
		if (effectMenu != null && effectClickView != null) {
			effectMenu.onClick(effectClickView);
		}
	}

	// 墙纸
	final void loadWallpapers() {
		// Empties the panel and adapter items, then posts the load to the shared work handler
		// instead of a new thread.
		if (this.wallpapersLoading == false) {
			wallpapersLoading = true;
			if(wallpaperMenu != null) {
				wallpaperMenu.removeAllViews();
			}

			if (adapter.items.size() > 0)
				adapter.items.clear();
			
			// 加载墙纸
			BaseApp.getWorkHandler().post(loadWallpapersRunnable);
		}
	}

	@Override
	public final void setMode(int m) {
		switch (m) {
		case MODE_BASE:
			mode = m;
			if (themeMenuView != null) {
				themeMenuView.setVisibility(View.INVISIBLE);
				themeMenu.onHide();
			}
			if (addMenuView != null) {
				addMenu.setWillNotDraw(true);
				addMenu.onShow();
				addMenuView.setVisibility(View.VISIBLE);
			}

			if (effectMenuView != null) {
				effectMenuView.setVisibility(View.INVISIBLE);
				effectMenu.onHide();
			}
			if (wallpaperMenuView != null) {
				wallpaperMenuView.setVisibility(View.INVISIBLE);
				wallpaperMenu.onHide();
			}
			break;

		case MODE_THEME:
			mode = m;
			// A panel that already has items is shown as is; otherwise its container is shown and
			// a load starts, without an onShow call.
			if (themeMenuView != null && themeMenu.getChildCount() != 0) {
				themeMenu.setWillNotDraw(true);
				themeMenu.onShow();
				themeMenuView.setVisibility(View.VISIBLE);
			} else {
				if (themeMenu != null) {
					if (themeMenuView != null)
						themeMenuView.setVisibility(View.VISIBLE);
					loadThemes();
					themeMenu.setWillNotDraw(true);
				} 
			}

			if (addMenuView != null) {
				addMenuView.setVisibility(View.INVISIBLE);
				addMenu.onHide();
			}
			if (effectMenuView != null) {
				effectMenuView.setVisibility(View.INVISIBLE);
				effectMenu.onHide();
			}
			if (wallpaperMenuView != null) {
				wallpaperMenuView.setVisibility(View.INVISIBLE);
				wallpaperMenu.onHide();
			}
			break;

		case MODE_EFFECT:
			mode = m;

			if (themeMenuView != null) {
				themeMenuView.setVisibility(View.INVISIBLE);
				themeMenu.onHide();
			}
			if (addMenuView != null) {
				addMenuView.setVisibility(View.INVISIBLE);
				addMenu.onHide();
			}
			
			if (effectMenuView != null && effectMenu.getChildCount() != 0) {
				effectMenu.setWillNotDraw(true);
				effectMenu.onShow();
				effectMenuView.setVisibility(View.VISIBLE);
			} else {
				if (effectMenu != null) {
					// Built synchronously on the UI thread; entry i gets icon i, so the string
					// array must have no more entries than icons, or indexing icons throws.
					final MenuSpace menuSpace = effectMenu;

					// 依次填充
					LayoutInflater inflater2 = LayoutInflater.from(getContext());
					ViewGroup item;
					Resources res = this.getResources();
					String[] entrys = res.getStringArray(R.array.setting_switchdesktop_specialeffects_entries);
							
					int[] icons = new int[] {
							R.drawable.effect_classic,
							R.drawable.effect_wu,
							R.drawable.effect_dan,
							R.drawable.effect_chengdie,
							R.drawable.effect_xuan,
							R.drawable.effect_shen,
							R.drawable.effect_ka,
							R.drawable.effect_cube,
							R.drawable.effect_cylinder,
							R.drawable.effect_wave,
							R.drawable.effect_scroll,
							R.drawable.effect_random };

					PreviewDataSourceImpl ds = new PreviewDataSourceImpl();
					HomeSettings hs = HomeSettings.getInstance();
					// The saved effect index is stored as a string, defaulting to "0"; a
					// non-numeric value makes Integer.valueOf throw.
					int current = Integer.valueOf(hs.getString("setting_switchdesktop_specialeffects", "0"));
					for ( int i=0, size=entrys.length, icon = 0; i<size; i++, icon++){
						item = (ViewGroup)inflater2.inflate(R.layout.itemview, menuSpace, false);
						TextView label = (TextView)item.findViewById(R.id.item_icon);
						// Only the item whose index equals the saved setting gets its indicator
						// shown.
						if(icon==current)
							((ImageView)item.findViewById(R.id.ind)).setVisibility(View.VISIBLE);
						label.setText(entrys[i]);
						label.setCompoundDrawablesWithIntrinsicBounds(null, res.getDrawable(icons[icon]), null, null);

						// One data source collects every item and is the tag of every label, so
						// the panel sees the whole list on any click.
						ds.addItem(item);
						label.setOnClickListener(menuSpace);
						label.setTag(ds);
						menuSpace.addView(item);
						// With 12 entries this stores the label at index 10.
						if(i==size-2)
							effectClickView = label;
					}
				
					if (menuSpace != null) {
						menuSpace.refresh();
					}

					effectMenu.setWillNotDraw(true);
					if (effectMenuView != null)
						effectMenuView.setVisibility(View.VISIBLE);
				}
			}
			if (wallpaperMenuView != null) {
				wallpaperMenuView.setVisibility(View.INVISIBLE);
				wallpaperMenu.onHide();
			}
			break;

		case MODE_WALLPAPER:
			mode = m;

			if (themeMenuView != null) {
				themeMenuView.setVisibility(View.INVISIBLE);
				themeMenu.onHide();
			}
			if (addMenuView != null) {
				addMenuView.setVisibility(View.INVISIBLE);
				addMenu.onHide();
			}
			
			if (effectMenuView != null) {
				effectMenuView.setVisibility(View.INVISIBLE);
				effectMenu.onHide();
			}
			
			// A filled wallpaper panel is shown and the case ends; otherwise a load starts and the
			// empty container is shown.
			if (wallpaperMenuView != null
					&& wallpaperMenu.getChildCount() != 0) {
				wallpaperMenu.setWillNotDraw(true);
				wallpaperMenu.onShow();
				wallpaperMenuView.setVisibility(View.VISIBLE);
				break;
			}
			loadWallpapers();
			wallpaperMenu.setWillNotDraw(true);
			if (wallpaperMenuView != null)
				wallpaperMenuView.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (editMode && !DisplayConfig.lowEndDevice && this.workspace != null) {
			final Workspace ws = this.workspace;
			Drawable drawable = ws.getEditBackground();
			if (drawable != null) {
				canvas.save();
				canvas.translate(ws.getLeft() - ws.getScrollX() + ws.getEditBackgroundLeft(),
						ws.getEditBackgroundTop());
				drawable.setBounds(0, ws.getEditBackgroundTop(), drawable.getIntrinsicWidth(),
						getHeight() - ws.getEditBackgroundTop());
				drawable.draw(canvas);
				canvas.restore();
			}
		}
		// Called last so the children are drawn over the background.
		super.dispatchDraw(canvas);
	}

	public final void hideMenu() {
		// Acts only on a visible container that still has a parent; clearAnimation drops any held
		// transform before hiding it.
		if (menuContainer != null
				&& menuContainer.getVisibility() == View.VISIBLE) {
			if (menuContainer != null && menuContainer.getParent() != null) {
				menuContainer.clearAnimation();
				menuContainer.setVisibility(INVISIBLE);
			}
		}
	}

	public final void fadeOutMenu() {
		if (menuContainer != null
				&& menuContainer.getVisibility() == View.VISIBLE) {
			// Built once and reused: 150 ms from opaque to clear, accelerating. A start time of -1
			// is START_ON_FIRST_FRAME, so timing begins when it is first drawn.
			if (fadeAnimation == null) {
				fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
				fadeAnimation.setDuration(150);
				fadeAnimation.setStartTime(-1);
				fadeAnimation.setInterpolator(new AccelerateInterpolator(1f));
				fadeAnimation
						.setAnimationListener(new DragController(this));
			}
			menuContainer.startAnimation(fadeAnimation);
		}
	}

	public final void showMenu() {
		// Clearing the animation removes any held slide or fade transform, so the container
		// reappears in its resting place.
		if (menuContainer != null) {
			menuContainer.clearAnimation();
			menuContainer.setVisibility(VISIBLE);
		}
	}

}
