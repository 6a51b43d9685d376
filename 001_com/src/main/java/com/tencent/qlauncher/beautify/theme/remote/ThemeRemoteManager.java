/*
 * Sends four kinds of theme queries to a remote service and turns the replies into stored theme
 * records. Each request method builds a packet through ThemeRequests, attaches extra data about
 * the request, and sends it with a request code: 104 for detail, 105 for start page, 106 for a
 * column, 107 for related themes. onWupResponse and onWupError route that code to the matching
 * handler. On failure the handler gets null data, and for codes 105 to 107 it notifies listeners
 * using only the extra data. Handlers convert server Theme objects with convertTheme, which merges
 * in fields of the already stored record, and pass the results to the ThemeDataManager singleton.
 */
package com.tencent.qlauncher.beautify.theme.remote;

import OPT.WallPaperInfo;

import TRom.GetRelatedThemeRsp;
import TRom.GetStartPageRsp;
import TRom.GetThemeColumnRsp;
import TRom.RomBaseInfo;
import TRom.Theme;
import TRom.ThemeClass;
import TRom.ThemeColumnInfo;
import TRom.ThemeDetailNativeRsp;
import TRom.UpdateThemeInfo;

import android.content.Context;
import android.text.TextUtils;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceStruct;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.theme.core.ThemeDataManager;
import com.tencent.qlauncher.beautify.theme.model.OnlineThemeInfo;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperItem;
import com.tencent.qlauncher.report.ExceptionReporter;
import com.tencent.qlauncher.theme.bitmap.ThemeManager;
import com.tencent.qlauncher.theme.config.ThemeConstants;
import com.tencent.tms.qube.config.ScreenMetrics;
import com.tencent.tms.remote.wup.util.WupUtils;
import com.tencent.tms.remote.wup.request.WupRequestBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import qrom.component.wup.QRomWupReqExtraData;

/**
 * Extends WupRequestBase, whose send and callbacks carry the request code that ties each request
 * method to its handler.
 */
public class ThemeRemoteManager extends WupRequestBase {
    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static ThemeRemoteManager instance;
    private ExceptionReporter reporter;

    /**
     * Builds the ExceptionReporter from LauncherApp.getInstance() and starts it, so the
     * application object must exist before the first getInstance call.
     */
    public ThemeRemoteManager() {
        super(ThemeRemoteManager.class.getName());
        this.reporter = new ExceptionReporter(LauncherApp.getInstance());
        reporter.start();
    }

    public static ThemeRemoteManager getInstance() {
        if (instance == null) {
            instance = new ThemeRemoteManager();
        }
        return instance;
    }

    /**
     * Calls the inherited pause with the given context, then flushes any reports the reporter
     * still holds.
     */
    public final void initialize(Context context) {
        this.pause(context);
        reporter.flushPending();
    }

    @Override
    public final boolean onWupError(int reqId, int reqCode, int errorCode, String errorMsg, QRomWupReqExtraData extraData) {
        switch (reqCode) {
            case 104: {
                // With null data this handler stores nothing and sends no notification, so the
                // report below is the only effect of a detail failure.
                handleThemeDetailResponse(null, extraData);
                reporter.reportErrorLevel(
                        -2,
                        "Theme",
                        "getThemeDetailNative",
                        errorCode,
                        errorMsg,
                        null);

            }
                break;
            case 105: {
                handleStartPageResponse(null, extraData);
                reporter.reportErrorLevel(
                        -2,
                        "Theme",
                        "getStartPage",
                        errorCode,
                        errorMsg,
                        null);
            }
                break;
            case 106: {
                handleThemeColumnResponse(null, extraData);
                reporter.reportErrorLevel(
                        -2,
                        "Theme",
                        "getThemeColumnInfo",
                        errorCode,
                        errorMsg,
                        null);
            }
                break;
            case 107:
                handleRelatedThemeResponse(null, extraData);
                break;
        }

        return true;
    }

