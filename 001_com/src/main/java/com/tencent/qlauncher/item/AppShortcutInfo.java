/*
 * Represents one launcher item for an app or app-like shortcut, with its component, install and
 * push data, badge and download state, icons and edit-mode selection. Constructors fill the
 * identity from the package manager through PackageUtils, and writeValues flattens the item into
 * ContentValues for storage. onDefaultChanged drives the display state by calling
 * updateProgressState and then updateBadge, and both read download state and push text set
 * elsewhere. Theme icons load lazily through the theme icon manager and are drawn under
 * IconBitmapCache.LOCK. The push-message group for installing or operating items is looked up by
 * id and cached in optMsgGroup.
 */
package com.tencent.qlauncher.item;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.AppConstants;
import com.tencent.qlauncher.defaults.AppType;
import com.tencent.qlauncher.defaults.ClassifyManager;
import com.tencent.qlauncher.folder.opt.util.OptUtil;
import com.tencent.qlauncher.home.LauncherFlags;
import com.tencent.qlauncher.opt.ItemOptMsg;
import com.tencent.qlauncher.opt.OptItemDao;
import com.tencent.qlauncher.opt.OptItemManager;
import com.tencent.qlauncher.opt.mode.OptMsgGroup;
import com.tencent.qlauncher.theme.icon.IconBitmapCache;
import com.tencent.qlauncher.utils.PackageUtils;
import com.tencent.qlauncher.widget.v2.BadgeType;
import com.tencent.qmasterpluginsdk.PluginInstallManager;
import com.tencent.qqlauncher.R;
import com.tencent.tms.device.compat.ComponentEntry;
import com.tencent.tms.qube.memory.MediaMemoryHelper;
import com.tencent.tms.qube.miniqb.MiniQBHelper;
import com.tencent.wehome.component.opt.utils.OptUtils;

import java.io.File;
import java.util.regex.Pattern;

/**
 * 应用图标信息
 */
public class AppShortcutInfo extends ItemInfo {

    /**
     * isSystemType treats values 0 and 2 as system apps, and PackageUtils.getAppType fills this
     * from the package name.
     */
    public int appType = 0;
    public String packageName;
    public String className;
    public int appVersion;
    /**
     * Stays 0 from the no-arg constructor, so getInstallTime queries the package manager on first
     * use whenever this is not positive.
     */
    private long installTime;

    public Intent intent;
    public String uriString;
    public Bitmap icon;
    /**
     * 1 means icon holds a bitmap that writeIconValues stores as bytes; any other value is stored
     * as 0 with no icon data.
     */
    public int iconType;
    public String webappId;
    @Deprecated
    public boolean enabled = true;
    @Deprecated
    public int startTimes;
    @Deprecated
    public long lastStartTime;
    /** 是否有推送信息 */
    public boolean isPushPrompted = false;
    /** 推送提示消息的文本 */
    public String pushMessage;
    /** 推送的应用ID */
    public String pushItemId;
    /** 推送的应用的拥有者ID */
    public String pushItemOwnerId;
    /** 推送包名记录信息 */
    public String pushItemSource;
    /** 运营数字信息 */
    public String optNumText;
    /** 运营数字 */
    public int pushItemType;
    /** 版本更新标记 */
    public int isNewInstall;
    /** 是否正在运营中 */
    public boolean isOperating;
    public int pendingState = -1;  // 安装状态
    /**
     * drawIcon draws at full alpha only for -1, 4 and 7, and updateProgressState treats 0, 1, 2,
     * 3, 5 and 6 as an ongoing download.
     */
    public int downloadState = -1;  // 更新包下载状态
    public int downloadPercent = 0;  // 更新包下载进度
    public int extraFlags = 0;
    public File cacheFile = null;
    public boolean isVisible = true;
    public boolean isHidden = false;
    /** Put back on the desktop when its folder was released (LauncherUI.releaseFolder; not stored). */
    public boolean released;
    /** Placed by the server's layout answer during a classify run (not stored). */
    public boolean classified;
    public boolean isUnavailable;
    public boolean isRemovable = true;

    public BadgeType badgeType;
    public String badgeText;

