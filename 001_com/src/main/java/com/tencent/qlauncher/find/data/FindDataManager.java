/*
 * Produces the data shown in the find view: a sorted, filtered list of launcher apps, up to eight
 * recommended apps drawn from click history, entrance and banner groups decoded from WUP
 * responses, and feeds records parsed from JSON. The singleton holds one FeedsDataCallback.
 * setListener must be called before onEntranceResponse or onBannerResponse, because both drop
 * their results when no listener is set. getRecommendList builds on buildAppEntries, which in turn
 * uses loadAppList and isFilteredItem. The statistics helpers and parseFeedsList are static and
 * share no state with the rest.
 */
package com.tencent.qlauncher.find.data;

import TRom.FYPIcon;
import TRom.FYPOperContent;
import TRom.GetFYPIconRsp;
import TRom.GetFYPOperRsp;

import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.allapps.index.AppSectionIndex;
import com.tencent.qlauncher.allapps.index.ExtraItems;
import com.tencent.qlauncher.allapps.index.IndexedApp;
import com.tencent.qlauncher.allapps.index.PinyinUtil;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.find.model.FindConfig;
import com.tencent.qlauncher.find.model.FindEntry;
import com.tencent.qlauncher.find.model.FindGroup;
import com.tencent.qlauncher.find.model.FindItem;
import com.tencent.qlauncher.find.model.FindType;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.tms.remote.wup.util.WupUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds {@link FindEntry} lists, recommended apps and feeds lists for the find view.
 *
 */
public final class FindDataManager {
    /**
     * Instance.
     */
    private static FindDataManager instance = null;

    /**
     * Cache map.
     */
    private Map cache = new HashMap();

    /**
     * Callback listener to deal with Wup get FindEntrance Data.
     */
    private FeedsDataCallback listener;

    /**
     * Singleton.
     *
     * @return FindDataManager
     */
    public static FindDataManager getInstance() {
        // Created lazily on the first call; every later call returns the same manager, so its
        // listener is shared by all callers.
        if (instance == null) {
            instance = new FindDataManager();
        }
        return instance;
    }

    /**
     * Set wup callback listener.
     *
     * @param listener listener
     */
    public final void setListener(FeedsDataCallback listener) {
        // Replaces any earlier listener; only the latest one receives entrance and banner results,
        // and passing null silences them.
        this.listener = listener;
    }

    /**
     * Filter some unnecessary apps to make find list concise.
     *
     * @param info
     *            raw AppShortcutInfo
     * @return isFiltered
     */
    private static boolean isFilteredItem(AppShortcutInfo info) {
        // True means the item is left out of the app list: it is null, unavailable, still
        // installing or operating, folder-flagged, or one of five built-in launcher function
        // shortcuts identified by their uri.
        return (info == null
                || info.isUnavailable
                || info.isInstallingOrOperating()
                || info.isFolderFlagged()
                || "qlauncher://launcher_app_allApps".equals(info.uriString)
                || "qlauncher://launcher_app_cleanmemory".equals(info.uriString)
                || "qlauncher://launcher_app_flashlight".equals(info.uriString)
                || "qlauncher://launcher_app_clean_rubbish".equals(info.uriString)
                || "qlauncher://launcher_app_swap_wallpaper".equals(info.uriString));
    }

    private static List loadAppList() {
        return LauncherDataHelper.getInstance().getWorkspaceItems(false);
    }

    /**
     * Returns IndexedApp wrappers sorted by IndexedApp's own ordering, or an empty list when no
     * workspace items are available.
     */
    private static List buildAppEntries() {
        final List result = new ArrayList();
        List shortcuts = loadAppList();
        if (shortcuts != null) {
            List extraIcons = null;

            Launcher launcher = Launcher.getInstance();
            if (launcher != null) {
                // Extra items are merged in only while a Launcher instance exists; without one the
                // list holds workspace items alone.
                extraIcons = ExtraItems.getExtraItems(launcher);
            }
            if (extraIcons != null && !extraIcons.isEmpty()) {
                shortcuts.addAll(extraIcons);
            }

            for (Iterator i = shortcuts.iterator(); i.hasNext();) {
                AppShortcutInfo info = (AppShortcutInfo) i.next();
                if (info != null) {
                    // Items without a title are dropped, because the index initial is computed
                    // from the title.
                    if (info.title != null && info.title.length() != 0) {
                        if (!isFilteredItem(info)) {
                            // Clears the new-install mark on the shortcut object itself, so every
                            // entry that reaches the list loses that mark.
                            info.isNewInstall = 0;

                            final IndexedApp indexedApp = new IndexedApp();
                            // PinyinUtil supplies the first letter of the title, which becomes the
                            // entry's index initial.
                            indexedApp.initial = PinyinUtil.getFirstLetter(info.title.toString());
                            indexedApp.app = info;
                            result.add(indexedApp);
                        }
                    }
                }
            }
            Collections.sort(result);
        }
        return result;
    }