    @Override
    public final boolean onWupResponse(int reqId, byte[] data, int reqCode, QRomWupReqExtraData extraData) {
        switch (reqCode) {
            case 104: {
                handleThemeDetailResponse(data, extraData);
            }
                break;
            case 105: {
                handleStartPageResponse(data, extraData);
            }
                break;
            case 106: {
                handleThemeColumnResponse(data, extraData);
            }
                break;
            case 107:
                handleRelatedThemeResponse(data, extraData);
                break;
        }

        return true;
    }

    /**
     * Converts the themes in an update to db records and passes them, with the list of ids to
     * delete, to ThemeDataManager.updateThemes. Themes whose id is ThemeConstants.defaultThemeId
     * or 259 are skipped. updateThemes is called even when there is nothing to apply. A null
     * updateInfo passes null for both lists, and an update without themes passes a null theme
     * list.
     */
    private static void applyUpdateInfo(UpdateThemeInfo updateInfo) {
        List<Theme> vtTheme = null;
        List<Integer> delIds = null;
        List<com.tencent.qlauncher.theme.db.model.ThemeInfo> updateInfos = null;
        if (updateInfo != null) {
            vtTheme = updateInfo.getVtTheme();
            if (vtTheme != null && vtTheme.size() > 0) {
                updateInfos = new ArrayList<com.tencent.qlauncher.theme.db.model.ThemeInfo>();
                for (Object themeObj : vtTheme) {
                    Theme theme = (Theme) themeObj;
                    if (theme.iId == ThemeConstants.defaultThemeId
                            || theme.iId == 259) {
                        continue;
                    }
                    updateInfos.add(convertTheme(theme));
                }
            }

            // The delete-id list is passed to updateThemes exactly as returned, whether it is
            // null, empty or filled.
            delIds = updateInfo.getVtDeleteId();
            if (delIds != null && delIds.size() > 0) {
                for (Integer themeId : delIds) {
                }
            }
        }

        ThemeDataManager.getInstance().updateThemes(updateInfos, delIds);
    }

    /**
     * Copies each server Theme field onto the db record field it is assigned to here. Source and
     * target names do not match, for example sMD5 goes into coverPath, so follow the assignments
     * and not the names. If a record with the same id is already stored, its enabled, category,
     * iconUrl and state values are kept, apiLevel never drops below the stored value, and kind is
     * worked out from both records.
     */
    public static com.tencent.qlauncher.theme.db.model.ThemeInfo convertTheme(Theme theme) {
        com.tencent.qlauncher.theme.db.model.ThemeInfo themeInfo = new com.tencent.qlauncher.theme.db.model.ThemeInfo();
        themeInfo.themeId = theme.iId;
        themeInfo.previewPath = theme.sThemePackage;
        themeInfo.title = theme.sName;
        themeInfo.author = theme.sAuthor;
        themeInfo.apiLevel = theme.iThemeVersion;
        themeInfo.description = theme.sDetails;
        themeInfo.downloadTime = theme.iSize;
        themeInfo.priority = theme.iVersionCode;
        themeInfo.rank = theme.iFlag;
        themeInfo.downloadCount = theme.iDownLoadTimes;
        themeInfo.md5 = theme.sIconUrl;
        themeInfo.starCount = theme.iRelatedWPId;
        themeInfo.extra = theme.sRelatedWPName;
        themeInfo.order = theme.iRelatedWPType;
        themeInfo.version = theme.eThemeRelateType;
        themeInfo.note = theme.sThemeParam;
        themeInfo.createTime = theme.lOnlineData;

        // A non-empty cover gets a "URL:" prefix and goes into localPath. A null or empty cover
        // leaves localPath at its default.
        if (theme.sCover != null && theme.sCover.length() > 0) {
            themeInfo.localPath = "URL:" + theme.sCover;
        }

        // Each preview URL gets the "URL:" prefix written back into the Theme's own list. tags
        // then refers to that same list object.
        if (theme.vtPreviewPicUrls != null && theme.vtPreviewPicUrls.size() > 0) {
            for (int i = 0; i < theme.vtPreviewPicUrls.size(); i++) {
                String url = (String) theme.vtPreviewPicUrls.get(i);
                theme.vtPreviewPicUrls.set(i, "URL:" + url);
            }

            themeInfo.tags = theme.vtPreviewPicUrls;
        }

        themeInfo.thumbUrl = theme.sUrl;
        themeInfo.coverPath = theme.sMD5;
        themeInfo.fileName = theme.sDiffUrl;
        themeInfo.modifiedTime = theme.iDiffSize;
        themeInfo.maxUiVersion = theme.iQubeMaxVersion;
        themeInfo.minUiVersion = theme.iQubeMinVersion;
        // iUpdateTime is in seconds and is multiplied by 1000 to get milliseconds, then formatted
        // with the default locale and time zone. For example, 86400 gives 1970-01-02 in UTC.
        themeInfo.downloadUrl = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(theme.iUpdateTime * 1000L));

