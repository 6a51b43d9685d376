/*
 * Acts as a drag-and-drop target and paints a vertical gradient band behind its children.
 * onFinishInflate looks up the app grid and navigation children, and show and onDragOver use them,
 * so those calls need inflation to have finished. onSizeChanged resolves the gradient colour from
 * the theme manager and rebuilds the shader for each new height. onDraw then fills the canvas with
 * that paint before its children draw. Drop-down and drop-up animations are loaded in the
 * constructor with listeners that receive this view.
 */
package com.tencent.module.theme;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.tencent.launcher.DragObject;
import com.tencent.launcher.DropTarget;
import com.tencent.launcher.QGridLayout;
import com.tencent.launcher.QNavigation;
import com.tencent.qqlauncher.R;

public class WallpaperDrawer extends RelativeLayout implements DropTarget {
    private float gradientHeight;
    private float gradientStart;
    private Shader gradientShader;
    private boolean hidden = true;
    /**
     * -1 means the colour is not resolved yet. A theme colour of #FFFFFFFF also parses to -1, so
     * that colour is looked up again on every size change.
     */
    private int shaderColor = -1;
    private QGridLayout appsGrid;
    private Paint paint = new Paint();
    private Animation dropDownAnimation;
    private Animation dropUpAnimation;
    private QNavigation navigation;
    boolean animating;
    private DrawerCallback drawerCallback;
    public WallpaperDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; clearing this flag lets the gradient fill in onDraw
        // run.
        setWillNotDraw(false);
        dropDownAnimation = AnimationUtils.loadAnimation(context, R.anim.drop_down);
        dropUpAnimation = AnimationUtils.loadAnimation(context, R.anim.drop_up);
        // -16777216 is 0xFF000000, opaque black. Once the shader is set in onSizeChanged, it
        // supplies the colours and only this full alpha still applies.
        paint.setColor(-16777216);
        dropDownAnimation.setAnimationListener(new DropDownAnimationListener(this));
        dropUpAnimation.setAnimationListener(new DropUpAnimationListener(this));
        return;
    }
    final void show() {
        // 0 is View.VISIBLE.
        setVisibility(0);
        // The navigation fades in only while the app grid is visible. Both fields are null until
        // onFinishInflate runs.
        if(appsGrid.getVisibility() == VISIBLE){
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
            navigation.startAnimation(anim);
            navigation.setVisibility(VISIBLE);
        }        
       animating = true;
    }
    final void hide() {
        animating = false;
        hidden = true;
        if(drawerCallback != null){
            DrawerCallback callback = drawerCallback;
        }
        // 8 is View.GONE, so the drawer leaves the layout as well as the screen.
        setVisibility(8);
    }    
    @Override
    public final boolean onDragOver(DragObject dragObject, int x, int y, int xOffset, int yOffset, Object dragInfo) {
        // The offsets are subtracted before the point goes to the grid, and the grid's result is
        // returned as the answer.
        x -= xOffset;
        y -= yOffset;

        return appsGrid.onDragReturn(dragObject, x, y);
    }
    @Override
    public final void onDragEnter(DragObject dragObject, int x, int y, int xOffset, int yOffset,
            Object dragInfo) {
    }

    @Override
    public final void onDragMoved(DragObject dragObject, int x, int y, int xOffset, int yOffset,
            Object dragInfo) {
    }

    @Override
    public final void onDragExit(DragObject dragObject, Object dragInfo, boolean inso) {
    }

    /**
     * Every drop is allowed here, and so is every value in acceptsDrop below; the grid's answer in
     * onDragOver is the only position-based check in this class.
     */
    @Override
    public final boolean canDropOn(DragObject d, Object dragInfo) {
        return true;
    }

    @Override
    public final boolean acceptsDrop(int value, Object dragInfo) {
        return true;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        appsGrid = (QGridLayout) this.findViewById(R.id.all_apps_h);
        navigation = (QNavigation) this.findViewById(R.id.grid_navigation);
    }
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: for h = 1000 the band starts at 810 px and spans 120 px, ending at 930 px.
        gradientStart = h * 0.81f;
        gradientHeight = h * 0.12f;
        float gradientStart = this.gradientStart;
        float gradientHeight = this.gradientHeight;
        // The colour is resolved only once; later size changes reuse it.
        if (shaderColor == -1) {
            String color = ThemeManager.getInstance().getWallpaperColor();
            if (color != null && !color.equals("")) {
                try {
                    // If parsing fails, shaderColor stays -1 and the next size change tries again.
                    shaderColor = Color.parseColor(color);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // With no theme colour, the default is black at alpha 0x99, about 60 % opacity.
                shaderColor = 0x99000000;
            }
        }
        // With CLAMP, everything above the band takes shaderColor and everything below it takes
        // colour 0, which is fully transparent. So the top 81 % is tinted, the band fades out, and
        // the bottom is clear.
        Shader shader = new LinearGradient(0.0f, gradientStart, 0.0f, gradientStart + gradientHeight, shaderColor, 0, Shader.TileMode.CLAMP);
        gradientShader = shader;
        paint.setShader(shader);     
    }
    @Override
    public void onDraw(Canvas canvas) {
        // drawPaint fills the whole clip with the gradient before super.onDraw and the children
        // draw.
        canvas.drawPaint(paint);
        super.onDraw(canvas);
    }
}
