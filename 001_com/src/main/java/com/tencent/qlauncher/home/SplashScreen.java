/*
 * Lays out and plays a splash animation over a given container. attachTo must be called first: it
 * inflates the splash layout, looks up its views and positions them by screen size. play then
 * reads a customized template index and either reports completion at once or runs a slide or scale
 * animation whose end listener calls the stored SplashListener. adjustForNavBar also needs the
 * views found by attachTo.
 */
package com.tencent.qlauncher.home;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.thirdpartycoop.effect.CustomizedConfig;
import com.tencent.qlauncher.utils.NavigationViewsManager;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.config.ScreenMetrics;

public final class SplashScreen {

    // Logo
    private ImageView logoIcon;

    // Logo Text
    private ImageView logoTextIcon;

    // Background image
    private ImageView backgroundImage;
    private View movingView;

    // Explain text
    private ImageView explainIcon;

    // Line background
    private ImageView lineBg;

    private View rootView;

    /**
     * Set by play before any animation starts; the end listeners and finish read it.
     */
    SplashListener listener;

    /**
     * Raises the explain icon by adding the value from NavigationViewsManager's getMode to its
     * bottom margin; the margin grows again on every call.
     */
    public final void adjustForNavBar() {
        int navBarHeight = NavigationViewsManager.getInstance().getMode();
        RelativeLayout.LayoutParams explainIconParams = (RelativeLayout.LayoutParams) explainIcon
                .getLayoutParams();
        explainIconParams.setMargins(explainIconParams.leftMargin,
                explainIconParams.topMargin,
                explainIconParams.rightMargin,
                navBarHeight + explainIconParams.bottomMargin);
        explainIcon.setLayoutParams(explainIconParams);
    }

    public final void attachTo(ViewGroup root) {
        // With no container, nothing is inflated and every view field stays null, yet the other
        // methods need those views.
        if (root == null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(LauncherApp.getInstance());
        rootView = inflater.inflate(R.layout.splash_anim_layout, null);
        root.addView(rootView,
                     new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                     ));

        backgroundImage = (ImageView) rootView.findViewById(R.id.splash_background_image);

        movingView = rootView.findViewById(R.id.splash_moving_view);
        layoutMovingView();
        logoIcon = (ImageView) rootView.findViewById(R.id.splash_logo_icon);
        logoTextIcon = (ImageView) rootView.findViewById(R.id.splash_logo_text_icon);
        explainIcon = (ImageView) rootView.findViewById(R.id.splash_explain_icon);
        lineBg = (ImageView) rootView.findViewById(R.id.splash_line_bg);

        layoutLogos();
    }

