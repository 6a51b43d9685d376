/*
 * Hosts the launcher's app drawer, which shows either a paged grid with a navigation strip or a
 * vertical list, picked from the "setting_normal_functionlist" preference. show, openDrawer and
 * openWithAnimation notify the DrawerListener, make the view visible and start the drop-up
 * animation. dispatchDraw polls that animation each frame and fades the children by its alpha.
 * onDraw fills the background with a vertical gradient whose position onSizeChanged derives from
 * the view height. As a DropTarget it passes every drop to the grid after shifting the coordinates
 * by the offsets.
 */
package com.tencent.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.launcher.base.DisplayConfig;
import com.tencent.launcher.home.HomeConfig;
import com.tencent.launcher.home.HomeSettings;
import com.tencent.module.theme.ThemeManager;
import com.tencent.qqlauncher.R;

public class ApplicationsDrawer extends RelativeLayout implements DropTarget
 {
	QGridLayout appGrid;
	QNavigation navigation;

	private DrawerListener drawerListener;

	private boolean isClosed = true;

	/**
	 * Set by setOpening, updateNavigation and the animated branch of openDrawer; cleared only by
	 * closeDrawer.
	 */
	boolean isOpen;

	Animation fadeInAnimation;
	
	/**
	 * Set in onSizeChanged to 81% and 12% of the height; for h = 1000 the gradient runs from y =
	 * 810 to y = 930.
	 */
	private float gradientStart;
	private float gradientHeight;
	/**
	 * Opaque white doubles as the "not yet chosen" marker: onSizeChanged reads the theme color
	 * only while this value is unchanged.
	 */
	private int gradientColor = 0xffffffff;
	private Shader gradientShader;
	private Paint backgroundPaint;
	private Animation dropUpAnimation;
	private Animation dropUpFastAnimation;
	/**
	 * show passes the old value to openDrawer, so the first show after construction or resetShown
	 * skips the animation.
	 */
	private boolean shownOnce = false;
	private boolean useAnimation = true;
	
 public ApplicationsDrawer(Context context, AttributeSet attrs) 
 {
      super(context, attrs);
      setWillNotDraw(false);
      
      fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
      fadeInAnimation.setAnimationListener(new QAnimationListener(this));
      // Only the value "1" selects the vertical list; any other value, including the missing-key
      // default "", keeps the paged grid.
      boolean isPositive = HomeSettings.getInstance().getString("setting_normal_functionlist","").equals("1")?false:true;
      normalFunctionList = isPositive;
      
      // Must run before the next lines, because the slow-animation branch sets the duration on
      // dropUpAnimation, which is null until initAnimations loads it.
      initAnimations();
      dropUpFastAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.drop_up);
      if (DisplayConfig.slowAnimations) {
    	  dropUpAnimation.setDuration(600);
      } else {
    	  dropUpFastAnimation.setDuration(300);
      }
      dropUpFastAnimation.setAnimationListener(new QAnimationListener1(this));
      isPositive = HomeConfig.disableDrawerAnimation ? false : true;
      
      useAnimation = isPositive;
          useAnimation = isPositive;
 }
 
 /**
  * Field initializers run after super() and before the rest of the constructor body, so this
  * default does not overwrite the value set in the constructor.
  */
 boolean normalFunctionList = true;
 /**
  * Reused every frame by dispatchDraw to receive the drop-up animation's alpha.
  */
 private Transformation transformation = new Transformation();
 private boolean animationDrawing = false;


 
 private boolean paddingApplied;




/**
 * paddingApplied records whether the extra padding is in place, so repeated calls with the same
 * flag do not stack it. With a top padding of 10: true gives 10 + paddingTop, true again does
 * nothing, and false returns to 10. Callers must pass the same paddingTop both times.
 */
final void applyTopPadding(boolean animate, final int paddingTop)
{
  if (paddingApplied != animate)
  {
    if (animate)
      setPadding(getPaddingLeft(),getPaddingTop() + paddingTop,getPaddingRight(),getPaddingBottom());
    else
      setPadding(getPaddingLeft(),getPaddingTop() - paddingTop,getPaddingRight(),getPaddingBottom());
    paddingApplied = animate;
  }
}