    /** 内置文件名 */
    public String buildInFileName;
    /** 自定义描述 */
    private String customTitle = null;
    /**
     * Cached result of ClassifyManager.getCategory; a null result is looked up again on the next
     * call.
     */
    private AppType themeIconInfo = null;
    /**
     * Shared, not duplicated, by the copy constructor, so releaseThemeIcon on either object
     * recycles the bitmap the other still points to.
     */
    private Bitmap themeIcon = null;
    BitmapFactory.Options decodeOptions = null;
    /**
     * Created on the first drawIcon call and reused, so its color filter and alpha carry over from
     * the previous draw unless reset.
     */
    private Paint iconPaint = null;
    private ColorMatrixColorFilter grayColorFilter = null;
    public String uri;
    /**
     * Lets the first onDefaultChanged always refresh state; later calls refresh only when the task
     * is done.
     */
    private boolean isInitialized = false;

    // 运营下载订制
    public boolean isDownloading = false;
    public String progressText = "";
    public boolean isProgressShown = false;

    /**
     * Set by updateBadge when a badge type resolves and cleared by updateProgressState once a
     * clicked item's cached download file exists.
     */
    public boolean hasBadge = false;

    /** The item's place in the edit-mode multi-selection ("1", "2", ...), null when not selected. */
    private String selectionIndex;

    /**
     * Cache for getOptMsgGroup; releaseOptMsgGroup clears it only when the stored group id
     * matches.
     */
    private OptMsgGroup optMsgGroup;    // not need to clone

    /**
     * Matches exactly one or two digits, for example "7" or "42" but not "123" or "4a".
     */
    private static Pattern numberBadgePattern = Pattern.compile("^\\d{1,2}$");

    /**
     * itemType 13 counts even without the isOperating flag, so such items always go through the
     * push-message and progress paths.
     */
    public final boolean isInstallingOrOperating() {
        return itemType == 13 || isOperating;
    }

    @Override
    public final void setOperated(boolean isOperated) {
        super.setOperated(isOperated);
    }

    /**
     * Copies the clicked flag of the group's currently showing message onto this item, so the
     * badge logic in resolveOptText sees the same clicked state as the message.
     */
    public final void setOptMsgGroup(OptMsgGroup group) {
        optMsgGroup = group;
        if (optMsgGroup != null) {
            ItemOptMsg msg = optMsgGroup.getCurShowingMsg();
            if (msg != null && isClicked() != msg.isClicked()) {
                setClicked(msg.isClicked());
            }
        }
    }

    /**
     * @return 如果当前app是安装类icon(运营安装/静默安装/正常安装), 则返回其运营组信息
     */
    public final OptMsgGroup getOptMsgGroup() {
        // Only installing or operating items get a group; for others this returns null even if a
        // group was set.
        OptMsgGroup group = null;

        // 只针对运营项进行查询
        if (isInstallingOrOperating()) {
            group = optMsgGroup;
            // A lookup needs a stored id (id >= 0); the result is cached, and a null result means
            // the next call looks again.
            if ((group == null) && (id >= 0)) {

                group = OptItemManager.getInstance().getGroupByItemId(id);
                if (group != null) {
                    ItemOptMsg msg = group.getCurShowingMsg();
                    if (msg != null && isClicked() != msg.isClicked()) {
                        setClicked(msg.isClicked());
                    }
                }
                optMsgGroup = group;
            }
        }

        return group;
    }

    public final void releaseOptMsgGroup() {
        if (isInstallingOrOperating()) {
            // The DAO answer is used only when it has exactly two entries, the second being the
            // group id; any other shape leaves the cache in place.
            int[] ids = OptItemDao.getGroupIdsByItem(LauncherApp.getInstance(), id);
            if (ids != null && ids.length == 2) {
                int groupId = ids[1];
                if (optMsgGroup != null && optMsgGroup.getGroupId() == groupId) {
                    optMsgGroup = null;
                }
            }
        }
    }

    /**
     * Goes through getOptMsgGroup, so it may trigger the lazy group lookup and the clicked-state
     * sync.
     */
    public final ItemOptMsg getCurShowingMsg() {
        OptMsgGroup optGroup = getOptMsgGroup();
        return optGroup != null ? optGroup.getCurShowingMsg() : null;
    }

    public AppShortcutInfo() {
    }

