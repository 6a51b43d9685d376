/*
 * Floating launcher view that shows an egg animation, with a close button, inside a parent layout,
 * moving through up to three stages read from an EggConfig. bind places the first available stage
 * (0, else 1). playNextFrame then plays that stage's frames as translation animations, and when
 * they run out it loops, advances to the next stage or stops. Stage 2 is shown only after the egg
 * content is tapped; when its frames run out the egg is dismissed or falls back to stage 1. The
 * caller's layout params are rewritten for each stage, and per-stage frame progress is kept in the
 * AnimConfig itself.
 */
package com.tencent.qlauncher.easteregg;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.qlauncher.beautify.wallpaper.cache.WallpaperHelper;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.utils.ScreenUtils;
import com.tencent.qlauncher.widget.gif.GifPlaybackListener;
import com.tencent.qlauncher.widget.gif.GifView;
import com.tencent.qlauncher.widget.v2.FramesImageView;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.memory.BitmapLoader;
import com.tencent.wehome.component.opt.OptManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import qrom.component.log.QRomLog;

public class EasterEggView extends FrameLayout implements View.OnClickListener, GifPlaybackListener {
	/**
	 * Source of the stages, and of the optional close-button image paths.
	 */
	private EggConfig eggConfig;
	private ViewGroup parentView;
	/**
	 * When set, positions are computed inside this view's measured box, offset by its left/top,
	 * instead of inside the parent's padded area.
	 */
	private View anchorView;
	/**
	 * Owned by the caller and changed in place: width, height and margins are rewritten by bind
	 * and by every showStage.
	 */
	private ViewGroup.MarginLayoutParams layoutParams;

	private Context context;
	/**
	 * Content view of the current stage (image, GIF or frame sequence); it is null after detach,
	 * which turns content pause/resume into no-ops.
	 */
	private View currentView;
	/**
	 * Stage index 0..2; stage 2 is the stage entered after a tap on the content.
	 */
	private int currentStage;

	/**
	 * Translation animation of the frame now playing; a new set is created for each frame.
	 */
	AnimatorSet animatorSet;

	public EasterEggView(Context context) {
		super(context);
		this.context = context;
	}