/**
 * Re-reads the preference. In list mode it shows all_apps_v and hides the grid and navigation (8
 * is GONE, 0 is VISIBLE); in grid mode it does the reverse. It then hands the visible layout to
 * the LayoutSwitcher.
 */
public final void switchLayout(LayoutSwitcher layout)
{
  boolean isPositiv = HomeSettings.getInstance().getString("setting_normal_functionlist","").equals("1")?false:true;
  normalFunctionList = isPositiv;
  // flag: the vertical list layout is used instead of the paged grid
  boolean flag = !isPositiv;
  
  if (navigation != null && !normalFunctionList)
    navigation.setVisibility(4);

  if (flag)
	  findViewById(R.id.all_apps_h).setVisibility(8);
  else
	  findViewById(R.id.all_apps_h).setVisibility(0);  
  
  if (flag)
	  findViewById(R.id.grid_navigation).setVisibility(8);
  else
	  findViewById(R.id.grid_navigation).setVisibility(0);
  
  if (flag)
	  findViewById(R.id.all_apps_v).setVisibility(0);
  else
	  findViewById(R.id.all_apps_v).setVisibility(8);
  
  if (flag)
    layout.useVerticalLayout((VerticalAppLayout)findViewById(R.id.all_apps_v));
  else
        layout.useGridLayout(appGrid);
}

public final void setDrawerListener(DrawerListener listener)
{
  this.drawerListener = listener;
}

public final boolean isOpen()
{
  return this.isOpen;
}

public final boolean isClosed()
{
  return this.isClosed;
}

/**
 * The visibility is set after openDrawer, so the listener's onDrawerOpen runs first.
 */
final void show()
{
  boolean bool = this.shownOnce;
  openDrawer(bool);
  this.shownOnce = true;
  setVisibility(View.VISIBLE);
}

public final void resetShown()
{
  this.shownOnce = false;
}

