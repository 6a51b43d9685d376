/*
 * Shows a pull-down banner for one message and turns finger drags into sliding and dimming. rebind
 * must run first, since it inflates one of three layouts and creates the views and image loader
 * that every later call uses. bind fills the icon, texts and action button, and show fades the
 * view in with the panel parked above. A downward drag slides the panel and darkens the
 * background, release opens or shuts it by fling speed, and the next release either opens the
 * message or dismisses it.
 */
package com.tencent.qlauncher.windbell.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.TouchHitTester;
import com.tencent.qlauncher.windbell.WindBellManager;
import com.tencent.qlauncher.windbell.entity.WindBellOptMsg;
import com.tencent.qlauncher.windbell.util.WindBellReporter;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.config.ScreenMetrics;
import com.tencent.tms.qube.memory.BitmapLoader;
import com.tencent.tms.qube.memory.ImageLoader;
import com.tencent.wehome.component.opt.OptManager;
import com.tencent.wehome.component.opt.entity.OptMsgAction;

public class WindBellView extends LinearLayout {

	private VelocityTracker velocityTracker;
	private ViewGroup rootLayout, contentLayout;
	private Context context;
	private ImageView iconView;
	/**
	 * Package-visible so the animator listeners can reach it; finishDrag hides it while the panel
	 * is open.
	 */
	WindBellBounceView bounceView;
	private TextView subjectView, contentView, contentTextView;
	private ImageView dragIconView;
	private int iconSize;
	/**
	 * Height the panel slides through: translation -contentHeight parks it fully above, 0 shows it
	 * fully.
	 */
	private int contentHeight;
	private int touchStartY;
	/**
	 * Set and cleared by WindBellSlideEndListener; while true, touches go to the superclass.
	 */
	boolean animating;
	/**
	 * True once the panel has slid open; the next ACTION_UP ends the message and resets it.
	 */
	boolean expanded;
	private ImageLoader imageLoader;
	private WindBellActionListener actionListener;
	/**
	 * Registered on attach and cleared on detach, which is why each listener null-checks it.
	 */
	WindBellStateListener stateListener;
	private float clickAreaMargin;
	private WindBellManager manager;

	public WindBellView(Context context) {
		this(context, null);
	}

