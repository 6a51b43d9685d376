/*
 * Fetches keyword suggestions from the search server and sorts them into lists for the search
 * screen. search builds a DynamicSearchReq and hands it to a SearchConnectionManager.
 * handleResponse turns a DynamicSearchRsp into SmartItems and AppItems and files them into one
 * list per url type. It then drops app offers already installed at the same or a newer version and
 * keeps at most three apps. getListByType exposes those lists by a list type number that differs
 * from the url type.
 */
package com.tencent.tms.search.model;

import TIRI.DynamicSearchItem;
import TIRI.DynamicSearchReq;
import TIRI.DynamicSearchRsp;
import TIRI.SoftShowInfos;
import TIRI.TermCtrlInfo;
import TIRI.UserCommInfo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.tms.PackageManagerUtils;
import com.tencent.tms.search.SearchProgressManager;
import com.tencent.tms.search.connection.ResponseListener;
import com.tencent.tms.search.connection.SearchConnectionManager;
import com.tencent.tms.search.info.SearchWupManager;
import com.tencent.tms.search.util.SearchUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import qrom.component.log.QRomLog;

public class SmartboxModel extends BaseDialog
{


    /**
     * Result lists rebuilt by each handleResponse call; each name gives the server url type it
     * holds, with specialList holding type 8, defaultList type 0 and appItems type 5.
     */
    private ArrayList specialList = new ArrayList();
    private ArrayList typeFourList = new ArrayList();
    private ArrayList typeOneList = new ArrayList();
    private ArrayList typeThreeList = new ArrayList();
    private ArrayList defaultList = new ArrayList();
    private ArrayList typeSevenList = new ArrayList();
    private ArrayList appItems = new ArrayList();
    /**
     * Url types seen in the last response, in first-seen order and without duplicates, including
     * types that end up in no list.
     */
    private ArrayList typeIds = new ArrayList();
    private SearchConnectionManager searchClient = new SearchConnectionManager();

    public final ArrayList getTypeIds()
    {
        return typeIds;
    }

    /**
     * The context is not kept; app lookups later use the one from SearchProgressManager.
     */
    public SmartboxModel(Context context)
    {
    }

    public final void setListener(ResponseListener responselistener)
    {
       searchClient.setListener(responselistener);
    }

