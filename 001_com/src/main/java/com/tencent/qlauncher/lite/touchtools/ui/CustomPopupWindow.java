/*
 * Shows a single floating tip view by wrapping content in a TipsView and adding it straight to the
 * WindowManager. showTips inflates the built-in tips layout with window parameters from
 * buildLayoutParams, while show takes a caller's view and parameters. Both end in addTipsView,
 * which removes any view already shown, wires back-key and touch listeners unless the content opts
 * out, and attaches. tipsView, layoutParams and showing describe the one current window; dismiss
 * clears them and fires the one-shot dismiss listener.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.tms.qube.config.ScreenMetrics;
import com.tencent.qlauncher.utils.ScreenUtils;
import com.tencent.qqlauncher.R;

public class CustomPopupWindow {
	private WindowManager windowManager;
	
	private Context context;
	private View tipsView = null ;
	private WindowManager.LayoutParams layoutParams = null;
	private boolean showing = false;
	
	private ViewActionListener dismissListener; 
	
	private View contentView;
	
	public CustomPopupWindow(Context context) {
		this.context = context;		
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}
	
	
	
	public final void showTips(int tips_id) {
        buildLayoutParams();
	    LayoutInflater inflaterTips = LayoutInflater.from(context);
	    View tipsTmp = inflaterTips.inflate(R.layout.launcher_setting_floatview_popuptips, null);
        TextView tips = (TextView)tipsTmp.findViewById(R.id.hongbao_redassitant_tips_tv);
	    try{
	    	// An unknown resource id throws here and is swallowed, leaving the layout's own text
	    	// in place.
	    	String showStr = context.getResources().getString(tips_id);
	        tips.setText(showStr);
	    }catch(Exception ex){
	    }
	    addTipsView(tipsTmp);
	}
	
	public final void show(View tipsView, WindowManager.LayoutParams params) {
		// A view that still has a parent is refused, which is why dismiss empties the TipsView
		// before removing it, so the same content can be shown again.
		if(tipsView != null && tipsView.getParent() == null) {
			this.layoutParams = params;
	        addTipsView(tipsView);
		}
	}
 
	private void addTipsView(View contentView) {
		ViewGroup.LayoutParams params = null;
		// Fallback child params keep the content at wrap size and centered horizontally; they are
		// used only when no window params were set.
		if(null == layoutParams){
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		}

		// Only one window exists at a time: the earlier one is dropped and state reset even if its
		// removal throws.
		if (this.tipsView != null) {
			try {
				windowManager.removeView(this.tipsView);
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.tipsView = null;
			showing = false;
		}
		this.contentView = contentView;
		TipsView tipsView = new TipsView(context);
		tipsView.addView(
				contentView,
				null != layoutParams ? layoutParams : params);
		
		// 内容视图的 tag 为 true 时不拦截按键和触摸
		Object tmp = contentView.getTag();	
		// A null, non-Boolean or false tag all count as intercepting.
		boolean isPassThroughTouch = (null != tmp && tmp instanceof Boolean && (Boolean)tmp);
		if(!isPassThroughTouch){
			tipsView.setKeyListener(new BackKeyListener(this));
			tipsView.setOnTouchListener(new TipsTouchListener(this));
		}
		
		this.tipsView = tipsView ;
		attachToWindow();
	}
 
	private void buildLayoutParams(){
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.TOP;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        // SYSTEM_ALERT is chosen only on API 16 to 18 (see isLegacySdk); every other level uses
        // TYPE_TOAST.
        layoutParams.type = isLegacySdk() ? WindowManager.LayoutParams.TYPE_SYSTEM_ALERT : WindowManager.LayoutParams.TYPE_TOAST;
        // Width is screen width minus 4 dp, e.g. a 1080 px screen where 4 dp is 12 px gives 1068;
        // y places the window 100 px below the status bar, measured from the top.
        layoutParams.width = ScreenMetrics.getInstance(context).getWidth() - (int)ScreenUtils.dpToPx(context, 4f);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.y = ScreenMetrics.getInstance(context).getStatusBarHeight() + 100;
        layoutParams.alpha = 1f;
    }
	
	private static boolean isLegacySdk(){
        if( android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2 
        		|| android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1 
        		|| android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN ){
            return true;
        }
        return false;       
    }

	private void attachToWindow() {
		try {
			if (tipsView != null) {
				windowManager.addView(tipsView, this.layoutParams);
				// showing turns true only after addView succeeds; a failed add leaves it false
				// while tipsView stays set.
				showing = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void dismiss() {
		try {
			if (tipsView != null) {
				if(tipsView instanceof TipsView) {
					((TipsView)tipsView).removeAllViews();
				}
				windowManager.removeView(tipsView);
				tipsView = null;
				layoutParams = null;
				showing = false;
				contentView = null;
				
				// callback
				if(null != dismissListener){
					dismissListener.onViewAction(contentView);
					dismissListener = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final boolean isShowing() {
		return showing;
	}

	public final void setDismissListener(ViewActionListener dismissListener) {
		this.dismissListener = dismissListener;
	}
	
	
	
}