        // Kind 0 is the value for a theme with no stored record. A stored record overrides it
        // below.
        themeInfo.kind = 0;
        themeInfo.downloadUrl = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(theme.iUpdateTime * 1000L));

        // Looks up the stored record for this id, so local state survives a refresh from the
        // server.
        com.tencent.qlauncher.theme.db.model.ThemeInfo oldInfo = ThemeDataManager.getInstance().getTheme(themeInfo.themeId);
        if (oldInfo != null) {
            themeInfo.enabled = oldInfo.enabled;
            themeInfo.category = oldInfo.category;
            themeInfo.iconUrl = oldInfo.iconUrl;
            themeInfo.state = oldInfo.state;

            if (themeInfo.apiLevel < oldInfo.apiLevel) {
                themeInfo.apiLevel = oldInfo.apiLevel;
            }

            // Example: stored apiLevel 3 and kind 1 with server apiLevel 5 gives kind 2 and hidden
            // false. Server apiLevel 2 is first raised to 3, which is not greater, so kind stays
            // 1. A stored kind below 0 is always kept.
            if (oldInfo.kind >= 0 && themeInfo.apiLevel > oldInfo.apiLevel) {
                themeInfo.kind = 2;
                themeInfo.hidden = false;
            } else {
                themeInfo.kind = oldInfo.kind;
            }


            // An empty server package path falls back to the stored previewPath.
            if (TextUtils.isEmpty(themeInfo.previewPath)) {
                themeInfo.previewPath = oldInfo.previewPath;
            }
        }

        return themeInfo;
    }

    /**
     * Stores the requested id list under the key "ThemeExtraData", so the handler can read the
     * reply map in request order. The request is sent with code 104, the value 10000 and the flag
     * true. The method returns true when send returns a non-negative value.
     */
    public final boolean requestThemeDetail(ArrayList themeIds) {
        LauncherApp app = LauncherApp.getInstance();
        UniPacket packet = ThemeRequests.requestThemeDetail(
                getRomBaseInfo(app),
                themeIds);
        ThemeExtraData extraData = new ThemeExtraData();
        extraData.themeIds = themeIds;
        QRomWupReqExtraData reqExtraData = new QRomWupReqExtraData();
        reqExtraData.addWupReqExtraData("ThemeExtraData", extraData);
        return send(104,
                packet,
                10000,
                true,
                reqExtraData) >= 0;
    }

    /**
     * Reads the reply map mThemeDetail and walks the requested ids in order. Ids missing from the
     * map are skipped, as are themes whose id is the default id or 259. The rest are converted and
     * passed to replaceThemes. replaceThemes is called only when the reply parses and both the map
     * and the extra data are present; it is then called even with an empty list. Every requested
     * id must be an Integer, or the cast throws.
     */
    private static void handleThemeDetailResponse(byte[] data, QRomWupReqExtraData extraData) {
        List<com.tencent.qlauncher.theme.db.model.ThemeInfo> themes = new ArrayList<com.tencent.qlauncher.theme.db.model.ThemeInfo>();
        if (data != null && data.length > 0) {
            JceStruct response = WupUtils.parseResponse(data, "stRsp", "utf-8");
            if (response != null && extraData != null) {
                Object extra = extraData.getWupExtraData("ThemeExtraData");
                Map<Integer, Theme> vtTheme = ((ThemeDetailNativeRsp) response).mThemeDetail;
                if (vtTheme != null && extra != null && extra instanceof ThemeExtraData) {
                    ThemeExtraData themeExtraData = (ThemeExtraData) extra;
                    if (themeExtraData.themeIds != null && themeExtraData.themeIds.size() > 0) {
                        for (Object themeIdObj : themeExtraData.themeIds) {
                            Integer id = (Integer) themeIdObj;
                            Theme theme = vtTheme.get(id);
                            if (theme == null || theme.iId == ThemeConstants.defaultThemeId
                                    || theme.iId == 259) {
                                continue;
                            }
                            themes.add(convertTheme(theme));
                        }
                    }

                    ThemeDataManager.getInstance().replaceThemes(themes);
                }
            }
        }
    }

    /**
     * Returns false when no packet could be built. Otherwise it sends with code 105 and reports
     * whether send returned a non-negative value.
     */
    public final boolean requestStartPage(boolean needBanner, int start, int count, String channel, String md5, List installedThemeList) {
        RomBaseInfo baseInfo = getRomBaseInfo(LauncherApp.getInstance());
        UniPacket packet = ThemeRequests.requestStartPage(
                baseInfo,
                needBanner,
                start,
                count,
                channel,
                md5,
                installedThemeList);
        if (null == packet)
            return false;

        QRomWupReqExtraData extraData = new QRomWupReqExtraData();
        // The start page asks for no particular tab, so a failed start-page request is reported
        // with column and class ids of -1.
        extraData.addWupReqExtraData("key_column_id", -1);
        extraData.addWupReqExtraData("key_class_id", -1);

        int reqCode = send(105,
                packet,
                10000,
                true,
                extraData);
        return reqCode >= 0;
    }

    /**
     * On success, parseStartPage stores the columns and themes and returns the first column and
     * class. The handler then reads that class's stored list and notifies, with the first flag
     * true, only when the list is non-empty. If the reply does not parse, nothing is notified.
     * With no data it notifies using the ids from the extra data and a null list. Exceptions
     * there, such as missing extras failing to unbox, are caught and printed.
     */
    private void handleStartPageResponse(byte[] data, QRomWupReqExtraData extraData) {
        if (data != null && data.length > 0) {
            ThemeInfo info = parseStartPage(data);
            if (info != null) {
                List list = ThemeDataManager.getInstance().getThemeList(info.classId);
                if (list != null && !list.isEmpty()) {
                    ThemeDataManager.getInstance().notifyOnlineTabChangedWithList(
                            true, info.columnId, info.classId, list);
                }
            }
        } else {
            try {
                int columnId = (Integer)extraData.getWupExtraData("key_column_id");
                int classId = (Integer)extraData.getWupExtraData("key_class_id");
                ThemeDataManager.getInstance().notifyOnlineTabChangedWithList(
                        true, columnId, classId, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies the incremental update first. It then records each column's name and stores one
     * OnlineThemeInfo per class under that column. Next it converts the themes of the first class
     * of the first column, filters them and saves them under that class id. It returns a ThemeInfo
     * naming that column and class, or null when the reply does not parse.
     */
    public final ThemeInfo parseStartPage(byte[] data) {
        ThemeInfo themeInfo = null;
        JceStruct response = WupUtils.parseResponse(data, "stRsp", "utf-8");
        if (response != null) {
            GetStartPageRsp startPageRsp = (GetStartPageRsp) response;
            UpdateThemeInfo updateThemeInfos = startPageRsp.getStUpdateInfo();
            applyUpdateInfo(updateThemeInfos);

            List<ThemeColumnInfo> columnInfos = (List<ThemeColumnInfo>) startPageRsp.getVThemeColumnInfo();
            for (Object columnObj : columnInfos) {
                ThemeColumnInfo columnInfo = (ThemeColumnInfo) columnObj;
                int columnId = columnInfo.iColumnId;
                String columnName = columnInfo.sColumnName;
                int columnFlag = columnInfo.iViewFlag;

                // Records the column name against its column id.
                ThemeDataManager.getInstance().setThemeProperty(columnId, columnName);
                List<OnlineThemeInfo> installedThemeList = new ArrayList<OnlineThemeInfo>();
                for (Object classObj : columnInfo.getVThemeClassList()) {
                    ThemeClass clazz = (ThemeClass) classObj;
                    OnlineThemeInfo model = new OnlineThemeInfo();
                    // The class id goes into themeId, the column id into status, and the column's
                    // view flag into category.
                    model.themeId = clazz.getIClassId();
                    model.className = clazz.getSTitle();
                    model.flagText = clazz.getSBrief();
                    model.thumbnailUrl = clazz.getSPicUrl();
                    model.visible = clazz.getBIsHide();
                    model.order = clazz.getITotal();

                    model.status = columnId;
                    model.category = columnFlag;
                    installedThemeList.add(model);
                }

                // Stores the models for this column built in this pass.
                ThemeDataManager.getInstance().setThemeList(columnId,
                        installedThemeList);
            }

            // Only the first class of the first column gets its themes stored here. With no
            // columns, or a first column with no classes, get(0) throws IndexOutOfBoundsException.
            ThemeColumnInfo columnInfo = columnInfos.get(0);
            ThemeClass themeClass = columnInfo.vThemeClassList.get(0);
            List<com.tencent.qlauncher.theme.db.model.ThemeInfo> themes = null;
            ArrayList themeList = themeClass.getVThemeList();
            if (themeList != null && themeList.size() > 0) {
                // verRange[0] and verRange[1] are the bounds passed to isInApiRange for every
                // theme below.
                int[] verRange = ThemeManager.getThemeVersionRange(LauncherApp.getInstance());
                themes = new ArrayList<com.tencent.qlauncher.theme.db.model.ThemeInfo>();
                for (Object themeObj : themeList) {
                    Theme theme = (Theme) themeObj;
                    // The same ids are skipped as in applyUpdateInfo and the detail handler.
                    if (theme.iId == ThemeConstants.defaultThemeId
                            || theme.iId == 259) {
                        continue;
                    }
                    com.tencent.qlauncher.theme.db.model.ThemeInfo info = convertTheme(theme);
                    // Themes made for another launcher UI version or outside the supported theme
                    // version range are dropped after conversion.
                    if (info.isUiVersionSupported()
                            && info.isInApiRange(verRange[0], verRange[1])) {
                        themes.add(info);
                    }
                }
            }
            // saveThemes is called only when at least one theme passed the filters. Otherwise
            // nothing is saved for this class.
            if (themes != null && !themes.isEmpty()) {
                ThemeDataManager.getInstance().saveThemes(themeClass.iClassId, themes);
            }

            // The handler uses this class id to read back the list saved just above.
            themeInfo = new ThemeInfo(this);
            themeInfo.classId = themeClass.iClassId;
            themeInfo.columnId = columnInfo.iColumnId;
        }

        return themeInfo;
    }

    /**
     * Works like requestStartPage but sends with code 106. The extra data carries the real column
     * and class ids, so a failure notification names the requested tab. version is sent as
     * uiVersion.
     */
    public final boolean requestThemeColumn(boolean needBanner, int reqStart, int reqSize, String channel, String md5, int classId, int columnId, long version) {
        RomBaseInfo baseInfo = getRomBaseInfo(LauncherApp.getInstance());
        UniPacket packet = ThemeRequests.requestThemeColumn(
                baseInfo,
                needBanner,
                reqStart,
                reqSize,
                channel,
                md5, classId, columnId, version);
        if (null == packet)
            return false;

        QRomWupReqExtraData extraData = new QRomWupReqExtraData();
        extraData.addWupReqExtraData("key_column_id", columnId);
        extraData.addWupReqExtraData("key_class_id", classId);

        return send(
                106,
                packet,
                10000,
                true,
                extraData) >= 0;
    }

    /**
     * Uses the first class in the returned column. If a model for that column and class is stored,
     * it is updated in place and keeps its status and category. Otherwise a new model is built and
     * stored through setThemeList as a one-element list for that column. The class's themes are
     * converted, filtered and saved as in parseStartPage. Listeners are then notified with the
     * first flag false and the theme list, which is null when the server sent no themes and empty
     * when all were filtered out.
     */
    private static void handleThemeColumnResponse(byte[] data, QRomWupReqExtraData extraData) {
        List<com.tencent.qlauncher.theme.db.model.ThemeInfo> themes = null;
        if (data != null && data.length > 0) {
            JceStruct response = WupUtils.parseResponse(data, "stRsp", "utf-8");
            if (response != null) {
                ThemeColumnInfo info = ((GetThemeColumnRsp) response).getStThemeColumnInfo();
                // A reply whose column has no classes makes get(0) throw
                // IndexOutOfBoundsException.
                ThemeClass themeClass = info.getVThemeClassList().get(0);
                OnlineThemeInfo model = ThemeDataManager.getInstance().getThemeModel(info.iColumnId, themeClass.iClassId);
                if (model != null) {
                    model.className = themeClass.getSTitle();
                    model.flagText = themeClass.getSBrief();
                    model.thumbnailUrl = themeClass.getSPicUrl();
                    model.visible = themeClass.getBIsHide();
                    model.order = themeClass.getITotal();
                } else {
                    model = new OnlineThemeInfo();
                    model.themeId = themeClass.getIClassId();
                    model.className = themeClass.getSTitle();
                    model.flagText = themeClass.getSBrief();
                    model.thumbnailUrl = themeClass.getSPicUrl();
                    model.visible = themeClass.getBIsHide();
                    model.order = themeClass.getITotal();

                    model.status = info.iColumnId;
                    model.category = info.iViewFlag;
                    List installedThemeList = new ArrayList();
                    installedThemeList.add(model);
                    ThemeDataManager.getInstance().setThemeList(info.iColumnId,
                            installedThemeList);
                }

                ArrayList themeList = themeClass.getVThemeList();
                if (themeList != null && themeList.size() > 0) {
                    themes = new ArrayList<com.tencent.qlauncher.theme.db.model.ThemeInfo>();
                    int[] verRange = ThemeManager.getThemeVersionRange(LauncherApp.getInstance());
                    for (Object themeObj : themeList) {
                        Theme theme = (Theme) themeObj;
                        if (theme.iId == ThemeConstants.defaultThemeId
                                || theme.iId == 259) {
                            continue;
                        }
                        com.tencent.qlauncher.theme.db.model.ThemeInfo themeInfo = convertTheme(theme);
                        if (themeInfo.isUiVersionSupported()
                                && themeInfo.isInApiRange(verRange[0], verRange[1])) {
                            themes.add(themeInfo);
                        }
                    }
                }
                // Notification below happens even when nothing is saved.
                if (themes != null && !themes.isEmpty()) {
                    ThemeDataManager.getInstance().saveThemes(themeClass.iClassId, themes);
                }
                ThemeDataManager.getInstance().notifyOnlineTabChangedWithList(
                        false, info.iColumnId, themeClass.iClassId, themes);
            }
        } else {
            // Same failure path as for the start page, but the ids come from requestThemeColumn
            // and the first flag is false.
            try {
                int columnId = (Integer)extraData.getWupExtraData("key_column_id");
                int classId = (Integer)extraData.getWupExtraData("key_class_id");
                ThemeDataManager.getInstance().notifyOnlineTabChangedWithList(
                        false, columnId, classId, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds the current screen width and height from ScreenMetrics to the request. themeID and
     * themeName are stored under "theme_id" and "random_str", so the handler can pass them back to
     * updateRelatedThemes. Sends with code 107 and returns false when no packet was built.
     */
    public final boolean requestRelatedTheme(int relateTheme,
                                                     String paramTheme, int startPage, int limitCount, int relateWallPaper, String paramWP, int themeID, String themeName) {
        ScreenMetrics metrics = ScreenMetrics.getInstance(LauncherApp.getInstance());
        int screenWidth = metrics.getWidth();
        int screenHeight = metrics.getHeight();
        UniPacket packet = ThemeRequests.requestRelatedTheme(
                getRomBaseInfo(LauncherApp.getInstance()),
                relateTheme,
                paramTheme,
                startPage,
                limitCount,
                relateWallPaper,
                paramWP,
                themeID,
                screenWidth,
                screenHeight);
        if (null == packet) {
            return false;
        }

        QRomWupReqExtraData extraData = new QRomWupReqExtraData();
        extraData.addWupReqExtraData("theme_id", themeID);
        extraData.addWupReqExtraData("random_str", themeName);

        return send(107, packet, 10000, true, extraData) >= 0;
    }

    /**
     * Converts every returned theme, with no id or version filtering, unlike the other handlers.
     * Each wallpaper is wrapped in a WallpaperItem. Both lists go to updateRelatedThemes with the
     * theme id and string from the extra data. With no data both lists are null. A reply that does
     * not parse calls nothing.
     */
    private static void handleRelatedThemeResponse(byte[] data, QRomWupReqExtraData extraData) {
        List<com.tencent.qlauncher.theme.db.model.ThemeInfo> relatedThemeList = null;
        List<WallpaperItem> relatedWallpaperList = null;
        if (data != null && data.length > 0) {
            JceStruct response = WupUtils.parseResponse(data, "stRsp", "utf-8");
            if (response != null) {
                GetRelatedThemeRsp relatedThemeRsp = (GetRelatedThemeRsp) response;
                ArrayList themeList = relatedThemeRsp.getVThemeList();
                ArrayList wallpaperList = relatedThemeRsp.getVWallPaper();
                relatedThemeList = new ArrayList<com.tencent.qlauncher.theme.db.model.ThemeInfo>();
                for (Object themeObj : themeList) {
                    Theme theme = (Theme) themeObj;
                    com.tencent.qlauncher.theme.db.model.ThemeInfo info = convertTheme(theme);
                    relatedThemeList.add(info);
                }

                relatedWallpaperList = new ArrayList<WallpaperItem>();
                for (Object wpObj : wallpaperList) {
                    WallpaperItem info = new WallpaperItem((WallPaperInfo) wpObj);
                    relatedWallpaperList.add(info);
                }

                int themeId = (Integer) extraData.getWupExtraData("theme_id");
                String randomStr = (String) extraData.getWupExtraData("random_str");
                ThemeDataManager.getInstance().updateRelatedThemes(themeId, randomStr, relatedThemeList, relatedWallpaperList);
            }
        } else {
            try {
                int themeId = (Integer) extraData.getWupExtraData("theme_id");
                String randomStr = (String) extraData.getWupExtraData("random_str");
                ThemeDataManager.getInstance().updateRelatedThemes(themeId, randomStr, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