    /**
     * Builds the request from the keyword and type, a terminal info with uri template version -1,
     * and user info carrying the GUID bytes and QUA string from SearchWupManager, then sends it.
     * It always returns 0, even on failure, which is only printed; the result lists change only
     * when handleResponse is called.
     */
    @Override
    public final int search(Context context, SearchRequest searchrequest)
    {
        try
        {
            DynamicSearchReq dynamicsearchreq = new DynamicSearchReq();
            dynamicsearchreq.sKeyWord = searchrequest.keyword;
            dynamicsearchreq.iType = searchrequest.type;
            TermCtrlInfo termctrlinfo = new TermCtrlInfo();
            termctrlinfo.setIUriTemplateVer(-1);
            dynamicsearchreq.stTermCtrlInfo = termctrlinfo;
            dynamicsearchreq.stUserCommInfo = new UserCommInfo();
            SearchWupManager searchwupmanager = SearchWupManager.getManager();
            byte guid[] = searchwupmanager.getGuidBytes();
            String qua = searchwupmanager.getQua(context);
            dynamicsearchreq.stUserCommInfo.vGuid = guid;
            dynamicsearchreq.stUserCommInfo.sQua = qua;
            searchClient.sendRequest(dynamicsearchreq);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return 0;
    }

    public final void cancel()
    {
        searchClient.destroy();
    }

    /**
     * Rebuilds every list from one response, so earlier results are discarded even if the response
     * has no items. highlight marks type 8 and type 0 items as highlighted.
     */
    public final void handleResponse(DynamicSearchRsp dynamicsearchrsp, boolean highlight)
    {
        try
        {
            // Lists are cleared before the null check, so a response without an item list leaves
            // every list empty.
            clearLists();
            ArrayList itemList = dynamicsearchrsp.vItemList;
            if (itemList != null)
            {
                Iterator iterator = itemList.iterator();
                do
                {
                    DynamicSearchItem dynamicsearchitem = null;
                    // Advances past items whose associational word name is empty; the outer loop
                    // ends when the iterator runs out before any item was read in this pass.
                    do
                    {
                        if (!iterator.hasNext())
                            break;
                        dynamicsearchitem = (DynamicSearchItem)iterator.next();
                    } while (TextUtils.isEmpty(dynamicsearchitem.sAssociationalWordName));
                    if (!iterator.hasNext() && dynamicsearchitem == null)
                        break;
                    // Url type 5 marks an app offer, whose store details come as JCE bytes in
                    // vShowMoreInfos.
                    if (dynamicsearchitem.iUrlType == 5)
                    {
                        AppItem appItem = new AppItem();
                        appItem.urlType = dynamicsearchitem.iUrlType;
                        appItem.name = dynamicsearchitem.sAssociationalWordName;
                        appItem.url = dynamicsearchitem.sUrl;
                        appItem.moreUriTemplateId = dynamicsearchitem.iMoreDataUriTemplateID;
                        if (!typeIds.contains(appItem.urlType))
                            typeIds.add(Integer.valueOf(appItem.urlType));
                        SoftShowInfos softshowinfos = new SoftShowInfos();
                        try
                        {
                            // If those bytes cannot be decoded, the app item is dropped, though
                            // its url type is already recorded in typeIds.
                            com.qq.taf.jce.JceInputStream jceStream = new com.qq.taf.jce.JceInputStream(dynamicsearchitem.vShowMoreInfos);
                            jceStream.setServerEncoding("uft8");
                            softshowinfos.readFrom(jceStream);
                        }
                        catch (Exception exception)
                        {
                            exception.printStackTrace();
                            continue;
                        }
                        appItem.sizeText = softshowinfos.sSoftSize;
                        appItem.packageName = softshowinfos.sPackageName;
                        appItem.iconUrl = softshowinfos.sIconUrl;
                        appItem.score = softshowinfos.iScore;
                        appItem.versionCode = softshowinfos.iVersionCode;
                        appItem.category = softshowinfos.sCategory;
                        appItem.downloadCount = softshowinfos.iDownNum;
                        appItem.downloadUrl = dynamicsearchitem.sUrl;
                        appItem.channel = softshowinfos.sChannel;
                        appItem.timestamp = softshowinfos.iDownNum;
                        appItems.add(appItem);
                    } else
                    {
                        SmartItem smartItem = new SmartItem();
                        smartItem.urlType = dynamicsearchitem.iUrlType;
                        smartItem.name = dynamicsearchitem.sAssociationalWordName;
                        smartItem.moreUriTemplateId = dynamicsearchitem.iMoreDataUriTemplateID;
                        // A suggestion without a url uses its own name as the url.
                        if (TextUtils.isEmpty(dynamicsearchitem.sUrl))
                            smartItem.url = smartItem.name;
                        else
                            smartItem.url = dynamicsearchitem.sUrl;
                        if (!typeIds.contains(smartItem.urlType))
                            typeIds.add(Integer.valueOf(smartItem.urlType));
                        // Items accepted by SearchUtils.isOnlineEngineType are filed by url type
                        // 1, 3, 4 or 8; accepted items of another type go in no list.
                        if (SearchUtils.isOnlineEngineType(smartItem))
                        {
                            switch (smartItem.urlType)
                            {
                            case 1:
                                typeOneList.add(smartItem);
                                break;
                            case 3:
                                typeThreeList.add(smartItem);
                                break;
                            case 4:
                                typeFourList.add(smartItem);
                                break;
                            case 8:
                                if (highlight)
                                    smartItem.highlighted = true;
                                specialList.add(smartItem);
                                break;
                            }
                        } else
                        {
                            // Other items go to defaultList with section type 5 when the url type
                            // is 0, or to typeSevenList when it is 7; any other type is dropped.
                            if (smartItem.urlType == 0)
                            {
                                if (highlight)
                                    smartItem.highlighted = true;
                                smartItem.sectionType = 5;
                                defaultList.add(smartItem);
                            } else
                            if (smartItem.urlType == 7)
                                typeSevenList.add(smartItem);
                        }
                    }
                } while (true);
                // Installed apps are removed before trimming, so they do not take up any of the
                // three kept slots.
                removeInstalledApps(appItems);
                trimAppList();
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Maps list type to list: 1 specialList, 2 typeFourList, 3 typeOneList, 4 typeThreeList, 5
     * defaultList, 6 typeSevenList, 7 appItems, and anything else null. The choice is also stored
     * in the inherited items field, and the live list is returned, so a later handleResponse
     * changes what callers hold.
     */
    @Override
    public final ArrayList getListByType(int type)
    {
        switch (type)
        {
        default:
            items = null;
            break;

        case 7: // '\007'
            items = appItems;
            break;

        case 6: // '\006'
            items = typeSevenList;
            break;

        case 3: // '\003'
            items = typeOneList;
            break;

        case 4: // '\004'
            items = typeThreeList;
            break;

        case 2: // '\002'
            items = typeFourList;
            break;

        case 1: // '\001'
            items = specialList;
            break;

        case 5: // '\005'
            items = defaultList;
            break;
        }
        return items;
    }

    /**
     * Also empties typeIds; called at the start of each handleResponse.
     */
    public final void clearLists()
    {
        specialList.clear();
        typeFourList.clear();
        typeOneList.clear();
        typeThreeList.clear();
        typeIds.clear();
        defaultList.clear();
        typeSevenList.clear();
        appItems.clear();
    }

    /**
     * Checks each AppItem against the packages on the device through the context of
     * SearchProgressManager. When the lookup throws NameNotFoundException the app is not installed
     * and the item stays; any other failure ends the pass and leaves the rest unchecked.
     */
    private static void removeInstalledApps(ArrayList smartItems)
    {
        try
        {
            Iterator iterator = smartItems.iterator();
            do
            {
                if (!iterator.hasNext())
                    break;
                SmartItem smartItem = (SmartItem)iterator.next();
                if (smartItem instanceof AppItem)
                {
                    AppItem appItem = (AppItem)smartItem;
                    try
                    {
                        PackageManagerUtils.getApplicationInfo(SearchProgressManager.getInstance().getContext(),appItem.packageName, 0);
                        // An installed version code of 120 against an offered 118 or 120 removes
                        // the item; against an offered 130 it stays and is marked upgradable.
                        if (PackageManagerUtils.getPackageInfo(SearchProgressManager.getInstance().getContext(), appItem.packageName, PackageManager.GET_ACTIVITIES).versionCode >= appItem.versionCode)
                        {
                            QRomLog.d("SmartboxModel", "remove duplicated app, packageName is : " + appItem.packageName);
                            iterator.remove();
                        } else
                        {
                            appItem.upgradable = true;
                        }
                    }
                    catch (PackageManager.NameNotFoundException ex)
                    {
                        // not installed: keep the item
                    }
                }
            } while (true);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Builds an app store search page URL with the query URL-encoded as UTF-8; if encoding fails
     * it returns an empty string. The context is not used.
     */
    public static String buildSearchUrl(Context context, String query)
    {
        String keyword = "";
        try
        {
            keyword = "http://s.appstore.example/android/index.jsp?#hainaresult?autojump=page&key=" + URLEncoder.encode(query, "UTF-8");
        }
        catch (UnsupportedEncodingException exception)
        {
            exception.printStackTrace();
        }
        return keyword;
    }

    /**
     * Keeps the first three app items by removing from the end: with 5 items, indexes 4 and 3 go
     * and 0 to 2 remain.
     */
    private void trimAppList()
    {
        try
        {
            if (appItems == null)
                return;
            for(int i = appItems.size(); i > 3; i--)
                appItems.remove(i - 1);

        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
