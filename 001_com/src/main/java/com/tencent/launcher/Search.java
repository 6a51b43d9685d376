/*
 * Turns the launcher's top search bar into an entry point that either opens the launcher's search
 * dialog or starts voice search. startSearch stores the query parameters in package fields that
 * showSearchDialog later reads back. It opens the dialog directly when the search field sits at
 * the top, and otherwise runs a slide animation. onFinishInflate must run before any click or key
 * arrives, because it finds the text field and voice button and registers this view as their
 * listener. setLauncher must be called before then, since every click and key on the field goes to
 * that launcher.
 */
package com.tencent.launcher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

/**
 * The search panel at the top of the screen.
 */
public class Search extends LinearLayout implements View.OnClickListener,
        View.OnKeyListener, View.OnLongClickListener {
    Launcher launcher;
    String query;
    boolean selectInitialQuery;
    Bundle appSearchData;
    boolean globalSearch;
    /** Height in pixels that the search hint moves when the panel is opened */
    int slideDistance;
    Animation slideAnimation;
    private Animation collapseAnimation;
    private final String tag = "SearchWidget";
       
    private TextView searchText;
    private ImageButton voiceButton;
    private Intent voiceSearchIntent;

    public Search(Context context, AttributeSet attrs) {
    	super(context, attrs); 

        // Compute the distance to slide the navigation panel
        final float density = context.getResources().getDisplayMetrics().density;
        slideDistance = Math.round(9 * density);
        
        // Create transitions
        final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

        // Fill-after keeps the slid position once the animation ends, and clearAnimation relies on
        // that to decide what to redraw.
        slideAnimation = new SlideAnimation(this);
        slideAnimation.setFillBefore(false);
        slideAnimation.setFillAfter(true);
        slideAnimation.setInterpolator(interpolator);
        slideAnimation.setAnimationListener(new SlideAnimationListener(this));

        // Unlike the slide, this one fills before and not after, so the view returns to its
        // resting state when it finishes.
        collapseAnimation = new CollapseAnimation(this);
        collapseAnimation.setFillBefore(true);
        collapseAnimation.setFillAfter(false);
        collapseAnimation.setInterpolator(interpolator);
        collapseAnimation.setAnimationListener(new CollapseAnimationListener(this));

        // The constructor builds this intent once; onFinishInflate resolves it to decide whether
        // the voice button is shown.
        voiceSearchIntent = new Intent(RecognizerIntent.ACTION_WEB_SEARCH);
        voiceSearchIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);

    }

    /** Opens the launcher's search dialog with the stored query. */
    void showSearchDialog() {
        launcher.showSearchDialog(query, selectInitialQuery, appSearchData, globalSearch);
    }

    /** Offset of the search field from the top, including the slide distance. */
    int getWidgetTop() {
        // With getTop 0, a first-child top of 12 and a slideDistance of 18, this returns 30.
        return getTop() + getChildAt(0).getTop() + slideDistance;
    }

    public void onClick(View v) {
        if (v == voiceButton) {
            // With no voice recognizer installed, the exception is swallowed and the tap does
            // nothing.
            try {
                getContext().startActivity(voiceSearchIntent);
            } catch (ActivityNotFoundException ex) {
            }
        } else {
        	// Taps on the text field or on the panel itself land here, because all three register
        	// this listener.
        	launcher.onSearchRequested();
        }
    }
    
    public final void setSearchText(String text) {
        searchText.setText(text, TextView.BufferType.NORMAL);
    }

    public final void startSearch(String initialQuery, boolean selectInitialQuery, Bundle appSearchData, boolean globalSearch) {
        this.query = initialQuery;
        this.selectInitialQuery = selectInitialQuery;
        this.appSearchData = appSearchData;
        this.globalSearch = globalSearch;
        
        // Uses the same sum as getWidgetTop; only a zero offset counts as closed.
        final boolean closed = getTop() + getChildAt(0).getTop() + slideDistance == 0;
        if (closed) {
            launcher.showSearchDialog(query, selectInitialQuery, appSearchData, globalSearch);
        } else {
            // The soft keyboard is requested only when no hardware keyboard is exposed.
            if (getContext().getResources().getConfiguration().hardKeyboardHidden
                            == Configuration.HARDKEYBOARDHIDDEN_YES) {

                InputMethodManager imm = (InputMethodManager)getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(this, 0, null);
            }

            // An already running slide is not restarted, so repeated calls do not reset its
            // progress.
            if (getAnimation() != slideAnimation) {
                // The duration is the offset in pixels taken as milliseconds, so an offset of 30
                // gives a 30 ms slide.
                int duration = (int) ((getTop() + getChildAt(0).getTop() + slideDistance) / (1.0f));
                slideAnimation.setDuration(duration);
                startAnimation(slideAnimation);
            }
        }
    }

    /**
     * Clears the search text and stops the slide animation.
     */
    public final void clearSearch() {
        searchText.setText("", TextView.BufferType.NORMAL);
        // Only the slide animation is cancelled here; a running collapse animation is left alone.
        if (getAnimation() == slideAnimation) {
            clearAnimation();
        }
    }
    
    @Override
    public void clearAnimation() {
        final Animation animation = getAnimation();
        // With nothing attached there is nothing to clear or redraw.
        if (animation == null) return;
        super.clearAnimation();
        // If the animation has completed, invalidate the parent so its layout is updated.
        if (animation.hasEnded() && animation.getFillAfter() && animation.willChangeBounds()) {
            ((View) getParent()).invalidate();
        } else {
            invalidate();
        }
    }
    
    
    /**
     * All key presses except system keys and D-pad keys are passed to the launcher.
     */
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Returning false leaves D-pad keys to normal focus navigation instead of the
                // launcher.
                return false;
            default:
                break;
        }
        // System keys such as back or volume also keep their default handling.
        if (event.isSystem()) return false;

        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
            	return launcher.onKeyDown(keyCode, event);

            case KeyEvent.ACTION_UP:
            	return launcher.onKeyUp(keyCode, event);

            case KeyEvent.ACTION_MULTIPLE:
            	return launcher.onKeyMultiple(keyCode, event.getRepeatCount(), event);
        }
        // Any other action is reported as unhandled.
        return false;
    }

    public boolean onLongClick(View v) {
        // A long press on either child is rerouted to the panel's own long-click handling.
        return performLongClick();
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        searchText = (TextView) findViewById(R.id.search_src_text);
        voiceButton = (ImageButton) findViewById(R.id.search_voice_btn);

        searchText.setOnKeyListener(this);

        searchText.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        setOnClickListener(this);

        
        searchText.setOnLongClickListener(this);
        voiceButton.setOnLongClickListener(this);

        Drawable icon = getContext().getResources().getDrawable(
            R.drawable.placeholder_google);
        searchText.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        
        PackageManager pm = getContext().getPackageManager();        
        
        // MATCH_DEFAULT_ONLY counts only activities that accept the default category, which is
        // what startActivity with this implicit intent can reach.
        final boolean voiceSearchAvailable =  pm.resolveActivity(voiceSearchIntent,
                          PackageManager.MATCH_DEFAULT_ONLY) != null;
        
        voiceButton.setVisibility(voiceSearchAvailable ? View.VISIBLE : View.GONE);
    }
    
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setLauncher(Launcher l)
    {
    	this.launcher = l;
    }
}
