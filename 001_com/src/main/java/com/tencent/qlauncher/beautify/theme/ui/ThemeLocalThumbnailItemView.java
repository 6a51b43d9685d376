/*
 * One tile in the local theme grid. It draws its cached image, adds a used badge when the bound
 * theme is enabled, and overlays a tint while pressed. It handles touches itself. A completed tap
 * on the default theme or on theme id 0 asks through a dialog whether to apply it, while other
 * themes open ThemeDetailActivity when FeatureSwitch is enabled. setThemeData must be called
 * before the first draw, because draw reads the theme's enabled flag.
 */
package com.tencent.qlauncher.beautify.theme.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.action.util.FeatureSwitch;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.theme.config.ThemeConstants;
import com.tencent.qlauncher.theme.db.model.ThemeInfo;
import com.tencent.qlauncher.widget.dialog.TitleMessageDialog;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.memory.BitmapLoader;
import com.tencent.qube.memory.CacheableImageView;

public class ThemeLocalThumbnailItemView extends CacheableImageView {
    private Paint bgPaint;
    /**
     * Set on down and cleared on up or cancel; draw uses it to paint the bgPaint overlay.
     */
    private boolean pressed;
    private int thumbHeight;
    /**
     * Inset of the badge from the right edge and from the thumbnail's bottom.
     */
    private int usedMargin;
    private ThemeInfo themeData;
    private final String TAG = "ThemeThumbnailItemView";
    /**
     * Decoded lazily on first use and reused for every later draw.
     */
    private Bitmap usedBadge = null;
    /**
     * Created on first use and kept, so later taps reuse the same dialog.
     */
    TitleMessageDialog confirmDialog;

    public ThemeLocalThumbnailItemView(Context context) {
        this(context, null);
    }

    public ThemeLocalThumbnailItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeLocalThumbnailItemView(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is not passed to the superclass.
        super(context, attrs);
        this.usedMargin = getResources().getDimensionPixelSize(R.dimen.theme_thumbnail_used_margin);
        initPaint();
    }

    private void initPaint() {
        this.bgPaint = new Paint();
        this.bgPaint.setStyle(Paint.Style.FILL);
        this.bgPaint.setColor(getResources().getColor(R.color.beautify_thumbnail_click_bg));
        this.thumbHeight = getResources().getDimensionPixelSize(R.dimen.theme_thumbnail_image_height);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (this.themeData.enabled) {
            Bitmap usedBadge = getUsedBadge();
            canvas.save();
            // Places the badge at the thumbnail's bottom-right; for example, width 200, margin 10
            // and badge width 30 give x = 200 - 10 - 30 = 160. The y position uses thumbHeight,
            // not the view height.
            canvas.drawBitmap(usedBadge, ((float)(getWidth() - this.usedMargin) - (float)usedBadge.getWidth()), ((float)(this.thumbHeight - this.usedMargin) - (float)usedBadge.getHeight()), null);
            canvas.restore();
        }
        if (this.pressed) {
            canvas.drawRect(new Rect(0, 0, getWidth(), getBottom()), this.bgPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()) {
            // Always returning true keeps the rest of
            // the gesture coming here.
            case MotionEvent.ACTION_DOWN:
                this.pressed = true;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                this.pressed = false;
                invalidate();
                // The click runs on every ACTION_UP, including when the finger has moved off the
                // tile.
                onThemeClicked();
                break;
            case MotionEvent.ACTION_CANCEL:
                this.pressed = false;
                invalidate();
                break;
        }

        return true;
    }

    public final void setThemeData(ThemeInfo themeModel) {
        // A null model leaves the previously bound theme in place.
        if (themeModel != null) {
            this.themeData = themeModel;
        }
    }

    private Bitmap getUsedBadge() {
        if (this.usedBadge == null) {
            this.usedBadge = BitmapLoader.getInstance().decodeResource(getResources(), R.drawable.beautify_theme_thumbnail_isused_bg);
        }
        return this.usedBadge;
    }

    private void onThemeClicked() {
        if (this.themeData != null) {
            // The default theme and id-0 themes open the apply dialog only when not already
            // enabled, so tapping the active one does nothing.
            if (ThemeConstants.defaultThemeId == this.themeData.themeId || this.themeData.themeId == 0) {
                if (!this.themeData.enabled) {
                    Statistics.logAction("QLAUNCHER_WIFI_COUNT_1014");
                    showApplyDialog(this.themeData);
                }
            } else if (FeatureSwitch.isEnabled()) {
                // getContext() must be an Activity for this cast.
                Activity activity = (Activity)getContext();
                Intent intent = new Intent(getContext(), ThemeDetailActivity.class);
                intent.putExtra("theme_data_id", this.themeData.themeId);
                intent.putExtra("theme_data_type", 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Any failure to start the activity is swallowed, and the tap then has no effect.
                try {
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.launcher_settings_activity_enter, 0);
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    private void showApplyDialog(ThemeInfo themeModel) {
        // The message and positive listener are fixed by the first themeModel; later calls show
        // the same dialog even when a different theme is passed.
        if (this.confirmDialog == null) {
            String format;
            // Id 0 uses the default-theme message; other ids insert the theme title into the
            // internal-theme message.
            if (themeModel.themeId == 0) {
                format = getResources().getString(R.string.theme_apply_default_msg);
            } else {
                format = getResources().getString(R.string.theme_apply_internal_msg, themeModel.title);
            }
            this.confirmDialog = new TitleMessageDialog(getContext(), getResources().getString(R.string.info), format, false);
            this.confirmDialog.setLeftButtonText(android.R.string.cancel);
            this.confirmDialog.setRightButtonText(android.R.string.ok);
            this.confirmDialog.setLeftButtonTextColor(getResources().getColor(R.color.setting_btn_not_hightlight_text_color));
            this.confirmDialog.setRightButtonTextColor(getResources().getColor(R.color.setting_btn_hightlight_text_color));
            this.confirmDialog.setPositiveListener(new ThemeLocalDeleteDialogListener(this, themeModel));
        }
        this.confirmDialog.show();
    }
}