    private void layoutMovingView() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The strip is 1.2 times the screen width and starts a fifth of that width left of the
        // edge. On a 1080 pixel screen it is 1296 wide with a left margin of -216, so its right
        // edge lands exactly on the screen's right edge.
        layoutParams.width = (int) (ScreenMetrics.getInstance(LauncherApp.getInstance()).getWidth() * 1.2);
        layoutParams.setMargins(-(ScreenMetrics.getInstance(LauncherApp.getInstance()).getWidth() / 5),
                0, 0, 0);
        movingView.setLayoutParams(layoutParams);
    }

    private void layoutLogos() {
        // These margins are added to the ones from the layout file. On a 1920 pixel tall screen
        // the logo moves down 384 pixels and the logo text 643 (33.5 percent, truncated after
        // adding), while the explain icon rises 115 from the bottom.
        int height = ScreenMetrics.getInstance(LauncherApp.getInstance()).getHeight();
        RelativeLayout.LayoutParams logoIconParams = (RelativeLayout.LayoutParams) logoIcon
                .getLayoutParams();
        logoIconParams.setMargins(logoIconParams.leftMargin,
                (int) (height * 0.2f + logoIconParams.topMargin),
                logoIconParams.rightMargin,
                logoIconParams.bottomMargin);
        logoIcon.setLayoutParams(logoIconParams);

        RelativeLayout.LayoutParams logoTextIconParams = (RelativeLayout.LayoutParams) logoTextIcon
                .getLayoutParams();
        logoTextIconParams.setMargins(logoTextIconParams.leftMargin,
                (int) (height * 0.335f + logoTextIconParams.topMargin),
                logoTextIconParams.rightMargin,
                logoTextIconParams.bottomMargin);
        logoTextIcon.setLayoutParams(logoTextIconParams);

        RelativeLayout.LayoutParams explainIconParams = (RelativeLayout.LayoutParams) explainIcon
                .getLayoutParams();
        explainIconParams.setMargins(explainIconParams.leftMargin,
                explainIconParams.topMargin,
                explainIconParams.rightMargin,
                (int) (0.06f * height + explainIconParams.bottomMargin));
        explainIcon.setLayoutParams(explainIconParams);
    }

    /**
     * The listener is stored first because template 0 and unknown indexes call it right away,
     * synchronously.
     */
    public final void play(SplashListener listener) {
        this.listener = listener;
        int splashIndex = CustomizedConfig.getInt(LauncherApp.getInstance(),
                "customized_integer_splash_template_index", 0);
        // 1 selects the slide animation and 2 the scale animation; 0, which is the default, and
        // any other value skip the splash.
        switch (splashIndex) {
            case 0:
                finish();
                break;
            case 1:
                playSlideAnimation();
                break;
            case 2:
                playScaleAnimation();
                break;
            default:
                finish();
        }
    }

    /**
     * Timeline: the explain icon fades in over 100 ms at once. After 1500 ms the background grows
     * to 1.3 times its size over 2500 ms, and its end at about 4000 ms finishes the splash.
     */
    private void playScaleAnimation() {
        ObjectAnimator.ofFloat(explainIcon, "alpha", 0, 1)
                .setDuration(100)
                .start();

        final PropertyValuesHolder scaleLargeXAnim = PropertyValuesHolder
                .ofFloat("scaleX", 1.0f, 1.3f);
        final PropertyValuesHolder scaleLargeYAnim = PropertyValuesHolder
                .ofFloat("scaleY", 1.0f, 1.3f);

        final ObjectAnimator objectAnim = ObjectAnimator.ofPropertyValuesHolder(backgroundImage, scaleLargeXAnim, scaleLargeYAnim);
        objectAnim.setDuration(2500);
        objectAnim.addListener(new ScaleAnimEndListener(this));
        objectAnim.setStartDelay(1500);
        objectAnim.start();
    }

    private void playSlideAnimation() {
        movingView.setVisibility(View.VISIBLE);
        logoIcon.setVisibility(View.VISIBLE);
        logoTextIcon.setVisibility(View.VISIBLE);
        lineBg.setVisibility(View.VISIBLE);

        // The strip moves right by its own laid-out width, so this must run after layout; before
        // layout the width is 0 and nothing moves.
        PropertyValuesHolder moveAnim = PropertyValuesHolder.ofFloat("translationX", 0,
                movingView.getWidth());
        ObjectAnimator transAnim = ObjectAnimator.ofPropertyValuesHolder(movingView, moveAnim);
        transAnim.setDuration(1400);
        transAnim.setStartDelay(1500);
        transAnim.start();

        // Timeline: the slide runs from 1500 to 2900 ms, and the logo, logo text and explain icon
        // fade in from 2100 to 2900 ms. Only the logo fade carries the end listener, so completion
        // is reported when it ends.
        final ObjectAnimator moveSplashLogo, showSplashLogoText, showSplashExplainText;
        final PropertyValuesHolder alphaAnim = PropertyValuesHolder.ofFloat("alpha", 0, 1);
        moveSplashLogo = ObjectAnimator.ofPropertyValuesHolder(logoIcon, alphaAnim);
        moveSplashLogo.setDuration(800);
        moveSplashLogo.setStartDelay(2100);

        showSplashLogoText = ObjectAnimator.ofFloat(logoTextIcon, "alpha", 0, 1);
        showSplashLogoText.setDuration(800);
        showSplashLogoText.setStartDelay(2100);
        showSplashLogoText.start();

        showSplashExplainText = ObjectAnimator.ofFloat(explainIcon, "alpha", 0, 1);
        showSplashExplainText.setDuration(800);
        showSplashExplainText.setStartDelay(2100);
        showSplashExplainText.start();

        moveSplashLogo.addListener(new SlideAnimEndListener(this));
        moveSplashLogo.start();
    }

    private void finish() {
        this.listener.onFinished();
    }
}
