/*
 * Shows a captured image as a brief full-screen flash and then as a small clickable thumbnail
 * window near the top-right corner. showPanel builds a full-screen overlay holding the image and
 * two texts, and separately adds an invisible thumbnail view straight to the WindowManager. When
 * the text animation ends, PanelAnimationListener reveals the thumbnail and schedules removal of
 * the full-screen overlay and a later dismiss. Tapping the thumbnail goes through
 * ImageOpenClickListener instead. The thumbnail window is shared state: whichever path removes it
 * first sets fullImageView to null, so the other path skips it.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qlauncher.lite.touchtools.OverlayContainerView;
import com.tencent.qlauncher.lite.touchtools.ui.view.TempImageView;
import com.tencent.qlauncher.lite.touchtools.util.TouchToolsHelper;
import com.tencent.qqlauncher.R;
import com.tencent.tms.engine.statistics.StatLog;

import qrom.component.log.QRomLog;

@SuppressLint({"NewApi"})
public class FullScreenImagePanel extends BaseCheckDialog {
    private static final String LOG_TAG = FullScreenImagePanel.class.getName();

    TempImageView imageView;
    TextView textTop;
    TextView textBottom;

    Animation.AnimationListener animationListener = new PanelAnimationListener(this);

    // Bound to the main looper in the constructor, so the delayed tasks posted by the animation
    // listener run on the UI thread.
    Handler handler;

    Uri imageUri;
    TempImageView fullImageView;

    public FullScreenImagePanel(Uri uri) {
        handler = new Handler(Looper.getMainLooper());
        imageUri = uri;
    }

    public final OverlayContainerView showPanel(Context context) {
        if (context == null) {
            return null;
        }
        try {
            QRomLog.i(LOG_TAG, "showFullScreenHidePanel");
            this.context = context;
            int screenWidth = TouchToolsHelper.getScreenWidth();
            int screenHeight = TouchToolsHelper.getScreenHeight();
            StatLog.getInstance().logAction(getClass().getSimpleName());
            panel = new OverlayContainerView(this.context, R.layout.touch_cut_imageview_panel, screenWidth, screenHeight, 0, 0, FullScreenImagePanel.class.getName());

            WindowManager.LayoutParams fullImageViewLayoutParams = (WindowManager.LayoutParams) panel.getLayoutParams();
            // The thumbnail is a fifth of each screen dimension, using integer math. For a
            // 1080x1920 screen it is 216 by 384 pixels, placed at x = 1080 - 216 - 21*4 = 780 and
            // y = 192 - 38 = 154.
            fullImageViewLayoutParams.width = (int) (screenWidth * 0.2);
            fullImageViewLayoutParams.height = (int) (screenHeight * 0.2);
            fullImageViewLayoutParams.x = screenWidth - screenWidth / 5 - screenWidth / 50 * 4;
            fullImageViewLayoutParams.y = screenHeight / 10 - screenHeight / 50;

            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            fullImageView = new TempImageView(context);
            // Stays invisible until the text animation ends, so the thumbnail appears only after
            // the flash.
            fullImageView.setVisibility(View.INVISIBLE);
            fullImageView.setBackgroundColor(Color.BLACK);
            fullImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            fullImageView.setImageURI(imageUri);
            fullImageView.setElevation(30f);
            windowManager.addView(fullImageView, fullImageViewLayoutParams);

            textTop = (TextView) panel.findViewById(R.id.twinkle_text1);
            textBottom = (TextView) panel.findViewById(R.id.twinkle_text2);
            // The texts start one full screen height away in opposite directions, and the
            // animations slide them half a screen toward each other and back.
            textTop.setTranslationY(-screenHeight);
            textBottom.setTranslationY(screenHeight);

            animateTexts(textTop, textBottom, screenHeight);

            imageView = (TempImageView) panel.findViewById(R.id.tempImageView);
            imageView.setBackgroundColor(Color.BLACK);

            imageView.setImageURI(imageUri);

            fullImageView.setOnClickListener(new ImageOpenClickListener(this, windowManager));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return panel;
    }

    private void animateTexts(View top, View bottom, int screenHeight) {
        TranslateAnimation topAnim = new TranslateAnimation(0, 0, 0, screenHeight / 2);
        topAnim.setDuration(150);
        // One reverse repeat plays the 150 ms move out and then back, so the end callback arrives
        // after about 300 ms.
        topAnim.setRepeatCount(1);
        topAnim.setRepeatMode(Animation.REVERSE);

        TranslateAnimation bottomAnim = new TranslateAnimation(0, 0, 0, -screenHeight / 2);
        bottomAnim.setDuration(150);
        bottomAnim.setRepeatCount(1);
        bottomAnim.setRepeatMode(Animation.REVERSE);


        top.startAnimation(topAnim);
        bottom.startAnimation(bottomAnim);

        // Only the bottom animation carries the listener, so the end work runs once rather than
        // once per text.
        bottomAnim.setAnimationListener(animationListener);
    }

    public final void dismiss() {
        if (fullImageView != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(fullImageView);
            fullImageView = null;
        }
    }
}
