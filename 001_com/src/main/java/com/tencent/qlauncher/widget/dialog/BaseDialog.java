/*
 * Builds a launcher dialog on one fixed layout with a title, a content area and up to three
 * buttons, and can restyle that frame from the current theme package. The constructor sets the
 * layout, binds the views, lets the subclass fill the content through setupContent, and then
 * applies theme colors, drawables and sizes, but only when the themed flag ends up false. Callers
 * then pick one button or two, set texts, colors and listeners, and call show. Many public methods
 * are aliases that forward to a few base setters. The click handlers read the positive and
 * negative listener fields at click time, so listeners set after construction still apply.
 */
package com.tencent.qlauncher.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.theme.apply.ThemeManager;
import com.tencent.qlauncher.theme.apply.ThemeResources;
import com.tencent.qqlauncher.R;

public abstract class BaseDialog extends Dialog {

	/**
	 * Kept from the constructor. It is used for inflating content and reading resources, and for
	 * deciding in show and dismiss whether the host Activity is finishing.
	 */
	protected Context context;

	private final String tag = "BaseDialog";

	/**
	 * Called by the right button. The single button calls it only when no negative callback is
	 * set. setButtonListener stores the same callback here and in negativeListener.
	 */
	protected DialogListener positiveListener;

	/**
	 * Checked first by the left button and the single button. The right button falls back to its
	 * onConfirm when positiveListener is null.
	 */
	protected DialogCallback negativeListener;
	
	/** 为true时使用内置样式，不做主题美化 */
	protected final boolean themed;
	
	protected TextView titleView;

	protected ImageView titleDivider;

	protected ImageView buttonDivider;

	protected LinearLayout contentLayout;

	protected LinearLayout buttonGroup;

	protected Button leftButton;

	protected Button rightButton;

	protected Button oneButton;

	/**
	 * Root of the inflated layout; only applyTheme uses it, to replace the background.
	 */
	private LinearLayout dialogRoot;

	/**
	 * Shown between the buttons only in the built-in style; showOneButton and showTwoButtons set
	 * its visibility.
	 */
	private ImageView centerLine;
	
	private Window window;
	
	/** 主题资源包资源 */
	protected ThemeResources themeValues;

	public BaseDialog(Context context, boolean themed) {
		super(context, R.style.WeLauncherDialogStyle);
		// The dialog frame is always this layout. Subclasses add their views into contentLayout
		// and cannot swap the frame, because the setContentView overloads are final.
		setContentView(R.layout.launcher_style_dialog);
		
		Window window = getWindow();
		// Centers the dialog in its window whatever the dialog style sets.
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
        
		this.context = context;
		
		// The field is the inverse of the argument. Passing false keeps the built-in style (themed
		// = true) and leaves themeValues null. Passing true reads the theme's template index: 1
		// keeps the built-in style, and 0 or any other value switches to theme styling. Example:
		// argument true with template 0 gives themed = false, so applyTheme restyles the frame.
		if (themed) {
			themeValues = ThemeManager.getInstance().getTheme(LauncherApp.getInstance());
			
			int template = themeValues.getInteger("launcher_theme_dialog_template_index", R.integer.launcher_theme_dialog_template_index, true);
			switch (template) {
			case 0:
				this.themed = false;
				break;
			case 1:
				this.themed = true;
				break;
			default:
				this.themed = false;
			}
			
		} else {
			this.themed = true;
		}
		
		// 根据主题信息决定UI
		bindViews();
		// setupContent runs inside this constructor, so in a subclass it runs before that
		// subclass's own field initializers and constructor body.
		setupContent();
		// Runs after setupContent, so applyThemeExtras can restyle whatever the subclass added.
		applyTheme();
	}
	