    /**
     * Walks the clicked-app summaries in their stored order and, for each one, finds the first app
     * from buildAppEntries with the same non-empty package and class name. Matched apps not
     * excluded by validList are returned, at most eight. Example: with ten matching summaries and
     * a null validList, the first eight matches are returned and the loop stops.
     */
    public static List getRecommendList(ArrayList validList) {
        List result = new ArrayList();
        List appList = AppSectionIndex.getInstance(LauncherApp.getInstance()).getAppStore().getClickedSummaries();
        List iApps = buildAppEntries();

        // collect the shortcut of each indexed app
        List apps = new ArrayList();
        for (Iterator i = iApps.iterator(); i.hasNext();) {
            IndexedApp iApp = (IndexedApp) i.next();
            apps.add(iApp.app);
        }

        for (Iterator i = appList.iterator(); i.hasNext();) {
            AppShortcutInfo af = (AppShortcutInfo) i.next();
            // match application items by package and class name
            for (int k = 0; k < apps.size(); k++) {
                AppShortcutInfo d = (AppShortcutInfo) apps.get(k);
                // Only summaries with itemType 0 can match, so summaries of any other type are
                // never recommended.
                if (af.itemType == 0) {
                    if (!TextUtils.isEmpty(af.packageName) && TextUtils.equals(af.packageName, d.packageName)) {
                        if (!TextUtils.isEmpty(af.className) && TextUtils.equals(af.className, d.className)) {
                            // skip apps that are already in the given list
                            if (validList == null || !isInList(d.packageName, d.className, validList)) {
                                result.add(d);
                            }
                            // Stops at the first match even when that app was excluded, so one
                            // summary yields at most one result.
                            break;
                        }
                    }
                }
            }
            // at most eight recommendations
            if (result.size() == 8) {
                break;
            }
        }

        return result;
    }

    private static boolean isInList(String packageName, String className, ArrayList validList) {
        if (validList != null) {
            // Builds the key by joining the names with an underscore, e.g. package com.a and class
            // com.a.Main give com.a_com.a.Main.
            return validList.contains(packageName + "_" + className);
        }
        return false;
    }

    /**
     * Handle entrance data with a callback.
     *
     * @param isSuccess
     *            whether the request succeeded
     * @param object
     *            encoded response
     */
    public final void onEntranceResponse(boolean isSuccess, byte[] object) {
        // A failed request produces no callback at all; the listener is called only on success.
        if (isSuccess) {
            // Decodes the WUP payload and casts it to the icon response; a payload of another
            // response type fails at this cast.
            GetFYPIconRsp rsp = (GetFYPIconRsp) WupUtils.decode(object);
            List entries = new ArrayList();

            ArrayList vIconList = rsp.getVIconList();
            if (vIconList != null && vIconList.size() > 0) {
                Iterator iter = vIconList.iterator();
                while (iter.hasNext()) {
                    FYPIcon icon = (FYPIcon) iter.next();
                    // Each icon becomes one entrance entry, with its name as the title, its icon
                    // url as the label and its url as the target.
                    FindEntry entry = new FindEntry();
                    entry.type = FindType.TYPE_ENTRANCE;
                    entry.title = icon.getSName();
                    entry.label = icon.getSIconUrl();
                    entry.target = icon.getSUrl();

                    entries.add(entry);
                }
            }

            FindGroup findGroup = new FindGroup();
            findGroup.children = entries;

            // The group's name receives the response's more-url and its description receives the
            // response title.
            findGroup.name = rsp.getSMoreUrl();
            findGroup.description = rsp.getSTitle();

            // An empty icon list still reaches the listener, as a group with no children.
            if (listener != null) {
                listener.onHandleEntranceList(findGroup);
            }
        }
    }

    /**
     * Handle response of getting banner data.
     *
     * @param isSuccess
     *            whether the request succeeded
     * @param object
     *            encoded response
     */
    public final void onBannerResponse(boolean isSuccess, byte[] object) {
        if (isSuccess) {
            GetFYPOperRsp rsp = (GetFYPOperRsp) WupUtils.decode(object);
            List items = new ArrayList();

            ArrayList vOperContentList = rsp.getVOperContentList();
            if (vOperContentList != null && vOperContentList.size() > 0) {
                Iterator iter = vOperContentList.iterator();
                while (iter.hasNext()) {
                    FYPOperContent operContent = (FYPOperContent) iter.next();
                    FindItem item = new FindItem();
                    // Each operation content becomes a FindItem whose title holds the icon url,
                    // score the priority and subtitle the target url.
                    item.title = operContent.getSIconUrl();
                    item.score = operContent.getIPri();
                    item.subtitle = operContent.getSUrl();

                    items.add(item);
                }
            }

            // Items are handed over in response order; nothing here sorts them by score.
            if (listener != null) {
                listener.onHandleBannerList(items);
            }
        }
    }

