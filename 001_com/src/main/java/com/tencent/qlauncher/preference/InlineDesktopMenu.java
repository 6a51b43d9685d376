/*
 * Concrete desktop menu. After inflation it looks up the menu layout and its six text items, shows
 * the default-launcher item when this app is not the default, and wires every item to one
 * InlineMenuClickListener. With an account present it sets the nickname at once and requests the
 * avatar asynchronously; the result arrives in onExecuteTaskEnd, which hands it to
 * updateLoginIcon. getBlurScale gives the menu's height as a fraction of the screen height, and
 * setBlurBackground passes a bitmap on to the menu layout.
 */
package com.tencent.qlauncher.preference;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.account.AccountImage;
import com.tencent.qlauncher.account.AccountImageCache;
import com.tencent.qlauncher.account.QAccountManager;
import com.tencent.qlauncher.resolver.ResolveUtil;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.config.ScreenMetrics;
import com.tencent.tms.qube.memory.BitmapInfo;
import com.tencent.tms.qube.memory.ImageLoadCallback;

import java.io.File;

public class InlineDesktopMenu extends BaseDesktopMenu implements ImageLoadCallback {

    private DesktopMenuLayout menuLayout;

    private TextView loginSettingView;

    private TextView defaultLauncherView;

    private TextView addWidgetView;

    private TextView themeWallpaperView;

    private TextView launcherSettingView;

    private TextView systemSettingView;
    
    /**
     * The field initializer runs after the superclass constructor and before the constructor body.
     * A single listener instance is shared by all six items.
     */
    View.OnClickListener clickListener = new InlineMenuClickListener(this);
    
    private AccountImageCache accountImageLoader;
    
    public InlineDesktopMenu(Context activity, AttributeSet attset) {
        super(activity, attset);
        accountImageLoader = new AccountImageCache(activity, new File(AccountImage.getAccountIconPath(activity)), 0, 0, 1);
    }


    
    protected void onFinishInflate() {
        // The superclass call comes first so the gesture detector exists before this menu is set
        // up.
        super.onFinishInflate();
        
        this.menuLayout = ((DesktopMenuLayout)findViewById(R.id.desktop_menu));

        this.loginSettingView = ((TextView)menuLayout.findViewById(R.id.launcher_desktop_menu_login_setting));
        
        this.defaultLauncherView = ((TextView)findViewById(R.id.launcher_desktop_menu_default_launcher_setting));

        this.addWidgetView = ((TextView)menuLayout.findViewById(R.id.launcher_desktop_menu_add_widget));

        this.themeWallpaperView = ((TextView)menuLayout.findViewById(R.id.launcher_desktop_menu_theme_wallpaper));

        this.launcherSettingView = ((TextView)menuLayout.findViewById(R.id.launcher_desktop_menu_launcher_setting));

        this.systemSettingView = ((TextView)menuLayout.findViewById(R.id.launcher_desktop_menu_system_setting));
        
        // The item is made visible only when this app is not the default launcher; otherwise it
        // keeps the visibility set in the layout.
        if (!ResolveUtil.isDefaultLauncher(getContext(), null)) {
            this.defaultLauncherView.setVisibility(View.VISIBLE);
        }
        
        if (QAccountManager.getInstance().hasAccount()) {
            // Passing this as the callback means the avatar is applied later in onExecuteTaskEnd,
            // while the nickname is shown immediately.
            QAccountManager.getInstance().requestMemory(this.accountImageLoader, this);

            this.loginSettingView.setText(QAccountManager.getInstance().getNickname());
        } else {
            // Without an account, the generic login icon is shown.
            updateLoginIcon(null, false);
        }

        bindClickListener(clickListener);
    }
    
    private void updateLoginIcon(Drawable drawable, boolean isLogged) {
        Bitmap iconBitmap = null;

        Drawable loginIcon = null;
        // The default-launcher icon is loaded only for its size, so the login icon is drawn at the
        // same size as the other item icons.
        Drawable defaultIcon = getResources().getDrawable(R.drawable.launcher_menu_setting_default_launcher);

        if (isLogged) {
            // Only a BitmapDrawable that holds a non-null bitmap is used as the avatar; anything
            // else falls back to the generic login icon.
            if (drawable != null && drawable instanceof BitmapDrawable) {
                iconBitmap = ((BitmapDrawable)drawable).getBitmap();
            }
            if (iconBitmap == null) {
                loginIcon = getResources().getDrawable(R.drawable.launcher_menu_login);
            } else {
                loginIcon = drawable;
            }
        } else {
            loginIcon = getResources().getDrawable(R.drawable.launcher_menu_login);
        }

        // TextView.setCompoundDrawables uses each drawable's existing bounds, so the bounds must
        // be set first or the icon may not appear.
        loginIcon.setBounds(0, 0, defaultIcon.getMinimumWidth(), defaultIcon.getMinimumHeight());

        this.loginSettingView.setCompoundDrawables(loginIcon, null, null, null);
    }

    private void bindClickListener(View.OnClickListener listener) {
        this.defaultLauncherView.setOnClickListener(listener);
        this.loginSettingView.setOnClickListener(listener);
        this.addWidgetView.setOnClickListener(listener);
        this.themeWallpaperView.setOnClickListener(listener);
        this.launcherSettingView.setOnClickListener(listener);
        this.systemSettingView.setOnClickListener(listener);
    }

    @Override
    public void onExecuteTaskEnd(BitmapInfo info, ImageView imageView,
            BitmapDrawable bitmapDrawable) {
        // Every completed load is treated as logged in; a null or non-bitmap drawable still falls
        // back to the generic login icon.
        updateLoginIcon(bitmapDrawable, true);
    }
    
    public final void setBlurBackground(Bitmap bitmap) {
        this.menuLayout.setBackgroundImage(bitmap);
    }
    
    public final float getBlurScale() {
        
        // Repeats the height formula of getMenuHeight, but runs it on every call instead of
        // caching the result.
        int menuItemMargin = LauncherApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.launcher_desktop_menu_item_margin_bottom_height);
        
        int menuItemNum = 5;
       
        if (ResolveUtil.isDefaultLauncher(getContext(), null)) {
            menuItemNum = 4;
        }
        
        int menuItemHeight = LauncherApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.launcher_desktop_menu_item_height);
        
        int menuHeightInPixels = menuItemHeight * menuItemNum + menuItemMargin;

        
        // The float cast prevents integer division: a 420 px menu on a 1920 px screen gives
        // 0.21875 instead of 0.
        return (float) menuHeightInPixels / ScreenMetrics.getInstance(getContext()).getHeight();
    }
}
