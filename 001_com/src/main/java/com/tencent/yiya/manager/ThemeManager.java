/*
 * Acts on the whole panel through YiyaManager. clear resets the panel's views and tells the one
 * registered SceneListener. showCard appends to the speak container. The capture, share and
 * top-screen helpers work on the main view and the Launcher's fragment stack. The only state is
 * that listener. manager.context is cast to Launcher, so it must be the Launcher activity.
 */
package com.tencent.yiya.manager;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.qlauncher.home.Launcher;
import com.tencent.qqlauncher.R;
import com.tencent.yiya.view.YiyaHelpView;
import com.tencent.yiya.view.YiyaMainView;

import java.io.File;

/**
 * What is shown on the assistant's panel as a whole (YiyaManager.getThemeManager): clearing it,
 * adding a card, and capturing and sharing a picture of it (the setting menu's entries).
 */
public final class ThemeManager {
    private final YiyaManager manager;

    ThemeManager(YiyaManager manager) {
        this.manager = manager;
    }

    private SceneListener sceneListener;

    /** Removes the conversation and the scenes' cards from the panel; the registered scene is told. */
    public void clear() {
        manager.resetView();
        if (sceneListener != null) {
            // The field is emptied before the call, so a scene that registers again inside
            // onViewRemove keeps its new registration.
            SceneListener listener = sceneListener;
            sceneListener = null;
            listener.onViewRemove();
        }
    }

    /** The scene whose views (view, or all its views when null) are on the panel until it is cleared. */
    public void register(View view, SceneListener listener) {
        // Only one listener is kept; registering another replaces the first, which then isn't told
        // on clear.
        sceneListener = listener;
    }

    /** Adds a card below the conversation (type: how ChatManager.animate brings it in). */
    public void showCard(View card, int type) {
        // Added with the container's default layout params, then faded in, and the content is
        // refreshed.
        manager.getSpeakContainer().addView(card);
        manager.getChatManager().animate(card, type);
        manager.getMainView().refreshContent();
    }

    /** The help card: the kinds of request, and a button that opens the full help list. */
    public View getHelpCard() {
        // Inflated with the container as parent only to get its layout params. It isn't attached,
        // so the caller adds it, for example through showCard.
        YiyaHelpView card = (YiyaHelpView) LayoutInflater.from(manager.context)
                .inflate(R.layout.yiya_help_view, manager.getSpeakContainer(), false);
        card.init(manager);
        return card;
    }

    /** The panel as a picture, from its drawing cache (the menu frees the cache when done). */
    public Bitmap captureScreen() {
        YiyaMainView view = manager.getMainView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap cache = view.getDrawingCache();
        // Copied because the drawing-cache bitmap belongs to the view and goes when
        // clearScreenshot disables the cache; the copy stays valid.
        return cache == null ? null : cache.copy(Bitmap.Config.ARGB_8888, false);
    }

    /** The panel no longer keeps its picture (its drawing cache). */
    public void clearScreenshot() {
        manager.getMainView().setDrawingCacheEnabled(false);
    }

    /** The screen on top of the desktop (the assistant's panel or one of its pages), or null. */
    public Fragment getTop() {
        return ((Launcher) manager.context).getFragmentManager().findFragmentById(R.id.launcher_fragment_container);
    }

    /** Closes that screen when it is still on top (animation 0: at once). */
    public void pop(Fragment top, int animation) {
        // Identity check: a screen that is no longer on top is left alone.
        if (top != null && top == getTop()) {
            ((Launcher) manager.context).popFragment();
        }
    }

    /** The menu is closed and the picture is being saved: the panel stops speaking meanwhile. */
    public void onShareStarted() {
        manager.stopAudio();
    }

    /** Offers the saved picture to the apps that share images. */
    public void shareImage(String path) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        Intent chooser = Intent.createChooser(send, manager.context.getString(R.string.yiya_layout_share));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        manager.context.startActivity(chooser);
    }

    /** A scene's card takes the panel's look: its text gets the panel's text colour. */
    public void applyTheme(View card) {
        // Recurses through groups, so a TextView at any depth takes the colour, including
        // subclasses such as Button; other views are left as they are.
        if (card instanceof TextView) {
            ((TextView) card).setTextColor(manager.context.getResources().getColor(R.color.yiya_content_text_color));
        } else if (card instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) card;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTheme(group.getChildAt(i));
            }
        }
    }
}
