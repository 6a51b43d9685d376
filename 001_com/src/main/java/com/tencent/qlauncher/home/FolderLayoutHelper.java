/*
 * Computes and draws the small icon grid shown on a folder. A shared instance caches one
 * FolderCellLayout built from the saved folder mode: mode n gives an n by n grid whose mask has
 * all n*n bits set. loadThemeValues reads the theme's folder icon scale and paddings, and
 * drawFolderCells combines them with the cached layout to place each visible item at one cell's
 * size, centring every row. Building the layout and drawing both happen while holding lock, and
 * once the layout object exists it is reset and refilled in place, never replaced.
 */
package com.tencent.qlauncher.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.clean.CleanRubbishIconView;
import com.tencent.qlauncher.defaults.AppType;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.theme.apply.ThemeManager;
import com.tencent.qlauncher.theme.apply.ThemeResources;
import com.tencent.qlauncher.theme.bitmap.IconBitmapUtils;
import com.tencent.qlauncher.widget.v2.LauncherCalendarView;
import com.tencent.qlauncher.widget.v2.LauncherClockView;
import com.tencent.qlauncher.widget.v2.LauncherClockView2;
import com.tencent.qlauncher.widget.v2.LauncherIconView;
import com.tencent.qlauncher.widget.v2.LauncherItemView;
import com.tencent.qlauncher.widget.v2.LauncherMemoryView;
import com.tencent.qlauncher.widget.v2.LauncherMemoryViewBase;
import com.tencent.qlauncher.widget.v2.LauncherMemoryViewV2;
import com.tencent.qlauncher.widget.v2.LauncherMemoryViewV3;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.qube.config.ScreenMetrics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FolderLayoutHelper
{
	private static FolderLayoutHelper instance;
	private static Object lock = new Object();
    /**
     * The single layout reused by obtainLayout; it is null until the layout is first built.
     */
    private FolderCellLayout cachedLayout;
	private int width;
    private int height;
    /**
     * The theme's folder icon scale as a fraction; a theme value of 80 gives 0.8.
     */
    private float iconScale;
    private float paddingX;
    private float paddingY;
    private int marginX; // 左右padding?
    private int marginY; // 上下padding?
    private int cellWidth;
    private int cellHeight;
    private int folderCellHeight;
    private int iconSize;
    private int themeSpacing;
	/**
	 * Stays -1 until initDefaultMode picks 2 or 3; used as the default when no folder mode is
	 * saved.
	 */
	private int mode = -1;

    public FolderLayoutHelper()
    {
        // iconSize is the outer icon size and themeSpacing the inner one; no later method here
        // refreshes them.
        this.folderCellHeight = LauncherApp.getInstance().getResources().getDimensionPixelSize(R.dimen.folder_cell_height) + 0;
        this.iconSize = IconBitmapUtils.getIconOuterSize(LauncherApp.getInstance());
        this.themeSpacing = IconBitmapUtils.getIconInnerSize(LauncherApp.getInstance());
        initDefaultMode();
    }

    public static FolderLayoutHelper getInstance()
    {
        if (instance == null)
            instance = new FolderLayoutHelper();
        return instance;
    }

    public final void setSize(int newWidth, int newHeight)
    {
        // Nothing is recomputed when the size is unchanged. With width 1080, marginX is 10 (10.8
        // truncated); with an X count of 4, cellWidth is (1080 - 20) / 4 = 265.
        if ((width != newWidth) || (height != newHeight))
        {
            width = newWidth;
            height = newHeight;
            marginX = ((int)(0.01F * width));
            marginY = ((int)(0.03F * height));
            cellWidth = ((int)ratio(width - marginX * 2, LauncherManagerRefined.getWorkspaceXCount(), 0.0F));
            cellHeight = ((int)ratio(height - marginY * 2, LauncherManagerRefined.getWorkspaceYCount(), 0.0F));
        }
    }
    
    public final void recomputeCellSize() {
    	// Uses the stored size and margins, so it picks up new workspace X or Y counts without a
    	// size change.
    	cellWidth = ((int)ratio(width - marginX * 2, LauncherManagerRefined.getWorkspaceXCount(), 0.0F));
        cellHeight = ((int)ratio(height - marginY * 2, LauncherManagerRefined.getWorkspaceYCount(), 0.0F));
    }

    public final int getIconSize()
    {
        return iconSize;
    }

    public final float getIconScale()
    {
        return iconScale;
    }

    public final float getPaddingX()
    {
        return paddingX;
    }

    public final float getPaddingY()
    {
        return paddingY;
    }

    /**
     * Splits total among count cells separated by count-1 gaps of gap cells each; with gap 0, as
     * every caller here passes, the result is simply total / count.
     */
    private static float ratio(int total, int count, float gap)
    {
        return total / (gap * (count - 1) + count);
    }

    /**
     * Returns the size of one small cell such that the widest row, maxRowSize cells plus a 7% gap
     * between neighbours, fills the padded inner width. With spacing 100, iconScale 0.8, paddingX
     * 5, factor 1 and three cells, this is (80 - 8) / 3.14 ≈ 22.93.
     */
    public final float computeFolderScale(FolderCellLayout folderCellLayout, int spacing, float factor)
    {
        int maxCellsRow = folderCellLayout.maxRowSize;
        return (spacing * this.iconScale - 2.0F * this.paddingX * this.iconScale * factor) / (maxCellsRow * 0.07F + maxCellsRow - 0.07F);
    }

    private void loadThemeValues(Context context)
    {
    	// Load Folder Layout Mode
        int locMode = getSavedLocMode();
        // The mask has locMode*locMode ones and is passed as rows, with locMode as both depth and
        // columns, giving a full square grid.
        int numIcon = computeMaxBitmask(locMode);
        
        // Load Theme Preference
        ThemeResources theme = ThemeManager.getInstance().getTheme(context);
        iconScale = theme.getInteger("launcher_theme_icon_folder_scale",
        		R.integer.launcher_theme_icon_folder_scale, true) / 100.0F;
        paddingX = theme.getDimensionPixelSize(
        		"launcher_theme_folder_paddingx", R.dimen.launcher_theme_folder_paddingx);
        paddingY = theme.getDimensionPixelSize(
        		"launcher_theme_folder_paddingy", R.dimen.launcher_theme_folder_paddingy);

        // obtainLayout hands back the cached layout untouched when the mode is unchanged, so a
        // theme reload alone does not rebuild the cells.
        obtainLayout(numIcon, locMode, locMode);
    }
    
    private static boolean matchesLayout(int rows, int depth, int columns, FolderCellLayout folderCellLayout) {
    	return folderCellLayout != null && depth == folderCellLayout.depth && columns == folderCellLayout.columns && rows == folderCellLayout.rows;
    }

    /**
     * Reuses cachedLayout when rows, depth and columns match; otherwise it resets the layout in
     * place and fills it only if all three are positive, leaving an empty layout for any zero or
     * negative value.
     */
    private FolderCellLayout obtainLayout(int rows, int depth, int columns) {
    	if (matchesLayout(rows, depth, columns, cachedLayout))
    		return cachedLayout;
    	
    	if (cachedLayout == null) {
    		cachedLayout = new FolderCellLayout();
    	}else {
    		cachedLayout.reset();
    	}

    	if (rows > 0 && depth > 0 && columns > 0) {
        	cachedLayout.rows = rows;
        	cachedLayout.depth = depth;
        	cachedLayout.columns = columns;
        	cachedLayout.layoutCells();
    	}

    	return cachedLayout;
    }

    /**
     * Builds the layout and reads the theme values only on the first call; later calls return the
     * same object, even after reloadTheme or refreshLayout has changed its contents.
     */
    public final FolderCellLayout getLayoutInfo(Context context)
    {
        synchronized (lock)
        {
            if (cachedLayout == null)
                loadThemeValues(context);
            return cachedLayout;
        }
    }

    public final void reloadTheme(Context context)
    {
        synchronized (lock)
        {
            loadThemeValues(context);
            return;
        }
    }

    public final void drawFolderPreview(List<AppShortcutInfo> items, Canvas canvas)
    {
    	FolderLayoutHelper helper = FolderLayoutHelper.getInstance();
        Context app = LauncherApp.getInstance();

        FolderCellLayout layout = helper.getLayoutInfo(app);
        // The cell size comes from the inner icon size; each item is drawn into an iconSize square
        // and then scaled down to one cell.
        float folderCellSizeScaled = FolderLayoutHelper.getInstance().computeFolderScale(layout, this.themeSpacing, 1.0F);
        int i = this.iconSize;
        int j = this.iconSize;
        Rect iconRect = new Rect(0, 0, i, j);
        float factor = 1.0F;
        SparseArray<SparseArray<FolderCellPosition>> cells = layout.cells;
        int k = this.iconSize;
        int m = this.themeSpacing;
        drawFolderCells(items, cells, folderCellSizeScaled, canvas, k, m, iconRect, factor);
    }
    
    public static int getFolderCapacity() {
    	FolderLayoutHelper helper = FolderLayoutHelper.getInstance();
    	Context app = LauncherApp.getInstance();

    	FolderCellLayout layout = helper.getLayoutInfo(app);
    	// This is the grid area, depth times columns: 9 for mode 3, and 0 for the empty layout
    	// left by an invalid mode.
    	return layout.depth * layout.columns;
    }

    public final void drawFolderCells(List<AppShortcutInfo> items, SparseArray<SparseArray<FolderCellPosition>> folderCells, float folderCellSizeScaled, Canvas canvas, int iconSize, int spacing, Rect iconRect, float factor)
    {
        synchronized (lock) {
        	// Nothing is drawn when there are no items or the layout has no rows.
        	if (items != null && !items.isEmpty() && folderCells != null)
                if (folderCells.size() != 0)
                {
                    // One iterator is shared by all cells, so hidden items are skipped and the
                    // next visible one takes the cell; once it runs out, the remaining cells stay
                    // empty.
                    Iterator<AppShortcutInfo> iterator = items.iterator();
                    int shadowHeight = ThemeManager.getInstance().getTheme(LauncherApp.getInstance()).getDimensionPixelSize("launcher_theme_folder_shadow_height", R.dimen.launcher_theme_folder_shadow_height);
                    // Centres the scaled inner area inside the outer icon: with iconSize 100,
                    // spacing 80 and iconScale 0.8, this is (100 - 64) / 2 = 18.
                    float offset = (iconSize - spacing * iconScale) / 2.0F;
                    // Shrinks a full iconSize drawing to the size of one small cell.
                    float scale = folderCellSizeScaled / iconSize;
                    FolderAnchor transform = new FolderAnchor(0.0F, 0.0F, 0.0F);
                    for (int row = 0; row < folderCells.size(); row++)
                    {
                        int rowSize = folderCells.valueAt(row).size();
                        // Rows are stacked one cell plus a 7% gap apart and raised by the theme's
                        // shadow height.
                        float rowTop = paddingY * iconScale * factor + row * folderCellSizeScaled * 1.07F + offset - shadowHeight;
                        // Centres a short row by taking half the width left after rowSize cells
                        // and their gaps, then adding the left padding. With the numbers from
                        // computeFolderScale, a row of 2 starts at (72 - 47.47) / 2 + 4 ≈ 16.27,
                        // and a full row of 3 starts at 4.
                        float rowLeft = (spacing * iconScale - 2.0F * paddingX * iconScale * factor - rowSize * folderCellSizeScaled - 0.07F * folderCellSizeScaled * (rowSize - 1)) / 2.0F + paddingX * iconScale * factor;
                        for (int column = 0; column < rowSize; column++)
                        {
                            FolderCellPosition folderCellPosition = folderCells.valueAt(row).get(column);
                            // Columns are looked up by key from 0 to rowSize-1, so a row whose
                            // keys skip a column stops at the first gap; a cell whose index is
                            // past the item count ends the row as well.
                            if ((folderCellPosition == null) || (folderCellPosition.index > items.size() - 1))
                                break;
                            while (iterator.hasNext())
                            {
                            	AppShortcutInfo appShortcutInfo = iterator.next();
                                if (!appShortcutInfo.isHidden)
                                {
                                    transform.x = column * folderCellSizeScaled * 1.07F + rowLeft + offset;
                                    transform.y = rowTop;
                                    transform.scale = scale;
                                    drawItem(canvas, transform, appShortcutInfo, iconRect, factor);
                                    break;
                                }
                            }
                        }
                    }
                }
		}
    }
    
    public static void drawItem(Canvas canvas, FolderAnchor transform, AppShortcutInfo appShortcutInfo, Rect rect, float factor)
    {
        if (appShortcutInfo == null)
            return;
        // save and restore keep each item's translate and scale from adding up across items.
        canvas.save();
        canvas.translate(transform.x, transform.y);
        canvas.scale(transform.scale, transform.scale);
        LauncherItemView itemView = createItemView(appShortcutInfo);
        if (itemView != null)
        {
            itemView.setData(appShortcutInfo);
            itemView.drawIconDrawingCache(canvas, rect, factor);
        }
        else
        {
            appShortcutInfo.drawIcon(canvas, rect, factor, true);
        }
        canvas.restore();
    }

    /**
     * Returns a new view for calendar, clock, memory-clean and rubbish-clean entries, matched by
     * AppType or uriString, and null for any other item.
     */
    private static LauncherItemView createItemView(AppShortcutInfo info)
    {
        LauncherIconView view = null;
        if (info == null)
            return view;
        if (info.getThemeIconInfo() == AppType.CALENDAR)
        {
            view = new LauncherCalendarView(LauncherApp.getInstance());
        } else if (info.getThemeIconInfo() == AppType.CLOCK) {
        	int index = ThemeManager.getInstance().getTheme(LauncherApp.getInstance()).getInteger("launcher_theme_ic_clock_template_index", R.integer.launcher_theme_ic_clock_template_index, true);
            if (index == 0)
                view = new LauncherClockView(LauncherApp.getInstance());
            else
                view = new LauncherClockView2(LauncherApp.getInstance());
        } else if (TextUtils.equals("qlauncher://launcher_app_cleanmemory", info.uriString)) {
            switch (LauncherMemoryViewBase.getIconType()) {
			case 1:
				view = new LauncherMemoryViewV2(LauncherApp.getInstance());
				break;
				
			case 2:
				view = new LauncherMemoryViewV3(LauncherApp.getInstance());
				break;
				
			default:
				view = new LauncherMemoryView(LauncherApp.getInstance());
				break;
			}
        } else if (TextUtils.equals("qlauncher://launcher_app_clean_rubbish", info.uriString)) {      	
        	int cleanType = ThemeManager.getInstance().getTheme(LauncherApp.getInstance()).getInteger("launcher_theme_ic_app_rubbish_clean_type", 0, true);
        	// Every cleanType, including the default 0, yields CleanRubbishIconView.
        	switch (cleanType) {
			case 0:
			default:
				view = new CleanRubbishIconView(LauncherApp.getInstance());
				break;
			}        	
        }
        return view;
    }

    // Index 0 corresponds to the highest of the depth * columns bits of the mask
    static List<Integer> cellIndexes(int rows, int depth, int columns)
    { 
        ArrayList<Integer> indexes = new ArrayList<Integer>();
        int i = rows;
        // Zero or negative depth or columns yields an empty list, which also keeps layoutCells
        // from dividing by zero columns.
        if ((depth <= 0) || (columns <= 0))
            return indexes;
        // The scan starts at the top bit of a depth*columns-bit mask and walks down. With mask 15,
        // depth 2 and columns 2 the list is 0, 1, 2, 3; with mask 10 (binary 1010) it is 0 and 2.
        int j = (int)Math.pow(2.0D, depth * columns - 1);
        int k = j;
        int m = 0;
        while (k > 0)
        {
            if ((k & i) > 0)
                indexes.add(Integer.valueOf(m));
            k /= 2;
            m++;
        }
		return indexes;
    }
    
    public final void refreshLayout()
    {
        // Rebuilds the layout from the saved mode without re-reading the theme values; the mode is
        // read outside the lock.
        int j = getSavedLocMode();
        int numIconBitmask = computeMaxBitmask(j);
        synchronized (lock)
        {
            obtainLayout(numIconBitmask, j, j);
            return;
        }
    }
    
    /**
     * Builds a number from mode*mode one-bits: mode 2 gives 15 and mode 3 gives 511. From mode 6
     * up, the 36 or more ones overflow int, the parse fails and 0 is returned, and obtainLayout
     * then turns that into an empty layout.
     */
    private static int computeMaxBitmask(int mode) {
        int i = mode * mode;
        StringBuffer buffer = new StringBuffer();
        int k = 0;
        while (k < i) {
            buffer.append(1);
            k++;
        }
        try {
            int m = Integer.valueOf(buffer.toString(), 2);
            return m;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
    
    public final int getSavedLocMode() {
    	// Falls back to mode, the screen-based default, when nothing is saved.
    	return SettingsCloudManager.getInstance().launcherHandler.getInt("key_folder_locMode_x", mode);
    }

    public final void setSavedLocMode(int locMode)
    {
        // Writes only when the value differs from what getSavedLocMode would return. The cached
        // layout is not touched, so refreshLayout or reloadTheme must follow for the new mode to
        // show.
        if (locMode != SettingsCloudManager.getInstance().launcherHandler.getInt("key_folder_locMode_x", mode))
            SettingsCloudManager.getInstance().launcherHandler.putInt("key_folder_locMode_x", locMode, 1);
    }

    private void initDefaultMode()
    {
        // mode starts at -1, so the screen check runs once, from the constructor.
        if (mode < 0)
        {
            LauncherApp app = LauncherApp.getInstance();
            double diagonal = ScreenMetrics.getInstance(app).getDiagonalInches();
            int screenWidth = ScreenMetrics.getInstance(app).getWidth();
            @SuppressWarnings("unused")
			int screenHeight = ScreenMetrics.getInstance(app).getHeight();
            // Mode 3 applies when screenWidth is at least 1440, or at least 1080 on a screen of at least
            // 5.7 inches. Otherwise mode 2 is used.
            if ((screenWidth < 1440) && ((screenWidth < 1080.0F) || (!(diagonal >= 5.7D))))
                mode = 2;
            else
                mode = 3;
        }
    }
}
