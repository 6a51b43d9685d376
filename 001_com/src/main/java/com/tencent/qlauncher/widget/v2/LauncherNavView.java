/*
 * Frame layout that takes the bottom system-window inset, shares it through NavigationViewsManager
 * and applies it as bottom padding to child views registered by id. Outside a Launcher context the
 * inset comes from the window and is stored in the manager. Inside a Launcher context the stored
 * value is read back instead. Each fitSystemWindows call recomputes the inset, pads the registered
 * views and prunes ids that no longer resolve.
 */
package com.tencent.qlauncher.widget.v2;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.utils.NavigationViewsManager;
import com.tencent.qlauncher.utils.ViewPaddingUtils;

import java.util.HashSet;
import java.util.Set;

public class LauncherNavView extends FrameLayout
{
    private static final byte[] EMPTY_BYTES = new byte[0];

    private Context context;
    /**
     * Ids of child views that receive the bottom inset as padding.
     */
    private Set viewIds = null;

    private NavViewHolder insetsListener;
    /**
     * Bottom padding in pixels last applied to the registered views.
     */
    protected int bottomInset = 0;

    public LauncherNavView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public LauncherNavView(Context context)
    {
        this(context, null);
    }

    public LauncherNavView(Context context, AttributeSet attrs, int defStyle)
    {
        this(context, attrs);
    }

    /**
     * The rect is zeroed before the super call, so the inset is used only for the registered views
     * and not for this layout's own padding.
     */
    @Override
    public boolean fitSystemWindows(Rect insets)
    {
        updateBottomInset(insets);
        applyBottomInset();
        insets.set(0, 0, 0, 0);
        return super.fitSystemWindows(insets);
    }

    private void init(final Context context)
    {
        if (viewIds == null)
        {
            this.viewIds = new HashSet();
        }
        this.context = context;

        this.insetsListener = new NavViewHolder(this);
    }

    /**
     * Applies the bottom inset as padding to the registered views and drops ids that no longer resolve.
     */
    private void applyBottomInset()
    {
        if (viewIds != null)
        {
            Set invalidIds = new HashSet();
            for (Integer id : (Set<Integer>)viewIds)
            {
                int viewId = id;
                if (viewId > 0)
                {
                    View view = findViewById(viewId);
                    if (view != null)
                    {
                        ViewPaddingUtils.setBottomPadding(view, bottomInset);
                    }
                    else
                    {
                        invalidIds.add(viewId);
                    }
                }
            }
            if (invalidIds.size() > 0)
            {
                viewIds.removeAll(invalidIds);
            }
        }
    }

    /**
     * Window-inset fitting is turned off while attached and back on after detaching.
     */
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        setFitsSystemWindows(false);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
		setFitsSystemWindows(true);
    }

    /**
     * A Launcher host reads the shared value instead of the window insets. Any other host writes
     * insets.bottom into the manager, and null insets leave the current value unchanged.
     */
    private void updateBottomInset(final Rect insets)
    {
        if (context instanceof Launcher)
        {
            this.bottomInset = NavigationViewsManager.getInstance().getMode();
            return;
        }
        if (insets != null)
        {
            bottomInset = insets.bottom;
            NavigationViewsManager.getInstance().setMode(bottomInset);
        }
    }
}
