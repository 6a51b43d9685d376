/*
 * Full-size overlay layout that dims what lies beneath it, swallows every touch, and handles the
 * two buttons of the resolver guide. Once inflation finishes, this view becomes the click handler
 * of the OK and "don't show again" children. A listener given through setOnClickListener replaces
 * the built-in handling; otherwise OK reports the click and dismisses the guide with code 0, and
 * "don't show again" stores a preference and dismisses with code 2.
 */
package com.tencent.qlauncher.resolver.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.DialogPrefs;
import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qlauncher.resolver.ResolveGuide;
import com.tencent.qlauncher.resolver.ResolveUtil;
import com.tencent.qqlauncher.R;

public class ResolverGuideDialog extends RelativeLayout implements View.OnClickListener {

    protected Paint paint;
    private OnClickListener clickListener;
    private ResolveGuide resolveItem;
    protected int guideType = 0;//引导类型
    protected LauncherUI launcherUI;

    public ResolverGuideDialog(Context context) {
        super(context);
        initPaint(context);
    }

    public ResolverGuideDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public ResolverGuideDialog(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint(context);
    }

    private void initPaint(Context context) {
        paint = new Paint();
        paint.setColor(0xff000000);
        launcherUI = LauncherApp.getInstance().getLauncherUI();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Requires the inflated layout to contain both ids; findViewById returns null for a
        // missing one, and the call would then throw.
        findViewById(R.id.resolver_dialog_ok).setOnClickListener(this);
        findViewById(R.id.resolver_dialog_not_show_text).setOnClickListener(this);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Alpha 128 of 255 gives roughly half-transparent black, drawn before the children so they
        // appear on top of it.
        paint.setAlpha(128);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        super.dispatchDraw(canvas);
    }


    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }


    @Override
    public void onClick(View v) {
        // Custom click listener takes precedence
        if (null != clickListener) {
            clickListener.onClick(v);
        } else {
            if (v.getId() == R.id.resolver_dialog_ok) {
                ResolveUtil.reportClick(resolveItem);
                if (launcherUI != null) {
                    launcherUI.dismissResolverGuide(0);
                }
            } else if (v.getId() == R.id.resolver_dialog_not_show_text) {
                // The preference is written before dismissing, so the flag is stored even though
                // the view is going away.
                DialogPrefs.putBoolean(getContext(), "key_set_default_dialog_not_show_again", true);
                launcherUI.dismissResolverGuide(2); // 点击取消按钮
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            default:
                break;
        }
        // Returning true consumes every touch event, so views beneath the overlay receive none
        // while it is shown.
        return true;
    }
}