public final void setOpening()
{
  this.isOpen = true;
}


 /**
  * The parameter shadows the field of the same name. With it true and animations enabled,
  * setStartTime(-1) rewinds the drop-up animation to start on its next frame. It is not attached
  * with startAnimation; dispatchDraw polls it directly.
  */
 final void openDrawer(boolean isOpen)
 {  
   if (this.drawerListener != null)
     this.drawerListener.onDrawerOpen();
   boolean isPositiv = HomeConfig.disableDrawerAnimation ? false : true;
   useAnimation = isPositiv;
   if ((isOpen) && (useAnimation))
   {
     this.isOpen = true;
     initAnimations();
     this.dropUpAnimation.setStartTime(-1L);
     setVisibility(View.VISIBLE);
   }
   else
   {
     updateNavigation();
   }
 }


 final void updateNavigation() {
   this.setVisibility(View.VISIBLE);
   // The navigation strip is shown only in grid mode while the grid is visible; in list mode, or
   // when the grid is hidden, it becomes INVISIBLE.
   if ((!normalFunctionList) || (this.appGrid.getVisibility() != 0)) {
     if (navigation != null)
       navigation.setVisibility(View.INVISIBLE);
   } else {
     if (navigation.getVisibility() != 0)
       navigation.setVisibility(View.VISIBLE);
   }
   this.isOpen = true;
 }


 /**
  * Unlike openDrawer, this attaches dropUpAnimation to the view itself with startAnimation. When
  * the grid is visible it posts a DrawTransitionRunner 200 ms later.
  */
 final void openWithAnimation()
 {
   setVisibility(View.VISIBLE);
   if (this.drawerListener != null)
     this.drawerListener.onDrawerOpen();
   updateNavigation();
   boolean isPostive = HomeConfig.disableDrawerAnimation ? false : true;
   if(isPostive){
	   initAnimations();
	   startAnimation(this.dropUpAnimation);
   } else {
	   updateNavigation();
   }
 
   if ((this.appGrid != null) && (this.appGrid.getVisibility() == View.VISIBLE)) {
	  new Handler().postDelayed(
	         new DrawTransitionRunner(this),
	         200);

   }
 
 }

 /**
  * Loads the animation only once, so later changes to DisplayConfig have no effect. When both
  * conditions hold, the profile settings (600 ms, factor 0.9) override the 800 ms and factor 0.8
  * set before them.
  */
 private void initAnimations()
 {
   setAnimationCacheEnabled(false);
	 if (dropUpAnimation == null)
	 {
		 dropUpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.drop_up);
	   if (DisplayConfig.animationMode == 0 || DisplayConfig.smoothAnimations) {
		   dropUpAnimation.setInterpolator(new DecelerateInterpolator(0.8F));
		   dropUpAnimation.setDuration(800L);
	   }
	   if (DisplayConfig.animationProfile != null) {
	     dropUpAnimation.setDuration(600L);
	     dropUpAnimation.setInterpolator(new DecelerateInterpolator(0.9F));
	   }
	   dropUpAnimation.setAnimationListener(new QAnimationListener2(this));
	 }
 }

 /**
  * The listener is told before the view becomes GONE.
  */
 final void closeDrawer()
 {
   this.isOpen = false;
   this.isClosed = true;
   if (this.drawerListener != null)
     this.drawerListener.onDrawerClose();
   setVisibility(View.GONE);
 }

 final void hide()
 {
	 closeDrawer();
 }
 
 
 @Override
 public final boolean acceptDrop(DragObject paramDragObject, int paramInt1, int paramInt2,
         int paramInt3, int paramInt4, Object paramObject)
 {
   // Shifts the drop point by the two offsets before asking the grid; for (300, 500) with offsets
   // (20, 40) the grid gets (280, 460), and its answer decides the drop.
   return this.appGrid.onDragReturn(paramDragObject, paramInt1 - paramInt3, paramInt2 - paramInt4);
 }
 @Override
 public final void onDragMove(DragObject paramDragObject, int paramInt1, int paramInt2,
         int paramInt3, int paramInt4, Object paramObject)
 {
 }
 @Override
 public final void onDragEnd(DragObject paramDragObject, int paramInt1, int paramInt2,
         int paramInt3, int paramInt4, Object paramObject)
 {
 }
 @Override
 public final void onDragCompleted(DragObject paramDragObject, Object paramObject, boolean paramBoolean)
 {
 }
 @Override
 public final boolean acceptsItem(int itemType, Object paramObject)
 {
   // Every item type is accepted here; only acceptDrop's grid check can refuse a drop.
   return true;
 }
 @Override
 public final boolean acceptsDragSource(DragObject paramDragObject, Object paramObject)
 {
   return true;
 }
 
 
 public final void clearAnimations()
 {
   // Needs appGrid bound by onFinishInflate and attached to a parent. A quality of 0 is
   // DRAWING_CACHE_QUALITY_AUTO.
   ViewGroup localViewGroup = (ViewGroup)this.appGrid.getParent();
   localViewGroup.clearAnimation();
   localViewGroup.setDrawingCacheQuality(0);
   findViewById(R.id.grid_navigation).clearAnimation();
 }


 public final void updateLabel(TextView paramTextView)
 {
  
   if (this.appGrid != null)
     this.appGrid.setIndicatorView(paramTextView);
 }
 public final void refreshGrid()
 {
   // The grid is skipped when it is missing or hidden, as in list mode.
   if ((this.appGrid != null) && (this.appGrid.getVisibility() == 0))
     this.appGrid.markNewAppIcons();
 }

 public final void updateGridPage()
 {
   if ((this.appGrid != null) && (this.appGrid.getVisibility() == 0) && (this.appGrid.hasNewAppBadges()))
     this.appGrid.clearNewAppBadges();
 }

 public final void selectLastItem()
 {

   // Goes to the grid's last child; with no children the index passed is -1.
   if ((this.appGrid != null) && (this.appGrid.getVisibility() == 0))
     this.appGrid.snapToScreen(this.appGrid.getChildCount() - 1);
 }
 public final void relayoutGrid()
 {

   this.appGrid.notifyAdapterChanged();
 }
 /**
  * Binds the grid and navigation after inflation. normalFunctionList was already set by the
  * constructor, so the strip is shown here only in grid mode.
  */
 @Override