    /**
     * itemType is set to 0 before initWebappId runs, because that method only acts on itemType 0.
     */
    public AppShortcutInfo(ActivityInfo info) {
        super();
        packageName = info.applicationInfo.packageName;
        className = info.name;
        itemType = 0;
        appType = PackageUtils.getAppType(info.applicationInfo.packageName);
        appVersion = PackageUtils.getVersionCode(info.applicationInfo.packageName);
        installTime = PackageUtils.getFirstInstallTime(info.applicationInfo.packageName);
        // Builds the launch intent and writes packageName and className again from the same
        // ComponentName.
        setComponent(new ComponentName(packageName, className));
        initWebappId();
    }

    public AppShortcutInfo(ComponentEntry info) {
        super();
        packageName = info.getComponentName().getPackageName();
        className = info.getComponentName().getClassName();
        itemType = 0;
        appType = PackageUtils.getAppType(packageName);
        appVersion = PackageUtils.getVersionCode(packageName);
        installTime = PackageUtils.getFirstInstallTime(packageName);
        setComponent(new ComponentName(packageName, className));
        initWebappId();
    }

    /**
     * The intent is copied into a new Intent, but icon and themeIcon are the same Bitmap objects;
     * download, pending, badge, selection, custom title and built-in file name are not carried
     * over and keep their defaults.
     */
    public AppShortcutInfo(AppShortcutInfo info) {
        super(info);
        if (info.intent != null) {
            intent = new Intent(info.intent);
        }
        packageName = info.packageName;
        className = info.className;
        uriString = info.uriString;
        iconType = info.iconType;
        enabled = info.enabled;
        appType = info.appType;
        appVersion = info.appVersion;
        webappId = info.webappId;
        startTimes = info.startTimes;
        lastStartTime = info.lastStartTime;
        isPushPrompted = info.isPushPrompted;
        pushMessage = info.pushMessage;
        pushItemId = info.pushItemId;
        pushItemOwnerId = info.pushItemOwnerId;
        pushItemSource = info.pushItemSource;
        optNumText = info.optNumText;
        pushItemType = info.pushItemType;
        installTime = info.installTime;
        isNewInstall = info.isNewInstall;
        isOperating = info.isOperating;
        icon = info.icon;
        excludeClassification = info.excludeClassification;
        themeIcon = info.themeIcon;
    }

    /**
     * Replaces the launch intent and both name fields together, so they always describe the same
     * component after this call.
     */
    public final void setComponent(ComponentName componentName) {
        intent = PackageUtils.makeLauncherIntent(componentName);
        packageName = componentName.getPackageName();

        className = componentName.getClassName();
    }

    @Override
    public final void writeValues(ContentValues values) {
        super.writeValues(values);
        // The intent is stored as its toUri(0) string, or null when there is none.
        values.put("intent",
                intent != null ? intent.toUri(0) : null);
        values.put("uri", uriString);
        values.put("packageName", packageName);
        values.put("className", className);
        values.put("appType", appType);
        values.put("appVersion", appVersion);
        values.put("webappId", webappId);
        values.put("enabled", enabled);
        values.put("startTimes", startTimes);
        values.put("lastStartTime", lastStartTime);
        values.put("isPushPrompted", isPushPrompted);
        values.put("pushMessage", pushMessage);
        values.put("pushItemId", pushItemId);
        values.put("pushItemOwnerId", pushItemOwnerId);
        values.put("pushItemSource", pushItemSource);
        values.put("pushItemType", pushItemType);
        values.put("isNewInstall", isNewInstall);
        values.put("isOperating", isOperating);
        values.put("build_in_file_name", buildInFileName);
        // Icon columns are written only for items that are not itemType 0.
        if (itemType != 0) {
            writeIconValues(values);
        }
    }

    @Override
    public String toString() {
        return new StringBuilder(128).append("{")
                .append("id: " + id).append(",")
                .append("title: " + title).append(",")
                .append("itemType: " + itemType).append(",")
                .append("container: " + containerId).append(",")
                .append("screen: " + screen).append(",")
                .append("cellX: " + cellX).append(",")
                .append("cellY: " + cellY).append(",")
                .append("spanX: " + spanX).append(",")
                .append("spanY: " + spanY).append(",")
                .append("isDefault: " + isDefault).append(",")
                .append("packageName: " + packageName).append(",")
                .append("className: " + className).append(",")
                .append("appVersion: " + appVersion).append(",")
                .append("uri: " + uriString).append(",")
                .append("appType: " + appType).append(",")
                .append("intent: " + (intent != null ? intent.toUri(0) : null)).append(",")
                .append("icon: " + (icon != null ? "Not null" : "null")).append(",")
                .append("iconType: " + iconType).append(",")
                .append("isOperating: " + isOperating).append(",")
                .append("buildInFileName: " + buildInFileName)
                .append("}")
                .toString();
    }