	public EasterEggView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public EasterEggView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Builds the first stage and writes its size and position into lp, returning false when no
	 * content view could be built, in which case no close button is added. Unlike showStage, it
	 * does not apply lp to this view itself.
	 */
	public final boolean bind(EggConfig eggConfig, ViewGroup parentView, ViewGroup.MarginLayoutParams lp, View anchorView) {
		this.eggConfig = eggConfig;
		this.parentView = parentView;
		this.layoutParams = lp;
		this.anchorView = anchorView;

		// Stage 0 is optional; a missing stage 0 falls back to stage 1.
		currentStage = 0;
		AnimConfig animConfig = this.eggConfig.getStage(this.currentStage);
		if (animConfig == null) {
			currentStage = 1;
			animConfig = this.eggConfig.getStage(this.currentStage);
		}
		
		View contentView = createContentView(animConfig);
		ImageView closeView;

		this.currentView = contentView;
		if (contentView == null) {
			return false;
		}

		int width = (int)ScreenUtils.dpToPx(this.context, animConfig.width);
		int height = (int)ScreenUtils.dpToPx(this.context, animConfig.height);

		FrameLayout.LayoutParams layoutParamsEgg = new FrameLayout.LayoutParams(width, height, Gravity.LEFT|Gravity.CENTER_VERTICAL);
		// Ids 0 and 1 let onClick tell a tap on the content from a tap on the close button.
		contentView.setId(0);
		addView(contentView, layoutParamsEgg);

		closeView = new ImageView(context);
		closeView.setId(1);

		// close button image depends on the cached wallpaper mode
		Bitmap bitmap = null;
		// Wallpaper mode 0 uses normalImagePath and mode 1 uses alternateImagePath; any other
		// mode, a null path or a failed decode falls back to the built-in drawable.
		if(WallpaperHelper.getCachedMode() == 0) {
			if(this.eggConfig.normalImagePath != null) {
				bitmap = BitmapLoader.getInstance().decodeFile(this.eggConfig.normalImagePath);
			}
		} else if (WallpaperHelper.getCachedMode() == 1) {
			if(this.eggConfig.alternateImagePath != null) {
				bitmap = BitmapLoader.getInstance().decodeFile(this.eggConfig.alternateImagePath);
			}
		}
		if(bitmap == null) {
			closeView.setImageResource(R.drawable.launcher_easter_egg_close);
		} else {
			closeView.setImageBitmap(bitmap);
		}

		closeView.setOnClickListener(this);

		int wh = (int)this.context.getResources().getDimension(R.dimen.launcher_easter_egg_close_btn_width_height);
		FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(wh, wh, Gravity.RIGHT|Gravity.TOP);
		addView(closeView, closeParams);

		int maxX = this.parentView.getMeasuredWidth();
		int maxY = this.parentView.getMeasuredHeight();
		// The frame is wider than the content by half the close button, so the button, pinned
		// top-right, straddles the content's right edge. For example, 200px of content and a 40px
		// button give 220px, with the button spanning 180 to 220.
		this.layoutParams.width = width + closeParams.width / 2;
		this.layoutParams.height = height;

		int x, y;

		if (this.anchorView == null) {
			int winWidth = maxX - this.parentView.getPaddingLeft() - this.parentView.getPaddingRight();
			int winHeight = maxY - this.parentView.getPaddingTop() - this.parentView.getPaddingBottom();
			// Centres the frame on a percentage point of the padded area. For example, width 1000,
			// percentX 50 and frame width 220 give x = 500 - 110 = 390.
			x = winWidth * animConfig.percentX / 100 - this.layoutParams.width / 2;
			y = winHeight * animConfig.percentY / 100 - this.layoutParams.height / 2;
		} else {
			int winWidth = this.anchorView.getMeasuredWidth();
			int winHeight = this.anchorView.getMeasuredHeight();
			int anchorX = this.anchorView.getLeft();
			int anchorY = this.anchorView.getTop();
			// Anchored mode uses the same centring, relative to the anchor's measured size and
			// shifted by its left/top in the parent.
			x = anchorX + winWidth * animConfig.percentX / 100 - this.layoutParams.width / 2;
			y = anchorY + winHeight * animConfig.percentY / 100 - this.layoutParams.height / 2;
		}

		x = clampLeft(x);
		y = clampTop(y);

		this.layoutParams.leftMargin = x;
		this.layoutParams.topMargin = y;

		// These caps run after clamping, so the margins were computed from the uncapped size; a
		// frame taller than the parent is cut to the parent height minus 12dp.
		if (this.layoutParams.width > maxX) {
			this.layoutParams.width = maxX;
		}
		if (this.layoutParams.height > maxY) {
			this.layoutParams.height = maxY - (int)ScreenUtils.dpToPx(this.context, 12.0F);
		}

		return true;
	}