    /**
     * Report wifi count.
     *
     * @param action
     *            QLauncher action
     */
    public static void reportWifiCount(String action) {
        // Each recognised action is logged under its own name, and unrecognised actions log
        // nothing in this chain.
        if ("QLAUNCHER_WIFI_COUNT_1299".equals(action)) {
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1299");
        } else if ("QLAUNCHER_WIFI_COUNT_1300".equals(action)) {
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1300");
        } else if ("QLAUNCHER_WIFI_COUNT_1301".equals(action)) {
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1301");
        } else if ("QLAUNCHER_WIFI_COUNT_1302".equals(action)) {
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1302");
        } else if ("QLAUNCHER_WIFI_COUNT_1303".equals(action)) {
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1303");
        } else if ("QLAUNCHER_WIFI_COUNT_1304".equals(action)) {
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1304");
        } else if ("QLAUNCHER_WIFI_COUNT_1305".equals(action)) {
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1305");
        } else if ("QLAUNCHER_WIFI_COUNT_1306".equals(action)) {
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1306");
        } else if ("QLAUNCHER_WIFI_COUNT_1307".equals(action)) {
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1307");
        } else if ("QLAUNCHER_WIFI_COUNT_1511".equals(action)) {
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1511");
        } else if ("QLAUNCHER_WIFI_COUNT_1512".equals(action)) {
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1512");
        } else if ("QLAUNCHER_WIFI_COUNT_1514".equals(action)) {
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1514");
        }
        // Runs on every call, recognised action or not, so each report is also counted once under
        // this code.
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_1367");
    }

    /**
     * Report wifi count with value.
     *
     * @param action
     *            QLauncher action
     * @param value
     *            statistics value
     */
    public static void reportWifiCountWithValue(String action, int value) {
        // Only this one action is logged with a value; any other action is ignored.
        if ("QLAUNCHER_WIFI_COUNT_1513".equals(action)) {
            Statistics.logActionWithValue("QLAUNCHER_WIFI_COUNT_1513", value);
        }
    }

    /**
     * Parses a feeds JSON document into FindConfig records. Records are read only when recode is
     * zero. Every field uses an opt getter, so a missing key yields 0, false or an empty string
     * instead of an exception.
     */
    public static List parseFeedsList(String searchWifi) {
        final List result = new ArrayList();
        final JSONObject object;
        try {
            object = new JSONObject(searchWifi);
            // optInt gives 0 when recode is absent, so a document without recode is treated as
            // successful.
            int recode = object.optInt("recode");
            if (recode == 0) {
                final JSONArray jsonArray = object.optJSONArray("records");
                // A missing "records" array leaves jsonArray null and gives an empty list.
                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    final JSONObject eachObj = jsonArray.optJSONObject(i);
                    if (eachObj == null) {
                        continue;
                    }

                    FindConfig eachElement = new FindConfig();

                    // Keys are stored through setters whose names differ from the keys: docId goes
                    // through setSize, elapseTime through setPath and from through setName.
                    // Readers of FindConfig must use the same mapping.
                    eachElement.setSize(eachObj.optLong("docId"));
                    eachElement.setPath(eachObj.optString("elapseTime"));
                    eachElement.setName(eachObj.optString("from"));
                    
                    final JSONArray innerJsonArray = eachObj.optJSONArray("images");
                    final List images = new ArrayList();
                    // A record without an "images" array gets an empty image list.
                    for (int j = 0; innerJsonArray != null && j < innerJsonArray.length(); j++) {
                        images.add(innerJsonArray.optString(j));
                    }
                    eachElement.setItems(images);

                    // postTime, pv and commentNum are read as longs into the duration, offset and
                    // length setters.
                    eachElement.setDuration(eachObj.optLong("postTime"));
                    eachElement.setOffset(eachObj.optLong("pv"));
                    eachElement.setLength(eachObj.optLong("commentNum"));
                    
                    // title goes to setUrl, orgUrl to setTitle, url to setSummary, sTopic to
                    // setAuthor and label to setIcon.
                    eachElement.setUrl(eachObj.optString("title"));
                    eachElement.setTitle(eachObj.optString("orgUrl"));
                    eachElement.setSummary(eachObj.optString("url"));
                    eachElement.setAuthor(eachObj.optString("sTopic"));
                    eachElement.setIcon(eachObj.optString("label"));

                    // isBigPic is read as an int into setCount, and isOperateData as a boolean
                    // into setEnabled.
                    eachElement.setCount(eachObj.optInt("isBigPic"));
                    eachElement.setEnabled(eachObj.optBoolean("isOperateData"));

                    // feedsType is kept as a string via setPackageName, while runtime, pos and
                    // playCount are stored as ints via setPriority, setLevel and setFlags.
                    eachElement.setPackageName(eachObj.optString("feedsType"));
                    eachElement.setPriority(eachObj.optInt("runtime"));
                    eachElement.setLevel(eachObj.optInt("pos"));
                    eachElement.setFlags(eachObj.optInt("playCount"));

                    result.add(eachElement);
                }
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw JSONException here, since all other reads
            // use opt getters, so malformed input returns an empty list.
            e.printStackTrace();
        }
        return result;
    }
}