    /**
     * A null bitmap is ignored, leaving both the old icon and iconType unchanged.
     */
    public final void setIcon(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        icon = bitmap;
        iconType = 1;
    }

    public final boolean isSystemType() {
        return (appType == 0) || (appType == 2);
    }

    /** 是否可以删除 */
    public final boolean isRemovableApp() {
        // Only a visible itemType 0 item can be removable, and then only when its appType is 0 or
        // 2; everything else returns false.
        return itemType == 0 && isVisible ? isSystemType() : false;
    }

    private void writeIconValues(ContentValues values) {
        byte[] data = null;

        // With iconType 1 but a null icon, only the type column is written and no icon bytes.
        if (iconType == 1) {
            values.put("iconType", iconType);
            if (icon != null) {
                data = MediaMemoryHelper.getInstance().bitmapToBytes(icon);
                values.put("icon", data);
            }
        } else {
            values.put("iconType", 0);
        }
    }

    /**
     * 由类型及关键字段生成哈希值, 作为唯一key
     *
     * @return 哈希值字符串, 无法生成时为null
     */
    public final String getBadgeText() {
        String md5 = null;

        // Builds an int key with HashCodeBuilder from fields chosen by itemType; for example
        // itemType 0 hashes "0", packageName and className. Item types not listed below leave the
        // hash at 0.
        int hashCode = 0;
        if (itemType == 3 || itemType == 7) {
            hashCode = new HashCodeBuilder()
                    .append(String.valueOf(itemType))
                    .append(title)
                    .append(uriString)
                    .toHashCode();
        } else if (itemType == 1) {
            hashCode = new HashCodeBuilder()
                    .append(String.valueOf(itemType))
                    .append(title)
                    .append(packageName)
                    .append(intent != null ? intent.toUri(0) : null)
                    .append(webappId)
                    .toHashCode();
        } else if (itemType == 2) {
            hashCode = new HashCodeBuilder()
                    .append(String.valueOf(itemType))
                    .append(webappId)
                    .toHashCode();
        } else if (itemType == 0) {
            hashCode = new HashCodeBuilder()
                    .append(String.valueOf(itemType))
                    .append(packageName)
                    .append(className)
                    .toHashCode();
        } else if (itemType == 10) {
            hashCode = new HashCodeBuilder()
                    .append(String.valueOf(itemType))
                    .append(title)
                    .append(uriString)
                    .toHashCode();
        } else if (itemType == 13) {
            hashCode = new HashCodeBuilder()
                    .append(String.valueOf(itemType))
                    .append(packageName)
                    .append(className)
                    .toHashCode();
        } else if (itemType == 12) {
            hashCode = new HashCodeBuilder()
                    .append(String.valueOf(itemType))
                    .append(title)
                    .append(uriString)
                    .toHashCode();
        }
        // A hash of 0, from an unlisted itemType or from wraparound, gives null; otherwise the
        // decimal string of the hash, which may be negative.
        md5 = hashCode != 0 ? String.valueOf(hashCode) : null;

        return md5;
    }

    public final AppType getThemeIconInfo() {
        if (themeIconInfo == null) {
            // The category is keyed by both package and class name.
            themeIconInfo = ClassifyManager.getInstance().getCategory(packageName, className);
        }

        return themeIconInfo;
    }

