package com.tencent.tms.launcher.spread;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.tms.eventbus.ResourceUtil;
import com.tencent.tms.launcher.properties.LibInfo;
import com.tencent.tms.launcher.properties.LibInfoManager;
import com.tencent.tms.launcher.properties.XmlParser;
import com.tencent.tms.plugin.PluginCallback;
import com.tencent.tms.plugin.PluginProxy;

import java.util.List;

import qrom.component.log.QRomLog;

public class SpreadMainView extends FrameLayout {
    static final String logTag = SpreadMainView.class.getName();

    /**
     * Lib info of the plugin currently shown
     */
    LibInfo currentLib;

    List libInfos;

    /**
     * Starts the asynchronous XML import. disabled is cleared at once, before that import or
     * InitPluginTask has finished.
     */
    private void loadPluginConfig() {
        libInfoManager = LibInfoManager.getInstance(getContext());
        disabled = false;
        // The context field is already assigned by the three-argument constructor, which calls
        // this method.
        XmlParser xmlParser = new XmlParser(context);
        xmlParser.startParsing();
    }

    PluginProxy pluginView;

    boolean disabled;

    private final Bundle extras;

    Activity activity;

    private SpreadContainer listener;

    View mainView;

    private boolean mainViewReady;

    Handler.Callback callback;

    Handler.Callback externalCallback;

    PluginController pluginController;

    LibInfoManager libInfoManager;

    PluginCallback pluginCallback;

    private SpreadListener touchHandler;

    private Context context;

    /**
     * The context assignment here repeats what the delegated constructor has already done.
     */
    public SpreadMainView(Context context) {
        this(context, null);
        this.context = context;
    }

    public SpreadMainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public SpreadMainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        currentLib = null;
        disabled = true;
        pluginCallback = new PluginCallbackAdapter(this);
        this.context = context;
        setId(ResourceUtil.getViewId(context, "spread_main_view"));
        extras = new Bundle();
        loadPluginConfig();
    }

    /**
     * Stores the callback and activity, then loads plugin info in the background. Does nothing
     * while disabled, which the constructor path has already cleared.
     */
    public final void attachToView(Activity activity1,
        Handler.Callback callback1) {
        if (disabled)
            return;
        QRomLog.e(logTag, "attachToView");
        callback = callback1;
        activity = activity1;
        InitPluginTask initPluginTask = new InitPluginTask(this);
        initPluginTask.execute(new Void[] {});
    }

    /**
     * Removes the main view when this view is detached from a window.
     */
    @Override
    protected void onDetachedFromWindow() {
        // Cleared first so that the next updateVisibility builds and adds a view again.
        mainViewReady = false;
        removeViewSafely(mainView);
        super.onDetachedFromWindow();
    }

    /**
     * When disabled, the container is asked to hide the page; otherwise the plugin view is built
     * if it is not already present.
     */
    final void updateVisibility() {
        if (disabled) {
            if (listener != null) {
                listener.setSpreadVisible(false);// 隐藏
            }
        } else {
            ensureMainView();
        }
    }

    private void ensureMainView() {
        if (!mainViewReady) {
            setupMainView();
            mainViewReady = true;
        }
    }

    private void removeViewSafely(View view) {
        if (view == null)
            return;
        removeView(view);
    }

    /**
     * Requires pluginView and currentLib to be set, which InitPluginTask.setUpPlugin does before
     * calling updateVisibility. If createView returns null, the page is hidden.
     */
    private void setupMainView() {
        // mainView is kept after detach, so a reattach adds the same view again rather than
        // creating a new one.
        if (mainView == null) {
            mainView = pluginView.createView(extras, currentLib.getAppName());
            if (mainView != null) {
                QRomLog.e(logTag, "setupMainView mMainView != null");
                addView(mainView);
            } else {
                QRomLog.e(logTag, "setupMainView mMainView == null");
                if (listener != null) {
                    listener.setSpreadVisible(false);// 隐藏
                }
            }
        } else if (mainView.getParent() == null) {
            addView(mainView);
        }
    }

    /**
     * Returns -1 while no plugin info is loaded.
     */
    final int getCurrentType() {
        if (currentLib == null) {
            return -1;
        }
        return currentLib.getPackageType();
    }

    public final SpreadListener getTouchHandler() {
        if (touchHandler == null) {
            touchHandler = new SpreadTouchHandler(this);
        }
        return touchHandler;
    }

    public final PluginController getPluginController() {
        if (pluginController == null) {
            pluginController = new PluginControllerImpl(this);
        }
        return pluginController;
    }

    public final void setListener(SpreadContainer container) {
        listener = container;
    }
}
