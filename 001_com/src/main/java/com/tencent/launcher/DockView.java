/*
 * Shows one dock slot's icon and draws it normally, dimmed through an alpha layer, or as a zooming
 * folder preview, with a count badge over its top-right corner. refreshIcon picks the icon from
 * the bound ItemInfo (an app, a live folder or a user folder) or uses a themed empty placeholder.
 * openFolderPreview swaps in a preview drawable and sets animPhase to 1, onDraw runs the zoom, and
 * closeFolderPreview restores the normal icon. Each image, matrix, frame or measure change
 * re-reads ImageView's private mDrawMatrix by reflection, so the preview is drawn in the same
 * space as the icon.
 */
package com.tencent.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.tencent.launcher.base.DisplayConfig;
import com.tencent.module.theme.ThemeManager;
import com.tencent.qqlauncher.R;

import java.lang.reflect.Field;
import java.util.Random;

public class DockView extends ImageView
{
   /**
    * Static, and read again from resources by every constructor.
    */
   private static int iconSize = -1;
   private static final Random random = new Random();
   private Context context;
   /**
    * Per-instance random values: wobbleAngle in -3..2, phaseX and phaseY in 0..49, and
    * shakeDirection either 2 or -2.
    */
   private int wobbleAngle;
   private TranslateAnimation translateAnim;
   private int phaseX;
   private int phaseY;
   private int shakeDirection = 2;
   private Matrix matrix = new Matrix();
   private Paint paint = new Paint();
   private Bitmap iconBitmap;
   private boolean hasDefaultIcon;
   /**
    * 255 draws normally; setDimmed sets 50, which onDraw applies through an alpha layer and
    * isDimmed tests for.
    */
   private int alpha;
   private DrawFilter drawFilter;
   /**
    * Badge geometry cached by updateBadgeLayout; -1 means not yet computed.
    */
   private int cachedHeight = -1;
   private int cachedOffsetY = -1;
   private ItemInfo itemInfo;
   private Drawable currentDrawable;
   private boolean showBadge;
   private int badgeCount;
   /**
    * The badge drawable and paint are created by the first constructor and shared by every
    * instance.
    */
   private static Drawable tipDrawable;
   private static Paint badgePaint;
   private static Rect badgeBounds = new Rect();

   private Drawable folderPreview;
   
   //preview Animation
   private int animPhase = 3;
   private long animStartTime;
   private int animDuration = 100;
   private int pivotX;
   private int pivotY;
   private float startScale = 1.0f;
   /**
    * The preview zooms from startScale to endScale over animDuration milliseconds.
    */
   private float endScale = 1.18f;
   private boolean previewing;
   private boolean pendingRefresh;

	public DockView(Context c, AttributeSet attrs) {
		super(c, attrs);
		this.context = c;
		iconSize = (int)c.getResources().getDimension(R.dimen.dock_icon_size);
		this.alpha = 255;
		this.drawFilter = new PaintFlagsDrawFilter(0, 3);
		this.wobbleAngle = (random.nextInt(6) - 3);
		this.phaseX = random.nextInt(50);
		this.phaseY = random.nextInt(50);
		if (random.nextBoolean())
			this.shakeDirection = -2;
		
		this.translateAnim = new TranslateAnimation(this.getContext(), null);
		this.translateAnim.setFillAfter(true);
		this.translateAnim.setInterpolator(new AccelerateDecelerateInterpolator());
		// The drawing cache is on, which is why refreshIcon destroys it after changing the icon.
		this.setDrawingCacheEnabled(true);
		
        if (tipDrawable == null) {
            tipDrawable = this.getResources().getDrawable(R.drawable.icon_tip);
        }
        if (badgePaint == null) {
            badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
            badgePaint.setColor(Color.WHITE);
            badgePaint.setTextSize(12 * DisplayConfig.density);
            badgePaint.setTypeface(Typeface.DEFAULT_BOLD);
        }
	}
	