	@Override
	public void onClick(View v) {
		// Listeners are removed first because AnimatorSet.cancel notifies listeners of cancel and
		// end; this way the StageAnimatorListener gets no callbacks from this cancel.
		if (this.animatorSet != null) {
			this.animatorSet.removeAllListeners();
			this.animatorSet.cancel();
		}

		// The tag is an EggTag not set in this class; without it, a tap only stops the animation.
		EggTag eggTag = (EggTag) getTag();
		if (eggTag != null) {
			// A tap on the content goes to stage 2 if it is configured. Otherwise it reports the
			// message with code 205 and dismisses the egg unless the message is lasting, so a
			// lasting egg stays on screen.
			if (v.getId() == 0) {
				Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1102", String.valueOf(eggTag.msg.getServiceMsgId()));
				if (this.eggConfig.getStage(2) != null) {
					showStage(2);
				} else {
					OptManager.getInstance().checkMsg(205, eggTag.msg);
					if (!eggTag.msg.getLasting()) {
						EasterEggManager2.getInstance().onEggClicked(this);
					}
				}
			} else if (v.getId() == 1) {
				// A tap on the close button dismisses the egg whether or not the message is
				// lasting.
				EasterEggManager2.getInstance().onEggClicked(this);
				Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1103", String.valueOf(eggTag.msg.getServiceMsgId()));
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Deferred with post so the runnable runs after the current attach pass, not inside it.
		post(new ViewAttachRunnable(this));
	}

	@Override
	protected void onDetachedFromWindow() {
		clearCurrentView();
		super.onDetachedFromWindow();
	}

	private void clearCurrentView() {
		this.currentView = null;
	}

	@SuppressLint("NewApi")
	public final void pauseAnimation() {
		// The content's own playback and the translation animation are paused separately.
		// AnimatorSet.pause and resume exist only from API 19, so on older devices the translation
		// keeps running.
		if (this.currentView != null) {
			if (this.currentView instanceof GifView) {
				((GifView)this.currentView).pause();
			} else if (this.currentView instanceof FramesImageView) {
				((FramesImageView)this.currentView).pause();
			}
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (this.animatorSet != null) {
				this.animatorSet.pause();
			}
		}
	}

	@SuppressLint("NewApi")
	public final void resumeAnimation() {
		if (this.currentView != null) {
			if (this.currentView instanceof GifView) {
				((GifView)this.currentView).resume();
			} else if (this.currentView instanceof FramesImageView) {
				((FramesImageView)this.currentView).resume();
			}
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (this.animatorSet != null) {
				this.animatorSet.resume();
			}
		}
	}

	@Override
	public final void onPlayFinished() {
		// The GIF end callback is posted so that the follow-up runs from the view's message queue
		// rather than inside the GIF view's callback.
		post(new ViewPostRunnable(this));
	}

	/**
	 * Starts the translation for the next frame of the current stage. When the stage's frames are
	 * used up, it stops, loops or leaves the stage. The loop body repeats only for a looping
	 * stage, to play frame 0 again, and it exits at once if bind never set parentView.
	 */
	final void playNextFrame() {
		while (true) {
			if (this.parentView == null) {
				break;
			}

			AnimConfig animConfig = this.eggConfig.getStage(this.currentStage);
			if (animConfig != null && animConfig.frames != null && animConfig.frames.size() > 0) {
				// The post-increment stores progress in the shared AnimConfig, so the next call
				// plays the following frame; showStage resets it to 0.
				int index = animConfig.frameIndex++;

				if (index < animConfig.frames.size()) {
					this.animatorSet = new AnimatorSet();

					EggFrame frame = (EggFrame) animConfig.frames.get(index);
					int maxX = this.parentView.getMeasuredWidth();
					int maxY = this.parentView.getMeasuredHeight();

					int x, y;

					if (this.anchorView == null) {
						int winWidth = maxX - this.parentView.getPaddingLeft() - this.parentView.getPaddingRight();
						int winHeight = maxY - this.parentView.getPaddingTop() - this.parentView.getPaddingBottom();
						// Translation is relative to the current layout position, so
						// getLeft/getTop are subtracted: a target x of 100 with getLeft 390 gives
						// translationX -290. This branch centres on the measured size, while the
						// anchored branch centres on the layout-param size.
						x = winWidth * frame.percentX / 100 - getMeasuredWidth() / 2 - getLeft();
						y = winHeight * frame.percentY / 100 - getMeasuredHeight() / 2 - getTop();
					} else {
						int winWidth = this.anchorView.getMeasuredWidth();
						int winHeight = this.anchorView.getMeasuredHeight();
						int anchorX = this.anchorView.getLeft();
						int anchorY = this.anchorView.getTop();
						x = anchorX + winWidth * frame.percentX / 100 - this.layoutParams.width / 2 - getLeft();
						y = anchorY + winHeight * frame.percentY / 100 - this.layoutParams.height / 2 - getTop();
					}

					// Clamping works in parent coordinates, so the layout offset is added back,
					// the value clamped, and the offset removed again.
					x = clampLeft(x + getLeft()) - getLeft();
					y = clampTop(y + getTop()) - getTop();

					ObjectAnimator animatorX = ObjectAnimator.ofFloat(this, "translationX", x);
					ObjectAnimator animatorY = ObjectAnimator.ofFloat(this, "translationY", y);

					this.animatorSet.playTogether(animatorX, animatorY);
					// Both axes share the frame's duration and interpolator, and a fresh listener
					// is attached for each frame.
					this.animatorSet.setDuration(frame.duration);
					this.animatorSet.setInterpolator(EasterEggView.createInterpolator(frame.interpolatorType));
					this.animatorSet.addListener(new StageAnimatorListener(this));
					this.animatorSet.start();
					break;
				} else if (this.currentStage == 2) {
					EggTag eggTag = (EggTag) getTag();
					OptManager.getInstance().checkMsg(205, eggTag.msg);
					if (!eggTag.msg.getLasting()) {
						EasterEggManager2.getInstance().onEggClicked(this);
					} else {
						showStage(1);
					}
					break;
				} else if (!animConfig.loop) {
					advanceStage();
					break;
				} else {
					// looping stage: start again from the first frame
					animConfig.frameIndex = 0;
				}
			} else {
				// A stage with no config or no frames is left immediately.
				advanceStage();
				break;
			}
		}
	}

	/**
	 * Moves forward one stage, capped at 2, and shows the new stage only if it is below 2: 0 goes
	 * to 1 and is shown, 1 becomes 2 without anything shown, and 2 stays 2.
	 */
	private void advanceStage() {
		if (this.currentStage < 2) {
			this.currentStage++;
		}
		if (this.currentStage < 2) {
			showStage(this.currentStage);
		}
	}

	/**
	 * Swaps in the given stage's content, resets translation and frame progress, recomputes size
	 * and position as bind does, applies the layout params and posts a ShowStageRunnable. A
	 * missing config, or a content view that cannot be built, advances to the next stage instead.
	 */
	private void showStage(int stage) {
		AnimConfig animConfig = this.eggConfig.getStage(stage);
		if (animConfig == null) {
			advanceStage();
			return;
		} else {
			this.currentStage = stage;
		}

		animConfig.frameIndex = 0;

		// Translation left over from the previous stage's last frame is cleared, so the new
		// margins alone give the position.
		setTranslationX(0);
		setTranslationY(0);

		// currentView is cleared before the rebuild so that pause/resume cannot reach the removed
		// view if no new content is built.
		removeView(this.currentView);
		this.currentView = null;

		View contentView = createContentView(animConfig);
		ImageView closeView;

		if (contentView == null) {
			advanceStage();
			return;
		} else {
			this.currentView = contentView;
		}

		int width = (int)ScreenUtils.dpToPx(this.context, animConfig.width);
		int height = (int)ScreenUtils.dpToPx(this.context, animConfig.height);

		FrameLayout.LayoutParams layoutParamsEgg = new FrameLayout.LayoutParams(width, height, Gravity.LEFT|Gravity.CENTER_VERTICAL);
		contentView.setId(0);
		addView(contentView, layoutParamsEgg);

		closeView = new ImageView(context);
		closeView.setId(1);

		Bitmap bitmap = null;
		if(WallpaperHelper.getCachedMode() == 0) {
			if(this.eggConfig.normalImagePath != null) {
				bitmap = BitmapLoader.getInstance().decodeFile(this.eggConfig.normalImagePath);
			}
		} else if (WallpaperHelper.getCachedMode() == 1) {
			if(this.eggConfig.alternateImagePath != null) {
				bitmap = BitmapLoader.getInstance().decodeFile(this.eggConfig.alternateImagePath);
			}
		}
		if(bitmap == null) {
			closeView.setImageResource(R.drawable.launcher_easter_egg_close);
		} else {
			closeView.setImageBitmap(bitmap);
		}

		closeView.setOnClickListener(this);

		int wh = (int)this.context.getResources().getDimension(R.dimen.launcher_easter_egg_close_btn_width_height);
		FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(wh, wh, Gravity.RIGHT|Gravity.TOP);
		addView(closeView, closeParams);

		int maxX = this.parentView.getMeasuredWidth();
		int maxY = this.parentView.getMeasuredHeight();
		this.layoutParams.width = width + closeParams.width / 2;
		this.layoutParams.height = height;

		int x, y;

		if (this.anchorView == null) {
			int winWidth = maxX - this.parentView.getPaddingLeft() - this.parentView.getPaddingRight();
			int winHeight = maxY - this.parentView.getPaddingTop() - this.parentView.getPaddingBottom();
			x = winWidth * animConfig.percentX / 100 - this.layoutParams.width / 2;
			y = winHeight * animConfig.percentY / 100 - this.layoutParams.height / 2;
		} else {
			int winWidth = this.anchorView.getMeasuredWidth();
			int winHeight = this.anchorView.getMeasuredHeight();
			int anchorX = this.anchorView.getLeft();
			int anchorY = this.anchorView.getTop();
			x = anchorX + winWidth * animConfig.percentX / 100 - this.layoutParams.width / 2;
			y = anchorY + winHeight * animConfig.percentY / 100 - this.layoutParams.height / 2;
		}

		x = clampLeft(x);
		y = clampTop(y);

		this.layoutParams.leftMargin = x;
		this.layoutParams.topMargin = y;

		if (this.layoutParams.width > maxX) {
			this.layoutParams.width = maxX;
		}
		if (this.layoutParams.height > maxY) {
			this.layoutParams.height = maxY - (int)ScreenUtils.dpToPx(this.context, 12.0F);
		}

		// Applied here so the rewritten size and margins take effect; bind does not do this step.
		setLayoutParams(this.layoutParams);

		post(new ShowStageRunnable(this));
	}

	/**
	 * Keeps the frame inside the parent horizontally, using layoutParams.width. With a parent of
	 * 1080 and a width of 220, 950 becomes 860 and -30 becomes 0; a frame wider than the parent is
	 * pinned to 0.
	 */
	private int clampLeft(int x) {
		int maxX = this.parentView.getMeasuredWidth();

		if (x < 0) {
			x = 0;
		} else if (x + this.layoutParams.width > maxX) {
			x = maxX - this.layoutParams.width;
			if (x < 0) {
				x = 0;
			}
		}

		return x;
	}

	/**
	 * Vertical counterpart of clampLeft, using layoutParams.height and the parent's measured
	 * height.
	 */
	private int clampTop(int y) {
		int maxY = this.parentView.getMeasuredHeight();

		if (y < 0) {
			y = 0;
		} else if (y + this.layoutParams.height > maxY) {
			y = maxY - this.layoutParams.height;
			if (y < 0) {
				y = 0;
			}
		}

		return y;
	}

	private static Interpolator createInterpolator(int interpolatorType) {
		BaseInterpolator interpolator = null;

		switch (interpolatorType) {
			case 0:
				interpolator = new LinearInterpolator();
				break;
			case 1:
				interpolator = new AccelerateInterpolator();
				break;
			case 2:
				interpolator = new DecelerateInterpolator();
				break;
			case 3:
				interpolator = new AccelerateDecelerateInterpolator();
				break;
			case 4:
				interpolator = new BounceInterpolator();
				break;
		}

		// Codes outside 0..4 fall back to linear, so the animation always gets an interpolator.
		if (interpolator == null) {
			interpolator = new LinearInterpolator();
		}

		return interpolator;
	}

	/**
	 * Builds the stage's content by kind: 0 is a decoded still image, 1 is a GIF that starts
	 * playing at once with this view as its playback listener, and 2 is a frame sequence read from
	 * a directory. Any other kind, a failed decode or an unreadable frame config returns null;
	 * bind reports that as false, and showStage advances.
	 */
	private View createContentView(AnimConfig animConfig) {
		View contentView = null;

		if (animConfig.kind == 1) {
			GifView gifView = new GifView(this.context);
			gifView.setPath(animConfig.path);
			gifView.play();
			gifView.setPlaybackListener(this);
			gifView.setOnClickListener(this);

			contentView = gifView;
		} else if (animConfig.kind == 0) {
			Bitmap bitmap = BitmapLoader.getInstance().decodeFile(animConfig.path);

			if (bitmap != null) {
				ImageView imageView = new ImageView(this.context);
				imageView.setImageBitmap(bitmap);
				imageView.setOnClickListener(this);
				contentView = imageView;
			}
		} else if (animConfig.kind == 2) {
			FrameSet frameSet = loadFrames(animConfig.path);

			if (frameSet != null) {
				FramesImageView framesView = new FramesImageView(this.context);

				// The arrays are sized to the lists so toArray fills them in place, with paths and
				// durations index-aligned.
				String[] paths = new String[frameSet.paths.size()];
				Long[] durations = new Long[frameSet.durations.size()];

				framesView.setFrames((String[]) frameSet.paths.toArray(paths), (Long[]) frameSet.durations.toArray(durations));
				framesView.setOnClickListener(this);
				contentView = framesView;
			}
		}

		return contentView;
	}

	// Reads frames_config.xml in the given directory; each <frame> gives an image file and its duration.
	private static FrameSet loadFrames(String path) {
		// A missing directory, or a missing frames_config.xml inside it, returns null.
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}

		File configFile = new File(file + File.separator + "frames_config.xml");
		if (!configFile.exists()) {
			return null;
		}

		FileInputStream fis = null;
		ByteArrayOutputStream baos = null;
		ByteArrayInputStream bais = null;
		FrameSet frameSet = null;

		try {
			fis = new FileInputStream(configFile);
			baos = new ByteArrayOutputStream();

			// The whole file is copied into memory first, and the parser reads from that copy.
			byte[] b = new byte[1024];
			int ret = 0;
			while ((ret = fis.read(b, 0, b.length)) != -1) {
				baos.write(b, 0, ret);
			}

			bais = new ByteArrayInputStream(baos.toByteArray());

			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();

			if (parser == null) {
				return null;
			}

			parser.setInput(bais, "UTF-8");
			frameSet = new FrameSet();
			// Depth is read before the first event, so it is 0 and no end tag passes the depth
			// test; in practice the loop stops at end of document or on a parse error.
			int depth = parser.getDepth();
			int eventType = XmlPullParser.END_DOCUMENT;

			while (true) {
				try {
					eventType = parser.next();
					if (!(((eventType == XmlPullParser.END_TAG) && (parser.getDepth() <= depth))|| (eventType == XmlPullParser.END_DOCUMENT))) {
						if (eventType == XmlPullParser.START_TAG) {
							String name = parser.getName();
							if ("frame".equals(name)) {
								try {
									// Attributes are read by position, not by name: the first is
									// the file name relative to the directory and the second is
									// the duration. A non-numeric duration is logged and the frame
									// dropped before either list is touched, which keeps the lists
									// aligned.
									String framePath = file + File.separator + parser.getAttributeValue(0);
									Long duration = Long.parseLong(parser.getAttributeValue(1));
									frameSet.paths.add(framePath);
									frameSet.durations.add(duration);
								} catch (NumberFormatException e) {
									QRomLog.e("EasterEggView", e.getMessage());
								}
							}
						}
					} else {
						break;
					}
				} catch (XmlPullParserException e) {
					break;
				} catch (IOException e) {
					break;
				}
			}
		} catch (IOException e) {
			frameSet = null;
		} catch (XmlPullParserException e) {
			frameSet = null;
		} finally {
			// Each stream is closed in its own try, so a failing close does not skip the others.
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
			if (bais != null) {
				try {
					bais.close();
				} catch (IOException e) {
				}
			}
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
				}
			}
		}
		// A config with no frame elements yields an empty, non-null set.
		return frameSet;
	}
}
