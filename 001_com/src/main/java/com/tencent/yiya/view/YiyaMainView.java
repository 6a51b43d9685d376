/*
 * Hosts the main assistant screen and switches it between voice and text input. onFinishInflate
 * looks up the child views and bindManager then wires them to the YiyaManager; the other methods
 * dereference those fields, so both calls come first. isVoiceMode decides which input bar is
 * shown; the setting menu is laid over the voice bar and is hidden by a touch outside it. A brand
 * logo can be faded in at the centre and is faded out on a content scroll; the fade-out ends with
 * a posted run() call that removes it.
 */
package com.tencent.yiya.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.animation.core.AnimationListener;
import com.tencent.qlauncher.animation.core.AnimationSet2;
import com.tencent.qlauncher.animation.core.ViewAnimation;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.thirdpartycoop.effect.CustomizedConfig;
import com.tencent.qqlauncher.R;
import com.tencent.yiya.manager.YiyaConfigManager;
import com.tencent.yiya.manager.YiyaManager;
import com.tencent.yiya.manager.YiyaSettingManager;

/** 主界面框架，包括背景、文字工具条、语音输入条、内容列表、菜单项等 */
public final class YiyaMainView
        extends RelativeLayout implements AnimationListener, ScrollCallback, Runnable {
	private ImageView logoView;
	private View moreMenuView;
	private AnimationSet2 logoAnimator;
	private YiyaContentScrollView scrollView;
	private YiyaTextToolbar textToolbar;
	private YiyaVoiceView voiceView;
	private View inputTextView;
	private YiyaSettingMenu settingMenu;
	private YiyaContentLayout contentLayout;
	private YiyaMusicView musicView;
	/**
	 * Starts true, so the screen opens in voice mode; showTextInput and showVoiceInput act only
	 * when the mode actually changes.
	 */
	private boolean isVoiceMode = true;
	/**
	 * Created in every constructor, so it exists before the first touch; it receives the
	 * touch-down point of each intercepted ACTION_DOWN.
	 */
	private AlarmViewHolder helper;
    private YiyaManager yiyaManager;

	public YiyaMainView(Context context) {
		super(context);
        helper = new AlarmViewHolder(this);
	}

	public YiyaMainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        helper = new AlarmViewHolder(this);
	}

    public YiyaMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = new AlarmViewHolder(this);
    }

	public static void reset() {}

	public final void setInputEnabled(boolean enabled) {
		textToolbar.setEnabled(enabled);
	}
	
	public final String getToolbarText() { return textToolbar.takeText(); }
	public final boolean isToolbarVisible() { return textToolbar.getVisibility() == View.VISIBLE; }
    public final ViewGroup getContentLayout() { return contentLayout; }
	public final YiyaContentScrollView getScrollView() { return scrollView; }
	public final YiyaVoiceView getVoiceView()  { return voiceView; }
    public final YiyaMusicView getMusicView()  { return musicView; }

	/**
	 * Runs only when leaving voice mode: stops audio, hides the menu and the voice bar, shows the
	 * toolbar, then sets the window to resize for the keyboard and forces the keyboard open.
	 * Calling it again in text mode does nothing.
	 */
	public final void showTextInput() {
		if (isVoiceMode) {
            isVoiceMode = false;
            yiyaManager.stopAudio();
			settingMenu.setVisibility(View.GONE);
			voiceView.setVisibility(View.GONE);
			textToolbar.setVisibility(View.VISIBLE); // 先显示工具条
			Activity launcher = Launcher.getInstance();
			// ADJUST_RESIZE shrinks the window when the keyboard appears, so the toolbar at the
			// bottom stays above it.
			launcher.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			InputMethodManager mIMM = (InputMethodManager) launcher.
                    getSystemService(Context.INPUT_METHOD_SERVICE);
			// SHOW_FORCED keeps the keyboard up until it is closed explicitly; showVoiceInput
			// closes it with hideSoftInputFromWindow.
			mIMM.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

    /**
     * Reverse of showTextInput: restores ADJUST_PAN, hides the keyboard using this view's window
     * token and leaves only the voice bar visible.
     */
    private void showVoiceInput() {
        if (!isVoiceMode) {
            isVoiceMode = true;
            Activity launcher = Launcher.getInstance();
            launcher.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            InputMethodManager mIMM = (InputMethodManager)
                    launcher.getSystemService(Context.INPUT_METHOD_SERVICE);
            mIMM.hideSoftInputFromWindow(getWindowToken(), 0);
            settingMenu.setVisibility(View.GONE);
            textToolbar.setVisibility(View.GONE);
            voiceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In text mode this returns to voice input and starts listening. In voice mode it switches to
     * text input.
     */
    public final void toggleVoiceMode() {
        if (!isVoiceMode) {
            showVoiceInput();
            YiyaConfigManager configManager = LauncherApp.getInstance().getYiyaConfigManager();
            // The stored value counts how often the cancel tip has been shown; it is compared with
            // 3 and then raised.
            int autoReadKey = configManager.getAutoReadKey();

            yiyaManager.startVoiceInput();

            // 取消说话的提示最多显示三次
            if(YiyaSettingManager.isCancelTipEnabled() && autoReadKey < 3) {
                autoReadKey++;
                String text = yiyaManager.context.getResources().getString(R.string.yiya_cancel_speak_tip);
                Toast toast = Toast.makeText(yiyaManager.context, text, Toast.LENGTH_SHORT);
                toast.show();
                // Example: a stored 2 passes the check, so the toast shows and 3 is saved, and
                // later calls skip the tip. The count rises only while the tip is enabled.
                configManager.setAutoReadKey(autoReadKey);
            }
        }
        else {
            showTextInput();
        }
    }

	// 绑定控制句柄，初始化各项参数
	public final void bindManager(YiyaManager yiyaManager) {
        // Needs the fields set by onFinishInflate. The manager becomes the click listener for the
        // more menu, the text input view and the microphone, and this view starts getting content
        // scroll callbacks.
        this.yiyaManager = yiyaManager;
		settingMenu.setFragmentHost(yiyaManager);
		textToolbar.setActionListener(yiyaManager);
		moreMenuView.setOnClickListener(yiyaManager);
		inputTextView.setOnClickListener(yiyaManager);
		voiceView.microphoneView.setOnClickListener(yiyaManager);
		scrollView.setScrollListener(this);
	}
	
	/**
	 * isVoiceMode is left unchanged, so opening the menu from text mode hides the toolbar without
	 * closing the keyboard or changing the mode.
	 */
	public final void showSettingMenu() {
		textToolbar.setVisibility(View.GONE); // 同时隐藏工具条
		voiceView.setVisibility(View.VISIBLE); // 显示语音输入按钮
		settingMenu.setVisibility(View.VISIBLE); // 显示菜单项，覆盖语音按钮
	}

	/**
	 * Always returns to the voice bar; the text toolbar is not shown again here.
	 */
	public final void hideSettingMenu() {
		settingMenu.setVisibility(View.GONE);
		voiceView.setVisibility(View.VISIBLE); // 重新显示语音按钮
	}
	
	public final boolean isSettingMenuVisible() {
		return settingMenu.getVisibility() == View.VISIBLE;
	}
	
	@Override
	protected final void onFinishInflate() {
		super.onFinishInflate();
		// Runs once the XML children exist; every child view field is looked up here.
		voiceView = (YiyaVoiceView) findViewById(R.id.yiya_voice_bar);
		textToolbar = (YiyaTextToolbar) findViewById(R.id.yiya_text_toolbar);
		scrollView = (YiyaContentScrollView) findViewById(R.id.yiya_scroll_view);
		scrollView.setSmoothScrollingEnabled(true);
		// The content layout is found inside the scroll view.
		contentLayout = (YiyaContentLayout) scrollView.findViewById(R.id.yiya_content);
		musicView = (YiyaMusicView) findViewById(R.id.yiya_music_view);
		moreMenuView = findViewById(R.id.yiya_more_menu_view);
		inputTextView = findViewById(R.id.yiya_input_text_view);
		settingMenu = (YiyaSettingMenu) findViewById(R.id.yiy_setting_menu);
		// One AnimationSet2 is reused for both the logo fade-in and the fade-out.
		logoAnimator = new AnimationSet2();
	}

    public final void resetInput() {
        textToolbar.clearInput();
        yiyaManager.requestReset();
    }

    public final boolean isMusicPlaying() {
        return musicView.isPlaying();
    }

    public final void toggleMusic() {
        musicView.startMarquee();
    }

    public final void sendMusicMessage() {
        // Relies on the music view being attached, because View.getHandler returns null otherwise.
        musicView.getHandler().sendEmptyMessage(9);
    }

    public final void clearTextToolbar() {
        textToolbar.hideKeyboard();
    }

    /**
     * showVoiceInput does nothing when already in voice mode, but the marquee, menu and input
     * steps still run.
     */
    public final void resetToVoice() {
        showVoiceInput();
        musicView.stopMarquee();
        settingMenu.setVisibility(GONE);
        textToolbar.clearInput();
        hideSettingMenu();
    }

    public final void refreshContent() {
        contentLayout.requestScrollToBottom();
    }

    @Override // ScrollCallback
	public final void onScroll() {
		hideLogo(true);
	}

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // 记录按下位置，点击菜单以外的区域时收起设置菜单
            helper.recordTouchPoint((int)ev.getX(), (int)ev.getY());
            // y is shifted by the top padding before the check, and the more menu view is passed
            // along.
            settingMenu.hideIfTouchOutside(ev.getX(), ev.getY() - getPaddingTop(), moreMenuView);
        }
        // Only observes ACTION_DOWN; interception is left to the default behaviour, so the
        // children still get the gesture.
        return super.onInterceptTouchEvent(ev);
    }

    public final void showHandlingTip(int reason) {
		textToolbar.showProcessingHint(R.string.yiya_text_input_handling);
	}

	public final void showLogo() {
        // Runs only when the customized brand flag (default true) is on and no logo exists yet, so
        // repeated calls never stack logos. Index 0 puts the logo below the other children. It
        // fades from alpha 0 to 1 over 300 ms, and the scroll listener is registered so a scroll
        // hides it.
        if(CustomizedConfig.getBoolean(LauncherApp.getInstance(), "customized_bool_brand_yiya_shown", true) && logoView == null) {
            logoView = new ImageView(getContext());
            logoView.setImageResource(R.drawable.yiya_logo);
            RelativeLayout.LayoutParams params = new LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // -1 equals RelativeLayout.TRUE, which turns the CENTER_IN_PARENT rule on.
            params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            addView(logoView, 0, params);
            ViewAnimation animation = AnimationSet2.createAlpha(logoView, 0.0F, 1.0F);
            animation.setDuration(300L);
            logoAnimator.addAnimation(animation);
            logoAnimator.start();
            scrollView.setScrollListener(this);
        }
	}

	/**
	 * With animationOut the logo fades from 1 to 0 over 300 ms and is removed later through
	 * onAnimationEnd and run(); otherwise it is removed at once. Nothing happens when the brand
	 * flag is off or there is no logo.
	 */
	public final void hideLogo(boolean animationOut) {
        if(CustomizedConfig.getBoolean(LauncherApp.getInstance(), "customized_bool_brand_yiya_shown", true)) {
            if (logoView != null) {
                // Cleared first, so more scrolls during the fade do not start another fade.
                scrollView.setScrollListener(null);
                if (animationOut) {
                    ViewAnimation animation = AnimationSet2.createAlpha(logoView, 1.0F, 0.0F);
                    animation.setDuration(300L);
                    animation.setAnimationListener(this);
                    logoAnimator.addAnimation(animation);
                    logoAnimator.start();
                } else {
                    removeView(logoView);
                    logoView = null;
                }
            }
        }
	}

	@Override // AnimationListener
	public final void onAnimationStart() {}

    @Override
    public final void onAnimationEnd() {
        // Removal is posted rather than done inside the animation callback, so the view is
        // detached later on the UI thread's message queue.
        post(this);
    }

    @Override // Runnable
    public final void run() {
        // The check covers a logo already removed by hideLogo(false) or by an earlier posted run
        // from a second fade.
        if(logoView != null) {
            removeView(logoView);
            logoView = null;
        }
    }
}