	/**
	 * Any exception from ImageView.setFrame is swallowed and reported as false. The draw matrix is
	 * re-read either way, since a size change can rebuild it.
	 */
	@Override
	protected boolean setFrame(int left, int top, int right, int bottom) {
		boolean ret = false;
		try {
			ret = super.setFrame(left, top, right, bottom);
		} catch (Exception ex) 
		{
		}
		this.drawMatrix = getDrawMatrix();
		return ret;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.drawMatrix = getDrawMatrix();
	}
	
	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		this.drawMatrix = getDrawMatrix();
		this.iconBitmap = IconFactory.createBitmap(getDrawable());
		this.updateBadgeLayout();
	}
	
	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		this.drawMatrix = getDrawMatrix();
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		this.drawMatrix = getDrawMatrix();
		this.iconBitmap = IconFactory.createBitmap(getDrawable());
		this.updateBadgeLayout();
	}
	
	@Override
	public void setImageMatrix(Matrix m) {
		super.setImageMatrix(m);
		this.drawMatrix = getDrawMatrix();
	}
	
	private Matrix drawMatrix;
	/**
	 * Reads ImageView's private mDrawMatrix by reflection. Each caught failure prints a stack
	 * trace and yields null, and the preview zoom then draws without the matrix.
	 */
	private Matrix getDrawMatrix() {
		try {
			ImageView imgView = this;
			Field imgViewField = Class.forName("android.widget.ImageView").getDeclaredField("mDrawMatrix");
			imgViewField.setAccessible(true);
			Matrix drawMatrix = (Matrix)imgViewField.get(imgView);
			return drawMatrix;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
    public final void setDimmed(final boolean dimmed) {
        if (dimmed) {
            this.alpha = 50;
        }
        else {
            this.alpha = 255;
        }
        this.invalidate();
    }

    /**
     * Caches the visible icon height and its vertical offset. Without a bitmap the view height is
     * used; otherwise the bounds height is scaled by the bitmap's content share: 72 px bounds with
     * 60 of 80 rows filled give 72 * 60 / 80 = 54. Matrix value 5 is the Y translation.
     */
    private void updateBadgeLayout() {
        int height = this.getHeight();
        if (this.iconBitmap != null) {
            final Rect bounds = this.getDrawable().getBounds();
            final int contentHeight = IconFactory.getContentHeight(iconBitmap);
            height = bounds.height() * contentHeight / iconBitmap.getHeight();
        }
        final float[] values = new float[9];
        this.getImageMatrix().getValues(values);
        this.cachedOffsetY = (int)values[5];
        this.cachedHeight = height;
    }

    /**
     * Returns the icon's lower edge in view pixels, filling a missing offset lazily; the height
     * part stays -1 until updateBadgeLayout has run.
     */
    public final int getBadgeOffset() {
        if (this.cachedOffsetY < 0) {
            final float[] values = new float[9];
            this.getImageMatrix().getValues(values);
            this.cachedOffsetY = (int)values[5];
        }
        return this.cachedHeight + this.cachedOffsetY;
    }

    public final boolean isDimmed() {
        return this.alpha == 50;
    }

    /**
     * While previewing, the folder preview is drawn zoomed about its center and the view redraws
     * every frame; otherwise the normal image is drawn. Either way a badge follows when showBadge
     * is set and the count is positive.
     */
    @Override
    public void onDraw(final Canvas canvas) {
        if (this.previewing) {
            // The first frame after openFolderPreview stamps the start time and fixes the pivot at
            // the preview's center.
            if (this.animPhase == 1) {
                this.animStartTime = SystemClock.uptimeMillis();
                this.animPhase = 2;
                this.pivotX = this.folderPreview.getBounds().centerX();
                this.pivotY = this.folderPreview.getBounds().centerY();
            }
            if (this.animPhase == 2) {
                // Linear and clamped: at 50 of 100 ms the scale is 1.0 + 0.18 * 0.5 = 1.09. From
                // 100 ms on it stays at 1.18 while invalidate keeps requesting frames.
                float scale = (SystemClock.uptimeMillis() - this.animStartTime) / (float)this.animDuration;
                scale = this.startScale + (this.endScale - this.startScale) * Math.min(scale, 1.0f);
                canvas.save();
                // Applying ImageView's draw matrix first puts the preview where the normal icon is
                // drawn.
                if (drawMatrix != null) {
                	canvas.concat(drawMatrix);
                }
                canvas.scale(scale, scale, (float)this.pivotX, (float)this.pivotY);
                final String scaleInfo = "value=" + scale + " mX=" + this.pivotX + " mY=" + this.pivotY;
                final String scrollInfo = "getScrollX=" + this.getScrollX() + " " + "getScrollY=" + this.getScrollY();
                final String positionInfo = "getLeft=" + this.getLeft() + " " + "getTop=" + this.getTop();
                final String paddingInfo = "Left=" + this.getPaddingLeft() + " " + "Top" + this.getPaddingTop();
                this.folderPreview.draw(canvas);
                canvas.restore();
                if (this.showBadge && this.badgeCount > 0) {
                    // Counts above 99 show as 99+, so the text has one to three characters.
                    final String countText = (this.badgeCount > 99) ? "99+" : ("" + this.badgeCount);
                    final Drawable drawable = DockView.tipDrawable;
                    final int scrolledLeft = this.getPaddingLeft() + this.getScrollX();
                    final int scrollY = this.getScrollY();
                    // The tip starts 8/9 of its width in from the right edge, plus the left
                    // padding and scroll, so it extends past that edge. Its top sits half its
                    // height above the top padding, pushed down by 15 dp / 1.5: at density 1.5
                    // that is 15 px.
                    final int offset = (int)(15.0f * DisplayConfig.density / 1.5);
                    final int scrolledTop = this.getPaddingTop() + scrollY - drawable.getIntrinsicHeight() / 2;
                    final int badgeLeft = scrolledLeft + this.getWidth() - drawable.getIntrinsicWidth() * 8 / 9;
                    final int badgeTop = scrolledTop + offset;
                    final Rect bounds = DockView.badgeBounds;
                    bounds.set(badgeLeft, badgeTop, drawable.getIntrinsicWidth() + badgeLeft, drawable.getIntrinsicHeight() + badgeTop);
                    drawable.setBounds(bounds);
                    drawable.draw(canvas);
                    final Paint textPaint = DockView.badgePaint;
                    new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
                    // The shared paint is reset to 12 dp because the 99+ case below shrinks it for
                    // later draws.
                    textPaint.setColor(Color.WHITE);
                    textPaint.setTextSize(12 * DisplayConfig.density);
                    textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                    if (countText.length() == 1) {
                        // One digit starts at 0.42 of the tip width, two digits or 99+ at 0.25,
                        // all with the baseline two thirds down the tip.
                        canvas.drawText(countText, badgeLeft + drawable.getIntrinsicWidth() * 0.42f, badgeTop + drawable.getIntrinsicHeight() * 2 / 3, textPaint);
                    }
                    else if (countText.length() == 2) {
                        canvas.drawText(countText, badgeLeft + drawable.getIntrinsicWidth() * 0.25f, badgeTop + drawable.getIntrinsicHeight() * 2 / 3, textPaint);
                    }
                    else {
                        // 99+ uses a 9.8 dp size to fit inside the tip.
                        textPaint.setTextSize((float)(9.8 * DisplayConfig.density));
                        canvas.drawText(countText, badgeLeft + drawable.getIntrinsicWidth() * 0.25f, badgeTop + drawable.getIntrinsicHeight() * 2 / 3, textPaint);
                    }
                }
                this.invalidate();
            }
        }
        else {
            // Dimmed: the image is drawn into a view-sized layer at the reduced alpha.
            if (this.alpha != 255) {
            	canvas.save();

                canvas.saveLayerAlpha(0.0f, 0.0f, (float)this.getWidth(), (float)this.getHeight(), this.alpha, 20);
                super.onDraw(canvas);
                canvas.save();
                canvas.save();
            }
            else {
                super.onDraw(canvas);
            }
            // Same badge placement as the preview path, drawn over the normal icon.
            if (this.showBadge && this.badgeCount > 0) {
                final String countText = (this.badgeCount > 99) ? "99+" : ("" + this.badgeCount);
                final Drawable drawable = DockView.tipDrawable;
                final int scrolledLeft = this.getPaddingLeft() + this.getScrollX();
                final int scrollY = this.getScrollY();
                final int offset = (int)(15.0f * DisplayConfig.density / 1.5);
                final int scrolledTop = this.getPaddingTop() + scrollY - drawable.getIntrinsicHeight() / 2;
                final int badgeLeft = scrolledLeft + this.getWidth() - drawable.getIntrinsicWidth() * 8 / 9;
                final int badgeTop = scrolledTop + offset;
                final Rect bounds = DockView.badgeBounds;
                bounds.set(badgeLeft, badgeTop, drawable.getIntrinsicWidth() + badgeLeft, drawable.getIntrinsicHeight() + badgeTop);
                drawable.setBounds(bounds);
                drawable.draw(canvas);
                final Paint textPaint = DockView.badgePaint;
                // the shared paint may still carry the smaller size used for "99+"
                textPaint.setTextSize(12 * DisplayConfig.density);
                if (countText.length() == 1) {
                    canvas.drawText(countText, badgeLeft + drawable.getIntrinsicWidth() * 0.42f, badgeTop + drawable.getIntrinsicHeight() * 2 / 3, textPaint);
                }
                else if (countText.length() == 2) {
                    canvas.drawText(countText, badgeLeft + drawable.getIntrinsicWidth() * 0.25f, badgeTop + drawable.getIntrinsicHeight() * 2 / 3, textPaint);
                }
                else {
                    textPaint.setTextSize((float)(9.8 * DisplayConfig.density));
                    canvas.drawText(countText, badgeLeft + drawable.getIntrinsicWidth() * 0.25f, badgeTop + drawable.getIntrinsicHeight() * 2 / 3, textPaint);
                }
            }
        }
    }

    /**
     * Binding rebuilds the icon at once, so the view must already have a ViewGroup parent.
     */
    protected final void setItemInfo(final ItemInfo itemInfo) {
        this.itemInfo = itemInfo;
        this.refreshIcon();
    }

    /**
     * Returns the bound item instead of the View tag, so callers reading the tag get the ItemInfo
     * or null.
     */
    @Override
    public Object getTag() {
        return this.itemInfo;
    }

    /**
     * Picks the drawable by item type and falls back to a placeholder for null or other types,
     * then installs it through setIconDrawable. An app's icon is passed through IconFactory and
     * stored back on the item. A live folder always gets the generic folder resource, and a user
     * folder builds its own icon. The drawing cache is dropped so the old bitmap is not shown, and
     * the parent, cast to ViewGroup, is asked to redraw.
     */
    public final void refreshIcon() {
        final ItemInfo itemInfo = this.itemInfo;
        final Resources resources = this.getResources();
        final Context context = this.getContext();
        Drawable drawable = null;
        boolean resolved = false;
        if (itemInfo != null) {
            if (itemInfo instanceof ApplicationInfo) {
                final ApplicationInfo applicationInfo = (ApplicationInfo)itemInfo;
                applicationInfo.icon = IconFactory.createIcon(context, applicationInfo.icon, applicationInfo);
                drawable = applicationInfo.icon;
                applicationInfo.filtered = false;
                this.hasDefaultIcon = false;
                resolved = true;
            }
            else if (itemInfo instanceof LiveFolderInfo) {
                final LiveFolderInfo liveFolderInfo = (LiveFolderInfo)itemInfo;
                final Drawable folderIcon = IconFactory.createIcon(this.getContext(), this.getContext().getResources().getDrawable(R.drawable.ic_launcher_folder), (ItemInfo) null);
                if (folderIcon != null) {
                    liveFolderInfo.icon = folderIcon;
                }
                drawable = liveFolderInfo.icon;
                resolved = true;
            }
            else if (itemInfo instanceof UserFolderInfo) {
                drawable = ((UserFolderInfo)itemInfo).createFolderIcon(context);
                this.hasDefaultIcon = false;
                resolved = true;
            }
        }
        if (!resolved) {
            this.hasDefaultIcon = true;
            final ThemeManager themeManager = ThemeManager.getInstance();
            // The theme's empty-slot icon is used only under a non-default theme that supplies
            // one; otherwise the built-in dock_empty drawable is used.
            if (ThemeManager.isDefaultTheme() || (drawable = themeManager.getDockEmptyIcon()) == null) {
                drawable = resources.getDrawable(R.drawable.dock_empty);
            }
        }
        this.setIconDrawable(drawable);
        // Placeholders never show a badge.
        if (this.hasDefaultIcon) {
            this.showBadge = false;
        }
        this.destroyDrawingCache();
        ((ViewGroup)this.getParent()).postInvalidate();
    }

    /**
     * Clears the old drawable's callback before replacing it, so that drawable no longer
     * invalidates this view.
     */
    private void setIconDrawable(final Drawable currentDrawable) {
        if (this.currentDrawable != null) {
            this.currentDrawable.setCallback(null);
            this.currentDrawable = null;
        }
        this.currentDrawable = currentDrawable;
        this.setImageDrawable(this.currentDrawable);
    }

    public final void refreshIfDirty() {
        if (this.pendingRefresh) {
            this.refreshIcon();
            this.pendingRefresh = false;
        }
    }

    /**
     * Acts only for a user folder with no preview showing. An exception from createDockIcon is
     * logged and leaves the view unchanged. On success the preview becomes the image, and
     * animPhase 1 makes the next onDraw start the zoom.
     */
    public final void openFolderPreview() {
        if (!this.previewing && this.itemInfo != null && this.itemInfo instanceof UserFolderInfo) {
            Object icon = null;
            try {
                final UserFolderInfo userFolderInfo = (UserFolderInfo)this.itemInfo;
                final Context context = this.getContext();
                icon = userFolderInfo.createDockIcon(context);
            }
            catch (Exception ex) {
                Log.e("", "create bitmap failed...");
                icon = null;
            }
            if (icon != null) {
                this.previewing = true;
                this.animPhase = 1;
                final Drawable folderPreview = (Drawable)icon;
                this.folderPreview = folderPreview;
                this.setIconDrawable(folderPreview);
                this.invalidate();
            }
        }
    }

    /**
     * refreshIcon restores the normal icon; clearing previewing ends the per-frame invalidation in
     * onDraw.
     */
    public final void closeFolderPreview() {
        if (this.previewing) {
            this.refreshIcon();
            this.animPhase = 3;
            this.previewing = false;
        }
    }

	/**
	 * When no view lies in that direction and the drawer is closed, focus goes to the workspace,
	 * which is also told of the unhandled move.
	 */
	@Override
	public View focusSearch(int direction) {
		View nextView = super.focusSearch(direction);
		Launcher launcher = Launcher.getLauncher();
		if (nextView == null && launcher != null && launcher.isDrawerClose()) {
			Workspace workspace = launcher.getWorkspace();
			nextView = workspace;
			workspace.dispatchUnhandledMove(null, direction);
		}
		return nextView;
	}

	public final boolean isFolder() {
        return this.itemInfo == null ? false : this.itemInfo instanceof FolderInfo;
    }
	
    /**
     * Neither setter invalidates, so the badge changes on the next draw; it needs showBadge true
     * and a positive count.
     */
    public final void setShowBadge(boolean show) {
        this.showBadge = show;
    }

    public final void setBadgeCount(int count) {
        this.badgeCount = count;
    }
}
