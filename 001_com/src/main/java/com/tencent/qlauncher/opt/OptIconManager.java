/*
 * Process-wide singleton that finds icon bitmaps and banner URIs for message items. A small
 * hard-coded table maps package-and-class pairs to bundled drawables; getIcon prefers that
 * drawable and otherwise asks OptManager to load the message's icon URL. Both lookup tables are
 * built lazily on first use and keyed by the hashed package and class name.
 */
package com.tencent.qlauncher.opt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.qqlauncher.R;
import com.tencent.qube.memory.BitmapCache;
import com.tencent.tms.remote.util.StringUtils;
import com.tencent.wehome.component.opt.OptManager;

import java.util.HashMap;
import java.util.Map;

public class OptIconManager {

    /**
     * Created on the first getInstance call; later calls return it regardless of the context they
     * pass.
     */
    private static OptIconManager instance;
    
    private Context appContext;
    private Map iconResMap;
    private Map bannerMap;

    private OptIconManager(Context context) {
        // Keeps the application context, so the singleton does not hold on to whichever component
        // context was passed in.
        this.appContext = context.getApplicationContext();
    }

    public static OptIconManager getInstance(Context context) {
        synchronized (OptIconManager.class) {
            if (instance == null) {
                instance = new OptIconManager(context);
            }
            return instance;
        }
    }

    public final boolean hasOptIcon(ItemOptMsg msg) {
        // True if a bundled drawable is mapped for the message's component, or if OptManager
        // reports an icon for its URL; msg must not be null.
        return hasIconResource(msg) || OptManager.getInstance().hasIcon(msg.getIconUrl());
    }

    public final Bitmap getIcon(ItemOptMsg msg, BitmapFactory.Options opts) {
        Bitmap iconResource = null;
        if (msg == null) {
            return null;
        }
        // Bundled resource first; the URL path is only tried when no mapping exists or the cache
        // returns null.
        Bitmap result = loadIconResource(msg, null);
        if (result != null) {
            iconResource = result;
        } else {
            String iconUrl = msg.getIconUrl();
            // A null or empty URL skips remote loading, so the method returns null.
            if (!TextUtils.isEmpty(iconUrl)) {
                result = OptManager.getInstance().loadIcon(OptManager.getInstance().getClassId(msg), msg, iconUrl, null, true);
                if (result != null) {
                    iconResource = result;
                }
            }
        }
        return iconResource;
    }

    private boolean hasIconResource(ItemOptMsg msg) {
        initIconResMap();
        String key = makeKey(msg.getPkgName(), msg.getClassName());
        return this.iconResMap.containsKey(key);
    }

    private Bitmap loadIconResource(ItemOptMsg msg, BitmapFactory.Options opts) {
        Bitmap bitmap = null;
        initIconResMap();
        String key = makeKey(msg.getPkgName(), msg.getClassName());
        if (this.iconResMap.containsKey(key)) {
            // Values are drawable resource ids, decoded through the shared BitmapCache with the
            // app's resources.
            int resId = ((Integer) this.iconResMap.get(key)).intValue();
            bitmap = BitmapCache.getInstance().getBitmap(this.appContext.getResources(), resId);
        }
        return bitmap;
    }

    private void initIconResMap() {
        // Filled once on first call with four component-to-drawable entries; later calls reuse it.
        if (this.iconResMap == null) {
            this.iconResMap = new HashMap();
            this.iconResMap.put(makeKey("com.tencent.android.qqdownloader", "com.tencent.assistant.activity.SplashActivity"), Integer.valueOf(R.drawable.launcher_theme_ic_app_qqdownloader));
            this.iconResMap.put(makeKey("com.tencent.qqpimsecure", "com.tencent.server.fore.QuickLoadActivity"), Integer.valueOf(R.drawable.launcher_theme_ic_app_qqpimsecure));
            this.iconResMap.put(makeKey("com.tencent.mtt", "com.tencent.mtt.SplashActivity"), Integer.valueOf(R.drawable.launcher_theme_ic_app_qqbrowser));
            this.iconResMap.put(makeKey("com.tencent.qlauncher.red.assistant", "com.tencent.qlauncher.red.assistant.ui.activity.RedAssistantMainActivity"), Integer.valueOf(R.drawable.launcher_theme_ic_app_hongbao));
        }
    }

    // Map key built from the component's package and class name
    private static String makeKey(String packageName, String className) {
        // Joins the names with an underscore before hashing, e.g. ("a.b", "C") hashes "a.b_C"; a
        // null name becomes the text "null".
        return StringUtils.md5Hex(packageName + "_" + className);
    }

    public final String getBanner(String packageName, String className) {
        initBannerMap();
        String key = makeKey(packageName, className);
        return this.bannerMap.containsKey(key) ? (String) this.bannerMap.get(key) : null;
    }

    private void initBannerMap() {
        // Only three entries; the fourth component in the icon table has no banner, so getBanner
        // returns null for it.
        if (this.bannerMap == null) {
            this.bannerMap = new HashMap();
            this.bannerMap.put(makeKey("com.tencent.android.qqdownloader", "com.tencent.assistant.activity.SplashActivity"), "res:///drawable/yyb_intro");
            this.bannerMap.put(makeKey("com.tencent.qqpimsecure", "com.tencent.server.fore.QuickLoadActivity"), "res:///drawable/opt_banner_qqpimsecure");
            this.bannerMap.put(makeKey("com.tencent.mtt", "com.tencent.mtt.SplashActivity"), "res:///drawable/opt_banner_qqbrowser");
        }
    }
}