	public WindBellView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public WindBellView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// While attached, the manager singleton receives the state codes from the slide and hide
		// listeners.
		setStateListener(WindBellManager.getInstance());
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		imageLoader.getMemoryCache().clear();
		setStateListener(null);
	}

	private void setupViews(Context context, WindBellOptMsg msg) {
		// dimensions in pixels
		Resources res = getResources();
		clickAreaMargin = res.getDimension(R.dimen.wind_bell_add_click_area);
		int StatusBarHeight = ScreenMetrics.getInstance(LauncherApp.getInstance()).getStatusBarHeight();
		// UI type 1 uses the big-icon layout with no status-bar padding; 2 is text-only; both size
		// the icon to the screen width, and any other type uses the standard icon layout.
		if(1 == msg.getUIType()){
			inflate(context, R.layout.launcher_wind_bell_bigicon_view, this);
			iconSize = ScreenMetrics.getInstance(this.context).getWidth();
			contentHeight = res.getDimensionPixelSize(R.dimen.launcher_wind_bell_bigicon_height);
			contentLayout = (ViewGroup) findViewById(R.id.launcher_wind_bell_content);
		}else if(2 == msg.getUIType()){
			inflate(context, R.layout.launcher_wind_bell_onlyword_view, this);
			iconSize = ScreenMetrics.getInstance(this.context).getWidth();
			contentHeight = res.getDimensionPixelSize(R.dimen.launcher_wind_bell_onlyword_height);
			contentLayout = (ViewGroup) findViewById(R.id.launcher_wind_bell_content);
			contentLayout.setPadding(0, StatusBarHeight, 0, 0);
		}else{
			inflate(context, R.layout.launcher_wind_bell_view, this);
			iconSize = res.getDimensionPixelSize(R.dimen.launcher_wind_bell_icon_width_height);
			contentHeight = res.getDimensionPixelSize(R.dimen.launcher_wind_bell_content_height);
			contentLayout = (ViewGroup) findViewById(R.id.launcher_wind_bell_content);
			contentLayout.setPadding(0, StatusBarHeight, 0, 0);
		}
		
		setLayerType(View.LAYER_TYPE_HARDWARE, null);
		manager = WindBellManager.getInstance();
		rootLayout = (ViewGroup) findViewById(R.id.launcher_wind_bell_root);

		iconView = (ImageView) findViewById(R.id.wind_bell_icon);
		subjectView = (TextView) findViewById(R.id.wind_bell_subject);
		contentView = (TextView) findViewById(R.id.wind_bell_content);
		contentTextView = (TextView) findViewById(R.id.wind_bell_content_text);
		dragIconView = (ImageView) findViewById(R.id.wind_bell_drager_icon);

		imageLoader = new ImageLoader(context,
				ImageLoader.getCacheFile(context, "windbell", true));
		imageLoader.setMemoryCacheRatio(0.2f);

		bounceView = (WindBellBounceView) findViewById(R.id.launcher_wind_bell_drager);
		imageLoader.setPlaceholder(BitmapLoader
				.getInstance()
				.decodeResource(getResources(),
						R.drawable.launcher_wind_bell_content_icon));
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		final int action = event.getActionMasked();
		// Every event goes into the velocity tracker first, even while animating, so finishDrag
		// sees the whole gesture.
		trackVelocity(event);
		if (animating)  return super.onTouchEvent(event);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			touchStartY = (int) event.getRawY();
			// When open, a press only updates the action button's pressed look; the outcome is
			// decided on release.
			if (expanded) {
				if (TouchHitTester.isTouchInside(event, contentTextView)) {
					contentTextView.setPressed(true);
				} else {
					contentTextView.setPressed(false);
				}
				return true;
			}
			
			// Collapsed: only a press within clickAreaMargin of the drag icon is reported to
			// actionListener and claims the gesture; other presses fall to the superclass.
			if (isInsideView(event, clickAreaMargin, dragIconView)) {
				actionListener.onViewPressed(this);
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (expanded) {
				if (TouchHitTester.isTouchInside(event, contentTextView)) {
					contentTextView.setPressed(true);
				} else {
					contentTextView.setPressed(false);
				}
				break;
			}

			moveBy((int) event.getRawY() - touchStartY);
			return true;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release while open ends the message: inside the panel it goes to the manager,
			// elsewhere it is reported as dismissed; msg stays null when the tag is not a
			// WindBellOptMsg.
			if (expanded) {
				WindBellOptMsg msg = null;
				Object msgObj = getTag();
				if (msgObj != null && msgObj instanceof WindBellOptMsg)
					msg = (WindBellOptMsg) msgObj;
				if (TouchHitTester.isTouchInside(event, contentLayout)) {
					manager.handleTouch(msg);
				} else {
					WindBellReporter.reportDismissMsg(msg);
				}

				if (TouchHitTester.isTouchInside(event, contentTextView)) {
					contentTextView.setPressed(true);
				} else {
					contentTextView.setPressed(false);
				}

				actionListener.onMsgDismissed(WindBellManager
						.getMsgFromView(this));
				expanded = false;
				return true;
			}
			// Collapsed release, including cancel, animates open or shut; the tracker is recycled
			// only after finishDrag has read it.
			finishDrag(event);
			releaseVelocityTracker();
			break;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Maps drag distance to panel position and dim. With contentHeight 300, a 120 px drag gives
	 * translation -180 and progress 0.6; a drag of 300 or more pins the panel at 0 with full dim
	 * and posts the swing. Zero or upward drags do nothing.
	 */
	private void moveBy(int delta) {
		int translation = delta - contentHeight;
		if (delta > 0 && translation >= 0) {
			rootLayout.setTranslationY(0);
			setDimProgress(0);
			WindBellBounceView.postStartSwing();
		} else if (delta > 0) {
			rootLayout.setTranslationY(translation);
			float progress = -translation / (float) contentHeight;
			setDimProgress(progress);
		}
	}

	/**
	 * Settles a collapsed drag. Velocity is in pixels per second: an upward fling of 500 or faster
	 * overshoots to -1.5 × contentHeight, then returns to -contentHeight and stays shut, while any
	 * other release slides to 0 and opens. WindBellSlideEndListener applies the result.
	 */
	private void finishDrag(MotionEvent event) {
		boolean showContent = false;
		int translation = (int) event.getY() - touchStartY - contentHeight;
		VelocityTracker tracker = velocityTracker;
		tracker.computeCurrentVelocity(1000);
		final float yVel = tracker.getYVelocity();
		ObjectAnimator translationAnimator;
		AnimatorSet set = new AnimatorSet();
		if (yVel <= -500.0F) {
			translationAnimator = ObjectAnimator.ofFloat(rootLayout,
					"translationY", new float[] { translation,
							-1.5F * contentHeight, -contentHeight });
			set.setDuration(500);
		} else {
			WindBellBounceView.postStartSwing();
			bounceView.setVisibility(View.GONE);

			translationAnimator = ObjectAnimator.ofFloat(rootLayout,
					"translationY", new float[] { translation, 0 });
			set.setDuration(500);
			showContent = true;
		}
		set.setInterpolator(new DecelerateInterpolator());
		set.play(translationAnimator);
		set.addListener(new WindBellSlideEndListener(this, showContent));
		set.start();
	}

	/**
	 * A text color of 0 selects white text and the white button selector, any other value black;
	 * the action button changes only when the message has actions and OptManager resolves one.
	 */
	public final void bind(WindBellOptMsg msg) {

		imageLoader.display(
				WindBellReporter.createBitmapInfo(iconSize, iconSize, msg.getIconUrl()),
				iconView);

		subjectView.setText(msg.getTitle());
		subjectView.setTextColor(msg.getTextColor() == 0 ? 0xffffffff : 0xff000000);
		contentView.setText(msg.getContent());
		contentView.setTextColor(msg.getTextColor() == 0 ? 0xffffffff : 0xff000000);

		if (msg.getOptMsgActions() != null) {
			OptMsgAction action = OptManager.getInstance().getMsgAction(msg);
			if (action != null) {
				contentTextView.setText(action.getTipBtnText());
				contentTextView.setTextColor(msg.getTextColor() == 0 ? 0xffffffff : 0xff000000);
				contentTextView.setBackgroundResource(msg.getTextColor() == 0 ? R.drawable.launcher_windbell_button_selector_white
						: R.drawable.launcher_windbell_button_selector_black);
			}
		}
	}

	/**
	 * A null msg does nothing. Otherwise the panel is parked fully above and this view fades from
	 * alpha 0 to 1 over 500 ms, after which the bounce view loads the icon.
	 */
	public final void show(WindBellOptMsg msg) {
		if (msg != null) {
			rootLayout.setTranslationY(-contentHeight);
			ObjectAnimator alpha = createAlphaAnimator();
			alpha.addListener(new WindBellShowEndListener(this, msg));
			alpha.start();
		}
	}

	/**
	 * Runs the same 0-to-1 alpha animator as show; its listener reports state 3 at start and sets
	 * the bounce view swinging at the end.
	 */
	public final void hide() {
		ObjectAnimator alpha = createAlphaAnimator();
		alpha.addListener(new WindBellHideEndListener(this));
		alpha.start();
	}

	private ObjectAnimator createAlphaAnimator() {
		ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha",
				new float[] { 0.F, 1.0F });
		animator.setDuration(500);
		animator.setRepeatMode(ValueAnimator.REVERSE);
		return animator;
	}

	public final void cancelAnimations() {
		bounceView.clearAnimation();
		clearAnimation();
	}

	/**
	 * Hit test in screen coordinates with the view's bounds grown by marginPx on every side: a
	 * 40×40 view at (100, 50) with margin 10 accepts x 90–150 and y 40–100.
	 */
	private static boolean isInsideView(MotionEvent event, float marginPx,
			View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		final float rawX = event.getRawX();
		final float rawY = event.getRawY();
		return rawX >= location[0] - marginPx // if left side is left enough ...
				&& rawX <= location[0] + view.getWidth() + marginPx // right
																	// side is
																	// right
																	// enough
				&& rawY >= location[1] - marginPx // top side is top enough ...
				&& rawY <= location[1] + view.getHeight() + marginPx; // bottom
																		// side
		// is bottom enough
	}

	// dim overlay: alpha = ALPHA_RANGE * (1 - progress ^ ALPHA_FACTOR)
	private static final double ALPHA_FACTOR = 4f;
	/**
	 * 153 is 60% of full alpha 255, the darkest the overlay gets.
	 */
	private static final double ALPHA_RANGE = 153d;

	/**
	 * Progress is the share of the panel still hidden: 0 gives alpha 153 and 1 gives 0. Input is
	 * clamped to 0–1 and truncated to one decimal, so 0.67 becomes 0.6 and alpha 153 × (1 −
	 * 0.1296) ≈ 133. Each call builds a new screen-sized black bitmap.
	 */
	void setDimProgress(float progress) {
		if (progress >= 1)
			progress = 1;
		else if (progress <= 0)
			progress = 0;
		progress = (int) (progress * 10) / (float) 10;
		Bitmap blankBitmap = BitmapLoader.getInstance().createBlankBitmap(
				ScreenMetrics.getInstance(context).getWidth(),
				ScreenMetrics.getInstance(context).getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(blankBitmap);
		canvas.drawColor(Color.BLACK);
		BitmapDrawable drawable = new BitmapDrawable(blankBitmap);
		int alpha = (int) (ALPHA_RANGE * (1 - Math.pow(progress, ALPHA_FACTOR)));
		drawable.setAlpha(alpha);
		setBackgroundDrawable(drawable);
	}
	
	public final void setActionListener(WindBellActionListener l) {
		actionListener = l;
	}

	public final void rebind(WindBellOptMsg msg) {
		setupViews(context, msg);
	}

	/**
	 * Obtains a fresh tracker after releaseVelocityTracker has recycled the previous one.
	 */
	private void trackVelocity(MotionEvent event) {
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(event);
	}

	private void releaseVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	private void setStateListener(WindBellStateListener listener) {
		stateListener = listener;
	}
}