	/**
	 * Restyles every part of the frame from theme resources, only when themed is false. The
	 * constructor sets themed to false only after themeValues has been loaded, so the theme
	 * lookups here have a theme to read.
	 */
	private void applyTheme() {
		
		if (!themed) {
			// ========ROOT======
			dialogRoot.setBackgroundDrawable(getThemeDrawable("launcher_theme_dialog_content_bg", R.drawable.launcher_theme_dialog_content_bg));
			
			// ========TITLE=====
			titleView.setPadding(0, 0, 0, 0);
			titleView.setGravity(Gravity.CENTER);
			titleView.setTextColor(getThemeColor("launcher_theme_dialog_color_title_text", R.color.launcher_theme_dialog_color_title_text));

			// Converts 8 scaled pixels to raw pixels for this display, then sets the result as a
			// pixel size. For example, density 2 at the default font scale gives 16 px.
			float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8f, getContext().getResources().getDisplayMetrics());
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			
			// =======BUTTON=====
			buttonGroup.setBackgroundDrawable(null);
			// Either all three buttons get a pressed, disabled and normal background from the
			// theme, or all three lose theirs. Each button gets its own drawable from a separate
			// call.
			if (themeValues.getBoolean("launcher_theme_dialog_bool_button_bg_shown", R.bool.launcher_theme_dialog_bool_button_bg_shown)) {
				leftButton.setBackgroundDrawable(createButtonBackground());
				rightButton.setBackgroundDrawable(createButtonBackground());
				oneButton.setBackgroundDrawable(createButtonBackground());
			} else {
				leftButton.setBackgroundDrawable(null);
				rightButton.setBackgroundDrawable(null);
				oneButton.setBackgroundDrawable(null);
			}
			
			// The theme's top padding is used twice: as the buttons' top margin and as their inner
			// top padding.
			int padding = themeValues.getDimensionPixelSize("launcher_theme_dialog_button_text_top_padding",
					R.dimen.launcher_theme_dialog_button_text_top_padding);
			int height = (int) context.getResources().getDimension(R.dimen.launcher_theme_dialog_btn_height);
			// Button height comes from the app's resources, not the theme. All three buttons share
			// this one params object.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
			int horizontalMargin = (int) context.getResources().getDimension(R.dimen.launcher_dialog_btn_margin_left_right);
			int verticalMargin = (int) context.getResources().getDimension(R.dimen.launcher_dialog_btn_margin_top_bottom);
			layoutParams.setMargins(horizontalMargin, padding, horizontalMargin, verticalMargin);
			layoutParams.weight = 1;
			leftButton.setLayoutParams(layoutParams);
			rightButton.setLayoutParams(layoutParams);
			oneButton.setLayoutParams(layoutParams);
			
			leftButton.setPadding(0, padding, 0, 0);
			rightButton.setPadding(0, padding, 0, 0);
			oneButton.setPadding(0, padding, 0, 0);
			
			// Text colors change with the pressed and enabled states.
			leftButton.setTextColor(createButtonTextColor());
			rightButton.setTextColor(createButtonTextColor());
			oneButton.setTextColor(createButtonTextColor());
			
			// =====DIVIDER
			boolean hasTitleDivider = getThemeBoolean("launcher_theme_dialog_bool_title_divider_shown", R.bool.launcher_theme_dialog_bool_title_divider_shown);
			// The title divider becomes a solid line in the theme color, or it is removed.
			if (hasTitleDivider) {
				titleDivider.setPadding(0, 0, 0, 0);
				titleDivider.setImageDrawable(new ColorDrawable(getThemeColor("launcher_theme_dialog_color_divider_top", R.color.launcher_theme_dialog_color_divider_top)));
				titleDivider.setVisibility(View.VISIBLE);
			} else {
				titleDivider.setVisibility(View.GONE);
			}
			
			boolean hasButtonDivider = getThemeBoolean("launcher_theme_dialog_bool_button_divider_shown", R.bool.launcher_theme_dialog_bool_button_divider_shown);
			if (hasButtonDivider) {
				// Uses the same top-divider color key as the title divider.
				buttonDivider.setImageDrawable(new ColorDrawable(getThemeColor("launcher_theme_dialog_color_divider_top", R.color.launcher_theme_dialog_color_divider_top)));
				buttonDivider.setVisibility(View.VISIBLE);
			} else {
				buttonDivider.setVisibility(View.GONE);
			}
			
			// Comes last, so subclass styling can override the frame styling above.
			applyThemeExtras();
		}
	}
	
	@Override
	public void setTitle(CharSequence text) {
		setTitleText(text);
	}
	
	@Override
	public void setTitle(int resId) {
		setTitleText(resId);
	}

	/**
	 * Sends views added to the dialog into contentLayout instead of the window, and any earlier
	 * content is removed. LinearLayout params are kept; other params are dropped.
	 */
	@Override
	public void addContentView(View view, ViewGroup.LayoutParams params) {
		if (params instanceof LinearLayout.LayoutParams) {
			addContent(view, (LinearLayout.LayoutParams) params);
		} else {
			this.setContent(view);
		}
	}

	/**
	 * Finds the frame's views and attaches the three click handlers. Those handlers are field
	 * initializers, so they already exist when the constructor body calls this.
	 */
	private void bindViews() {
        dialogRoot = (LinearLayout) findViewById(R.id.style_dialog);

        titleView = (TextView) findViewById(R.id.dialog_title);
        titleDivider = (ImageView) findViewById(R.id.dialog_title_line);
        buttonDivider = (ImageView) findViewById(R.id.dialog_btn_line);

        contentLayout = (LinearLayout) findViewById(R.id.dialog_content_layout);

        buttonGroup = (LinearLayout) findViewById(R.id.dialog_button_group);
        leftButton = (Button) findViewById(R.id.dialog_btn_left);
        rightButton = (Button) findViewById(R.id.dialog_btn_right);
        oneButton = (Button) findViewById(R.id.dialog_btn_one);

        centerLine = (ImageView) findViewById(R.id.dialog_center_line);

        leftButton.setOnClickListener(leftClick);
        rightButton.setOnClickListener(rightClick);
        oneButton.setOnClickListener(neutralClick);
	}

	/**
	 * Final so subclasses cannot replace the frame set in the constructor; inner content goes
	 * through setContentLayout or addContent instead.
	 */
	@Override
	public final void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	@Override
	public final void setContentView(View view) {
		super.setContentView(view);
	}

	@Override
	public final void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
	}
	
	private LayoutInflater getInflater() {
		return LayoutInflater.from(context);
	}

	/**
	 * Inflates with no parent, so the root's layout attributes are not applied. The new view
	 * replaces whatever contentLayout held.
	 */
	public final void setContentLayout(int resourceId) {
		View view = getInflater().inflate(resourceId, null);
		setContent(view);
	}

	private void setContent(View view) {
		contentLayout.removeAllViews();
		contentLayout.addView(view);
	}

	/**
	 * Replaces the current content. Under theme styling (themed false), a ListView gets margins
	 * and its own background, and the margins are written into the caller's layoutParams object.
	 */
	public final void addContent(View view, LinearLayout.LayoutParams layoutParams) {
		contentLayout.removeAllViews();
		if (view instanceof ListView && !themed) {
			int horizontalMargin = (int) context.getResources().getDimension(R.dimen.launcher_dialog_listview_margin_left_right);
			int verticalMargin = (int) context.getResources().getDimension(R.dimen.launcher_dialog_listview_margin_top_bottom);
			layoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
			view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.launcher_style_dialog));
		}
		contentLayout.addView(view, layoutParams);
	}

	/**
	 * Only the title text comes back; a divider hidden by hideTitleBar stays hidden.
	 */
	public final void showTitle() {
		if (titleView != null)
			titleView.setVisibility(View.VISIBLE);
	}
	
	public final void hideTitleBar() {
		titleView.setVisibility(View.GONE);
		titleDivider.setVisibility(View.GONE);
	}

	/**
	 * The center line shows only in the built-in style; under theme styling it is hidden.
	 */
	public final void showOneButton() {
		buttonGroup.setVisibility(View.VISIBLE);
		leftButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
		oneButton.setVisibility(View.VISIBLE);
		if (themed)
			centerLine.setVisibility(View.VISIBLE);
		else
			centerLine.setVisibility(View.GONE);
	}

	public final void showTwoButtons() {
		buttonGroup.setVisibility(View.VISIBLE);
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		oneButton.setVisibility(View.GONE);
		if (themed)
			centerLine.setVisibility(View.VISIBLE);
		else
			centerLine.setVisibility(View.GONE);
	}
	
	/**
	 * Also hides the button divider, which showOneButton and showTwoButtons do not turn back on.
	 */
	public final void hideButtons() {
		buttonGroup.setVisibility(View.GONE);
		buttonDivider.setVisibility(View.GONE);
		leftButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
		oneButton.setVisibility(View.GONE);
	}

	public void setLeftButtonText(int resId) {
		setLeftButtonText(this.getContext().getResources().getString(resId));
	}
	
	public void setRightButtonText(int resId) {
		setRightButtonText(this.getContext().getResources().getString(resId));
	}
	
	public void setLeftButtonText(String text) {
		leftButton.setText(text);
	}
	
	public void setRightButtonText(String text) {
		rightButton.setText(text);
	}
	
	public void setOneButtonText(int resId) {
		setOneButtonText(this.getContext().getResources().getString(resId));
	}
	
	public void setOneButtonText(String text) {
		oneButton.setText(text);
	}
	
	/**
	 * Takes effect only in the built-in style. Under theme styling the state-based colors set by
	 * applyTheme stay.
	 */
	public final void setOneButtonTextColor(int color) {
		if (themed)
			oneButton.setTextColor(color);
	}
	
	public final void setLeftButtonTextColor(int color) {
		if (themed)
			leftButton.setTextColor(color);
	}
	
	public final void setRightButtonTextColor(int color) {
		if (themed)
			rightButton.setTextColor(color);
	}
	
	public void setPositiveListener(DialogListener listener) {
		this.positiveListener = listener;
	}
	
	public void setNegativeListener(DialogCallback listener) {
		this.negativeListener = listener;
	}

	/**
	 * Does nothing if the dialog is already showing or the host is finishing. The window animation
	 * and background are set again on every show, and any exception is printed and swallowed.
	 */
	@Override
	public void show() {
		if (isShowing())
			return;
		try {
			if (isHostFinishing())
				return;
			window = getWindow();
			window.setWindowAnimations(R.style.WeLauncherDialogAnim);
			window.setBackgroundDrawableResource(R.color.vifrification);
			super.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void dismiss() {
		// Skips when the dialog is not showing or the host is finishing; any exception is
		// swallowed silently.
		if (!isShowing())
			return;
		try {
			if (isHostFinishing())
				return;
			super.dismiss();
		} catch (Exception e) {
		}
	}

	/**
	 * Any context that is not an Activity counts as finishing, so show and dismiss do nothing for
	 * a dialog built on such a context.
	 */
	private boolean isHostFinishing() {
		if (context instanceof Activity)
			return ((Activity) context).isFinishing();
		return true;
	}

	/**
	 * 子类在初始化时实现，作用同Activity.setContentView()
	 */
	protected abstract void setupContent();
	
	/**
	 * 美化
	 */
	protected abstract void applyThemeExtras();

	/** 设置标题 */
	public final void setTitleText(int resId) {
		setTitleText(this.getContext().getResources().getString(resId));
	}

	public final void setTitleText(CharSequence title) {
		titleView.setText(title);
	}

	// The names callers give the buttons: negative is the left one, positive the right one, and
	// "button" alone the single one.

	public final void setNegativeButton(int resId) {
		setLeftButtonText(resId);
	}

	public final void setNegativeText(int resId) {
		setLeftButtonText(resId);
	}

	public final void setNegativeButtonText(int resId) {
		setLeftButtonText(resId);
	}

	public final void setPositiveButton(int resId) {
		setRightButtonText(resId);
	}

	public final void setPositiveText(int resId) {
		setRightButtonText(resId);
	}

	public final void setPositiveButtonText(int resId) {
		setRightButtonText(resId);
	}

	public final void setButtonText(int resId) {
		setOneButtonText(resId);
	}

	public final void setNegativeButtonTextColor(int color) {
		setLeftButtonTextColor(color);
	}

	public final void setNegativeButtonColor(int color) {
		setLeftButtonTextColor(color);
	}

	public final void setPositiveButtonTextColor(int color) {
		setRightButtonTextColor(color);
	}

	public final void setPositiveButtonColor(int color) {
		setRightButtonTextColor(color);
	}

	public final void setPositiveTextColor(int color) {
		setRightButtonTextColor(color);
	}

	public final void setButtonTextColor(int color) {
		setOneButtonTextColor(color);
	}

	/** The button that shows blue: 1 the positive (right) one, 0 the negative (left) one. */
	public final void setHighlightButton(int which) {
		// Any value other than 1 picks the left button. The blue shows only in the built-in style,
		// since the color setters ignore the call otherwise.
		if (which == 1) {
			setRightButtonBlueText(0);
		} else {
			setLeftButtonBlueText(0);
		}
	}

	public final void setButtonStyle(int which) {
		setHighlightButton(which);
	}

	/**
	 * One callback answers both buttons (onConfirm for the positive one, onCancel for the other).
	 * It is kept directly: a dialog may refuse a separate positive listener (TitleMessageDialog).
	 */
	public final void setButtonListener(DialogCallback callback) {
		this.positiveListener = callback;
		this.negativeListener = callback;
	}

	public final void setButtonClickListener(DialogCallback callback) {
		setButtonListener(callback);
	}

	public final void setOnButtonClickListener(DialogCallback callback) {
		setButtonListener(callback);
	}

	public final void setOnDialogClickListener(DialogCallback callback) {
		setButtonListener(callback);
	}

	public final void setDialogCallback(DialogCallback callback) {
		setButtonListener(callback);
	}

	public final void setOnDismissCallback(OnDismissListener listener) {
		setOnDismissListener(listener);
	}

	public final void setTitleRes(int resId) {
		setTitleText(resId);
	}

	public final void showDialog() {
		show();
	}

	public final void setOneButtonBlueText(int resId) {
		setOneButtonTextColor(context.getResources().getColor(R.color.launcher_style_dialog_btn_blue_text));
	}

	public final void setLeftButtonBlueText(int resId) {
		setLeftButtonTextColor(context.getResources().getColor(R.color.launcher_style_dialog_btn_blue_text));
	}

	public final void setRightButtonBlueText(int resId) {
		setRightButtonTextColor(context.getResources().getColor(R.color.launcher_style_dialog_btn_blue_text));
	}
	
	/** 创建按钮背景 */
	private StateListDrawable createButtonBackground() {
		// A StateListDrawable uses the first entry that matches, so pressed wins over disabled.
		// The empty state set added last matches every state and serves as the normal case.
		StateListDrawable background = new StateListDrawable();
		Drawable bg = themeValues.getDrawable("launcher_theme_dialog_button_bg_normal",
				R.drawable.launcher_theme_dialog_button_bg_normal, true);
		Drawable pressedBg = themeValues.getDrawable("launcher_theme_dialog_button_bg_pressed",
				R.drawable.launcher_theme_dialog_button_bg_pressed, true);
		Drawable disabledBg = themeValues.getDrawable("launcher_theme_dialog_button_bg_disabled",
				R.drawable.beautify_theme_dialog_button_bg_disabled, true);
		background.addState(new int[] { android.R.attr.state_pressed }, pressedBg);
		background.addState(new int[] { -android.R.attr.state_enabled }, disabledBg);
		background.addState(new int[] {}, bg);
		return background;
	}
	
	/** 创建编辑框背景 */
	public final StateListDrawable createEditBackground() {
		// Focused shows the focused image and any other state shows the normal one. Reads
		// themeValues, which is set only when the constructor got true.
		StateListDrawable background = new StateListDrawable();
		Drawable bg = themeValues.getDrawable("launcher_theme_dialog_edit_bg_normal",
				R.drawable.launcher_theme_dialog_edit_bg_normal, true);
		Drawable pressedBg = themeValues.getDrawable("launcher_theme_dialog_edit_bg_focused",
				R.drawable.launcher_theme_dialog_edit_bg_focused, true);
		background.addState(new int[] { android.R.attr.state_focused }, pressedBg);
		background.addState(new int[] {}, bg);
		return background;
	}
	
	/** 创建选择框背景 */
	public final StateListDrawable createCheckboxBackground() {
		// The checked state shows the checked image, and the empty set covers every other state.
		// Like createEditBackground, it needs themeValues.
		StateListDrawable background = new StateListDrawable();
		Drawable bg = themeValues.getDrawable("launcher_dialog_v2_checkbox_btn_is_not_checked",
				R.drawable.launcher_dialog_v2_checkbox_btn_is_not_checked, true);
		Drawable pressedBg = themeValues.getDrawable("launcher_dialog_v2_checkbox_btn_checked",
				R.drawable.launcher_dialog_v2_checkbox_btn_checked, true);
		background.addState(new int[] { android.R.attr.state_checked }, pressedBg);
		background.addState(new int[] {}, bg);
		return background;
	}
	
	/** 创建按钮字体颜色 */
	private ColorStateList createButtonTextColor() {
		int normalColor = themeValues.getColor("launcher_theme_dialog_button_color_text_normal",
				R.color.launcher_theme_dialog_button_color_text_normal, true);
		int pressedColor = themeValues.getColor("launcher_theme_dialog_button_color_text_pressed",
				R.color.launcher_theme_dialog_button_color_text_pressed, true);
		int disableColor = themeValues.getColor("launcher_theme_dialog_button_color_text_disabled",
				R.color.launcher_theme_dialog_button_color_text_disabled, true);
		// Entries are matched in order, as for the button background: pressed first, then
		// disabled. The final entry of 0 serves as the default for all other states.
		ColorStateList textColor = new ColorStateList(new int[][] {
				new int[] { android.R.attr.state_pressed },
				new int[] { -android.R.attr.state_enabled },
				new int[] { 0 } },
				new int[] { pressedColor, disableColor, normalColor });
		return textColor;
	}
	
	/**
	 * Reads from the application's resources with no theme involved.
	 */
	protected static Drawable getAppDrawable(int resourceId) {
		Resources r = LauncherApp.getInstance().getResources();
		return r.getDrawable(resourceId);
	}
	
	private Drawable getThemeDrawable(String key, int defaultValueId) {
		// Looks the theme up again for this dialog's context instead of using themeValues.
		ThemeResources trm = ThemeManager.getInstance().getTheme(context);
		return trm.getDrawable(key, R.drawable.launcher_theme_dialog_content_bg, true);
	}
	
	protected static int getAppColor(int resourceId) {
		Resources r = LauncherApp.getInstance().getResources();
		return r.getColor(resourceId);
	}
	
	protected final int getThemeColor(String key, int defaultValueId) {
		// Each call fetches the theme for this dialog's context, so it does not depend on
		// themeValues.
		ThemeResources trm = ThemeManager.getInstance().getTheme(context);
		return trm.getColor(key, defaultValueId, true);
	}

	protected static int getAppDimensionPixelSize(int resourceId) {
		Resources r = LauncherApp.getInstance().getResources();
		return r.getDimensionPixelSize(resourceId);
	}
	
	private boolean getThemeBoolean(String key, int defaultValueId) {
		ThemeResources trm = ThemeManager.getInstance().getTheme(context);
		return trm.getBoolean(key, defaultValueId);
	}

	/** 对话框按钮事件监听 */
	protected View.OnClickListener leftClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The left button closes the dialog itself only when no negative callback is set.
			if (negativeListener != null) {
				negativeListener.onCancel();
			} else {
				dismiss();
			}
		}
	};

	/** With no positive listener, the negative callback, which answers both buttons, confirms. */
	protected View.OnClickListener rightClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (positiveListener != null) {
				positiveListener.onConfirm();
			} else if (negativeListener != null) {
				negativeListener.onConfirm();
			} else {
				dismiss();
			}
		}
	};
	
	/**
	 * A button with a listener leaves closing the dialog to it.
	 * The single button asks the negative callback first and the positive listener only if no
	 * negative callback is set. With neither, it dismisses.
	 */
	protected View.OnClickListener neutralClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (negativeListener != null) {
				negativeListener.onCancel();
			} else if (positiveListener != null) {
				positiveListener.onConfirm();
			} else {
				dismiss();
			}
		}
	};
}