public void onFinishInflate()
{
  super.onFinishInflate();
  this.appGrid = ((QGridLayout)findViewById(R.id.all_apps_h));

  this.navigation = ((QNavigation)findViewById(R.id.grid_navigation));
  if (this.normalFunctionList)
    this.navigation.setVisibility(View.VISIBLE);
}
 @Override
public void onSizeChanged(int w, int h, int oldw, int oldh)
{
  super.onSizeChanged(w, h, oldw, oldh);
  // For h = 800 the gradient spans y = 648 to 744. CLAMP keeps the full color above that band and
  // full transparency below it, because the end color is 0.
  gradientStart = (0.81F * h);
  gradientHeight = (0.12F * h);
  float f1 = this.gradientStart;
  float f2 = this.gradientHeight;
  // If the theme color fails to parse, gradientColor stays white, so the next size change tries
  // the theme again. A null or empty theme color uses the fixed default instead.
  if (this.gradientColor == 0xffffffff)
  {
    String str = ThemeManager.getInstance().getShadowColor();
    if ((str != null) && (!str.equals("")))
    {
      try
      {
        this.gradientColor = Color.parseColor(str);
      }
      catch (Exception localException)
      {
        localException.printStackTrace(); 
      }
    }
    else
    {
      this.gradientColor = -1728053248;
    }
  }
  gradientShader = new LinearGradient(0.0f, f1, 0.0F, f1 + f2, this.gradientColor, 0, Shader.TileMode.CLAMP);
  if (backgroundPaint == null)
  {
    backgroundPaint = new Paint();
    backgroundPaint.setColor(-16777216);
  }
  backgroundPaint.setShader(gradientShader);
}
/**
 * Unlike onSizeChanged, a bad or empty string falls back to the fixed default. It reuses the
 * stored gradient bounds, which are both 0 until the first size change.
 */
public final void setShadowColor(String colorString)
{
  if ((colorString != null) && (!colorString.equals("")))
  {
    try
    {
      this.gradientColor = Color.parseColor(colorString);
    }
    catch (Exception localException)
    {
      this.gradientColor = -1728053248;
    }
  }
  else
  {
    this.gradientColor = -1728053248;
  }
  if (this.backgroundPaint == null)
  {
    this.backgroundPaint = new Paint();
    this.backgroundPaint.setColor(-16777216);
  }
  this.gradientShader = new LinearGradient(0.0F, this.gradientStart, 0.0F, this.gradientStart + this.gradientHeight, this.gradientColor, 0, Shader.TileMode.CLAMP);
  this.backgroundPaint.setShader(this.gradientShader);
}
@Override
protected void dispatchDraw(Canvas paramCanvas)
{
  // getTransformation returns true while the animation still has frames to run. In that case the
  // children are drawn into a layer whose alpha is the animation's alpha scaled to 0–255; an alpha
  // of 0.5 gives 127.
  if ((!useAnimation) || (!this.dropUpAnimation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), this.transformation)))

    super.dispatchDraw(paramCanvas);
  else
  {
    // While the drop-up animation runs, draw the children into a layer faded by its alpha
    this.animationDrawing = true;
    int alpha = (int)(255.0F * this.transformation.getAlpha());
    new StringBuilder().append(alpha).toString();
    paramCanvas.saveLayerAlpha(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight(), (int)(255.0F * this.transformation.getAlpha()), 20);
    super.dispatchDraw(paramCanvas);
    if (this.animationDrawing)
    {
      this.animationDrawing = false;
      paramCanvas.restore();
      // Asks for another frame, so the animation keeps advancing even though it is not attached to
      // the view.
      invalidate();
    }
  }
}
@Override
public void onDraw(Canvas paramCanvas)
{
  // Creates the paint without a shader if no size change has happened yet. Otherwise drawPaint
  // fills the whole canvas through the gradient shader before the view's own drawing.
  if (this.backgroundPaint == null)
  {
    this.backgroundPaint = new Paint();
    this.backgroundPaint.setColor(-16777216);
  }
  paramCanvas.drawPaint(this.backgroundPaint);
  super.onDraw(paramCanvas);
}

public final QGridLayout getAppGrid()
{
  return this.appGrid;
}

 static void placeholderOne() {
 }

 static void placeholderTwo() {
 }
}