    public final boolean isThemePackage() {
        if (AppConstants.DEFAULT_THEME_PACKAGE.equals(packageName) || isThemeApp(packageName)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isThemeApp(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            // The prefix rule applies only to itemType 0, while the equality test against
            // AppConstants.DEFAULT_THEME_PACKAGE applies to every item type.
            if (itemType == 0
                    && packageName.startsWith("com.tencent.qlauncher.theme")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only this item's type must be 0 with non-empty names; the other item's itemType is not
     * checked, and a null argument gives false.
     */
    public final boolean isSameApp(AppShortcutInfo appInfo) {
        boolean isSameApp = false;
        if (itemType == 0
                && appInfo != null
                && !TextUtils.isEmpty(packageName)
                && !TextUtils.isEmpty(className)
                && packageName.equals(appInfo.packageName)
                && className.equals(appInfo.className)) {
            isSameApp = true;
        }

        return isSameApp;
    }

    public final boolean hasOptText() {
        return !TextUtils.isEmpty(getOptText());
    }

    /**
     * 获取运营标记图标上的文本
     *
     * @return 标记文本, 无标记时为null
     */
    public final String getOptText() {
        return resolveOptText(false);
    }

    /**
     * Picks the badge text in this order: a non-empty optNumText other than "0", then the push
     * message rules. With detail true the "will.show.opt.num/" prefix is kept so getBadgeType can
     * recognize it; for example "will.show.opt.num/5" gives "5" when detail is false.
     */
    private String resolveOptText(boolean detail) {
        String badgeText = null;
        if (!TextUtils.isEmpty(optNumText) && !TextUtils.equals("0", optNumText)) {
            badgeText = optNumText;

        } else if (!TextUtils.isEmpty(pushMessage)) {

            if (pushMessage.startsWith("will.show.opt.num/")) {
                badgeText = detail ? pushMessage : pushMessage.replace("will.show.opt.num/", "");
            } else if (isInstallingOrOperating()) {
                // For installing or operating items no badge is shown when the first condition
                // holds: LauncherFlags.isRefreshing() is false, the hard-coded package has
                // MiniQBHelper enabled, or PluginInstallManager reports the package as installed.
                // The second branch holds a clicked item whose download is still in a state other
                // than -1 and 7.
                if (!LauncherFlags.isRefreshing()
                        || ("com.tencent.mtt".equals(packageName)
                        && MiniQBHelper.isMiniQBEnabled(LauncherApp.getInstance()))
                        || PluginInstallManager.getInstance().isInstalled(packageName)) {
                    // 不显示运营标记
                } else if (isClicked() && (downloadState != -1 && downloadState != 7)) {
                    // has been clicked, but maybe it's waitting for download
                    // or downloading
                } else {
                    if (pushMessage.startsWith("will.show.opt.flag/")) {
                        // The text after "will.show.opt.flag/" must be an integer, or parseInt
                        // throws NumberFormatException out of this method; state 1 shows "1" only
                        // while unclicked, state 2 shows the download sign only while the package
                        // is not installed, and other values show nothing.
                        int state = Integer.parseInt(pushMessage.replace("will.show.opt.flag/", ""));
                        if (state == 1) {
                            if (!isClicked()) { // only set it if not already clicked
                                badgeText = "1";
                            }
                        } else if (state == 2) {
                            if (!OptUtil.isPackageInstalled(
                                    LauncherApp.getInstance(),
                                    packageName)) {
                                if (!detail) {
                                    badgeText = "will.show.opt.download.sign";
                                } else {
                                    badgeText = "will.show.opt.download.sign";
                                }

                            }
                        }
                    }
                }
            } else if (!TextUtils.equals("0", pushMessage) && !TextUtils.isEmpty(webappId)) {
                // Items that are neither installing nor operating show the raw push message only
                // when it is not "0" and a webappId is set.
                badgeText = pushMessage;
            }
        }

        return badgeText;
    }

    /**
     * 获取标记类型
     * @return BadgeType
     */
    public final BadgeType getBadgeType() {
        // Works on the detail text, so a "will.show.opt.num/" prefix is still visible here; any
        // non-empty text starts as NumType.
        String text = resolveOptText(true);
        BadgeType badgeType = null;

        if (!TextUtils.isEmpty(text)) {
            badgeType = BadgeType.NumType;
            // Pairing this fixed source with pushItemType 2 always gives the ellipsis badge,
            // whatever the text.
            if ("com.tencent.mm".equals(pushItemSource) && pushItemType == 2) {
                badgeType = BadgeType.EllipsisType;
            } else if (text.startsWith("will.show.opt.num/")) {
                // Re-reads the text with the prefix removed; for example "will.show.opt.num/7"
                // becomes "7" and gives OptNumType, while "will.show.opt.num/123" becomes "123"
                // and gives EllipsisType.
                text = getOptText();
                if (text.length() > 2) {
                    badgeType = BadgeType.EllipsisType;
                } else if (!numberBadgePattern.matcher(text).matches()) {
                    badgeType = BadgeType.EllipsisType;
                } else {
                    badgeType = BadgeType.OptNumType;
                }
            } else if ("will.show.three.ellipsis".equals(text)) {
                badgeType = BadgeType.EllipsisType;
            } else if ("will.show.opt.download.sign".equals(text)) {
                badgeType = BadgeType.OptDownloadType;
            } else if (text.length() > 2) {
                badgeType = BadgeType.EllipsisType;
            } else if (!numberBadgePattern.matcher(text).matches()) {
                badgeType = BadgeType.EllipsisType;
            }
        }

        return badgeType;
    }



    public final void setCustomTitle(String title) {
        customTitle = title;
    }

    public final String getCustomTitle() {
        return customTitle;
    }

    public final boolean hasCustomTitle() {
        return !TextUtils.isEmpty(customTitle);
    }

    public final void setThemeIcon(Bitmap bitmap) {
        if (bitmap != null) {
            themeIcon = bitmap;
        }
    }

    /**
     * Does nothing without a package name; otherwise it recycles the local bitmap and also tells
     * the theme icon manager to recycle its copy for this item.
     */
    public final void releaseThemeIcon() {
        if (!TextUtils.isEmpty(packageName)) {
            if (themeIcon != null && !themeIcon.isRecycled()) {
                themeIcon.recycle();
                themeIcon = null;
            }
            LauncherApp.getInstance().getThemeIconManager().recycleIcon(this);
        }
    }

    public final void loadThemeIcon() {
        // A recycled bitmap counts as missing, so loading again after releaseThemeIcon fetches a
        // new one.
        if (themeIcon == null || themeIcon.isRecycled()) {
            themeIcon = LauncherApp.getInstance().getThemeIconManager().getIcon(this);
        }
    }

    /**
     * The paint depends on state: installing, unavailable, visible or folder-flagged items draw in
     * color, at half alpha (127) while downloadState is not -1, 4 or 7; any other item is drawn
     * through a zero-saturation gray filter.
     */
    public final void drawIcon(Canvas canvas, Rect rect, float alpha, boolean isBase64Icon) {
        if (iconPaint == null) {
            iconPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
            iconPaint.setAntiAlias(true);
        }

        if (isInstallingOrOperating() || isUnavailable || isVisible || isFolderFlagged()) {
            iconPaint.setColorFilter(null);
            if (downloadState == -1 || downloadState == 4 || downloadState == 7) {
                iconPaint.setAlpha(255);
            } else {
                iconPaint.setAlpha(127);
            }
        } else {
            if (grayColorFilter == null) {
                ColorMatrix colorMatrix = new ColorMatrix();
                colorMatrix.setSaturation(0);
                grayColorFilter = new ColorMatrixColorFilter(colorMatrix);
            }
            iconPaint.setColorFilter(grayColorFilter);
        }

        // The recycled check and the draw are done while holding IconBitmapCache.LOCK, so they
        // form one step against other code that takes the same lock.
        synchronized (IconBitmapCache.LOCK) {
            if (themeIcon != null && !themeIcon.isRecycled()) {
                canvas.drawBitmap(themeIcon, null, rect, iconPaint);
                return;
            }
        }
        // Loading runs outside the lock, and the check is repeated afterwards because the loaded
        // bitmap may be null or already recycled.
        loadThemeIcon();
        synchronized (IconBitmapCache.LOCK) {
            if (themeIcon != null && !themeIcon.isRecycled()) {
                canvas.drawBitmap(themeIcon, null, rect, iconPaint);
            }
        }
    }

    /**
     * Only itemType 0 items of one hard-coded package get a fixed webappId; all others keep the
     * value they have.
     */
    public final void initWebappId() {
        if (packageName != null && itemType == 0) {
            if (TextUtils.equals(packageName, "com.tencent.mobileqq")) {
                webappId = "20634";
            }
        }
    }

    /**
     * Bit 0x1 of itemFlags is the folder flag; setFolderFlag sets or clears only that bit.
     */
    public final boolean isFolderFlagged() {
        return (itemFlags & 0x1) != 0;
    }

    public final void setFolderFlag(boolean isFlag) {
        if (isFlag) {
            itemFlags = itemFlags | 0x1;
        } else {
            itemFlags = itemFlags & ~0x1;
        }
    }

    /** Whether the app declares itself a game (its application category). */
    public final boolean isGameApp() {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // An empty name or a package that is not installed gives false instead of an
            // exception.
            return LauncherApp.getInstance().getPackageManager().getApplicationInfo(packageName, 0).category
                    == android.content.pm.ApplicationInfo.CATEGORY_GAME;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public final long getInstallTime() {
        if (installTime <= 0) {
            installTime = PackageUtils.getFirstInstallTime(packageName);
        }

        return installTime;
    }

    @Override
    public final void onDefaultChanged(boolean taskDone) {
        // The first call always runs; after that, calls with taskDone false are ignored.
        if (isInitialized) {
            if (!taskDone) {
                return;
            }
        } else {
            isInitialized = true;
        }

        updateProgressState();
        updateBadge();
    }

    public final void updateProgressState() {
        if (isInstallingOrOperating()) {
            // Installing or operating items are left unchanged when LauncherFlags.isRefreshing()
            // is false or containerId is -1; an installed package, or the hard-coded package with
            // MiniQBHelper enabled, hides the progress and returns early.
            if (!LauncherFlags.isRefreshing() || containerId == -1) {
                return;
            }
            if (OptUtils.isPackageInstalled(LauncherApp.getInstance(), packageName)) {
                isProgressShown = false;
                isDownloading = false;
                return;
            }
            if ("com.tencent.mtt".equals(packageName)
                    && MiniQBHelper.isMiniQBEnabled(LauncherApp.getInstance())) {
                isProgressShown = false;
                isDownloading = false;
                return;
            }
        }

        // Only installing, operating or folder-flagged items get download progress; all others
        // have both progress flags cleared.
        if (isInstallingOrOperating() || isFolderFlagged()) {
            if (downloadState == 4) {
                // State 4 counts only when the cached file exists on disk; an operating item must
                // also have been clicked before progress is shown, and two hard-coded packages
                // never show it.
                if (cacheFile != null && cacheFile.exists()) {
                    if (isInstallingOrOperating()) {
                        if (isClicked()) {
                            hasBadge = false;
                            if ("com.tencent.qlauncher.red.assistant"
                                    .equals(packageName)
                                    || "com.tencent.wehome.lock"
                                            .equals(packageName)) {

                            } else {
                                isProgressShown = true;
                            }
                        }

                    } else {
                        hasBadge = false;
                        isProgressShown = true;
                    }
                    isDownloading = false;
                }
            } else if (downloadState == 2
                    || downloadState == 3
                    || downloadState == 6
                    || downloadState == 0
                    || downloadState == 1
                    || downloadState == 5) {
                // States 5 and 6 show the paused text, 1 the waiting text and 0, 2 and 3 the
                // downloading text, all from string resources.
                isProgressShown = false;
                isDownloading = true;
                if (downloadState == 6
                        || downloadState == 5) {
                    progressText = LauncherApp.getInstance().getResources().getString(R.string.launcher_download_progress_paused);
                } else if (downloadState == 1) {
                    progressText = LauncherApp.getInstance().getResources().getString(R.string.launcher_download_progress_waiting);
                } else {
                    progressText = LauncherApp.getInstance().getResources().getString(R.string.launcher_download_progress_downloading);
                }

            } else if (downloadState == 7) {
                // State 7 clears both flags; other states not listed leave them as they were.
                isProgressShown = false;
                isDownloading = false;
            }
        } else {
            isProgressShown = false;
            isDownloading = false;
        }
    }

    /**
     * A non-empty opt text with a null badge type leaves the previous badge fields and hasBadge as
     * they were.
     */
    private void updateBadge() {
        String badgeText = getOptText();
        if (!TextUtils.isEmpty(badgeText)) {
            BadgeType type = getBadgeType();
            if (type != null) {
                this.badgeText = badgeText;
                this.badgeType = type;
                hasBadge = true;
            }
        } else {
            hasBadge = false;
        }
    }


    /** Puts the item in the edit-mode selection with its 1-based place as text, or takes it out (null). */
    public final void setSelectionIndex(String index) {
        selectionIndex = index;
    }

    public final String getSelectionIndex() {
        return selectionIndex;
    }

    /**
     * Any non-null index, even an empty string, counts as selected.
     */
    public final boolean isSelected() {
        return selectionIndex != null;
    }
}
