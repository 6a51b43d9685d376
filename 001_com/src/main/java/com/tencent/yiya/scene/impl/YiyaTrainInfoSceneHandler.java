/*
 * Turns server responses for baike, recipe, train search, train query and history-today commands
 * into cards and detail pages in the chat's speak container. handleScene picks a decoder by
 * iOpCMD, decodes vcRes with PosterPreloader and, on success, posts numbered messages to mHandler;
 * handleMessage then inflates and adds the matching view. Where a response posts the text message
 * 0, it posts it before its card message, so the reply text is handled first. Train search results
 * and the open train detail fragment are kept in fields so that a later item click and its query
 * reply can find them. The destroyed flag and the imageLoader field are shared with the nested
 * ImageLoader task.
 */
package com.tencent.yiya.scene.impl;

import TIRI.BaikeRsp;
import TIRI.HistoryTodayDetail;
import TIRI.HistoryTodayRsp;
import TIRI.RecipeRsp;
import TIRI.TrainBetweenTwoStationInfoNode;
import TIRI.YiyaRsp;
import TIRI.YiyaTrainQueryRsp;
import TIRI.YiyaTrainSearchRsp;

import android.app.Fragment;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qlauncher.utils.DeviceUtils;
import com.tencent.qqlauncher.R;
import com.tencent.qube.memory.BitmapCache;
import com.tencent.yiya.util.TabLayoutUtils;
import com.tencent.yiya.data.PosterPreloader;
import com.tencent.yiya.manager.NetworkManager;
import com.tencent.yiya.manager.YiyaManager;
import com.tencent.yiya.scene.SceneHandler;
import com.tencent.yiya.scene.SceneId;
import com.tencent.yiya.view.YiyaBaikeView;
import com.tencent.yiya.view.YiyaContentScrollView;
import com.tencent.yiya.view.YiyaHistoryTodayView;
import com.tencent.yiya.view.YiyaLocationListener;
import com.tencent.yiya.view.YiyaMovieIntroDetailFragment;
import com.tencent.yiya.view.YiyaRecipeView;
import com.tencent.yiya.view.YiyaSubListView;
import com.tencent.yiya.view.YiyaSubScrollView;
import com.tencent.yiya.view.YiyaTitleTextView;
import com.tencent.yiya.view.YiyaTrainDetailFragment;
import com.tencent.yiya.view.YiyaTrainDetailInfoView;
import com.tencent.yiya.view.YiyaTrainDetailView;
import com.tencent.yiya.view.YiyaTrainListItem;
import com.tencent.yiya.view.YiyaTrainViewGroup;

@SceneId(id = 19)
public class YiyaTrainInfoSceneHandler
        extends SceneHandler
        implements View.OnClickListener, AdapterView.OnItemClickListener, YiyaLocationListener
{

    /**
     * Fetched once in the constructor from BitmapCache and shown as a placeholder while a baike
     * picture loads.
     */
    private Bitmap defaultIcon;
    /**
     * Holds the latest baike image task. Each showBaike call that starts a load replaces it, and
     * the task nulls it itself in applyBitmap.
     */
    YiyaTrainInfoSceneHandler$ImageLoader imageLoader;
    private YiyaMovieIntroDetailFragment introFragment;
    /**
     * Volatile because onDestory sets it while the image task reads it when it finishes.
     */
    volatile boolean destroyed;
    /**
     * Holds the last train search that had at least one train. showTrainList draws it, and
     * onItemClick reads its sTimeStr for the follow-up query.
     */
    private YiyaTrainSearchRsp searchResult;
    /**
     * Set when a train item is opened and cleared by onDestroyFragment; updateTrainDetail drops
     * query replies while it is null.
     */
    private YiyaTrainDetailFragment trainDetailFragment;
    private YiyaTrainQueryRsp queryResult = null;
    
    @Override
    public void onCreateFragment(Fragment CompatFragment) {    
    }

    /**
     * Dropping both references means a type-1 query reply that arrives after the page closed finds
     * no fragment and is ignored.
     */
    @Override
    public void onDestroyFragment(Fragment CompatFragment) {
    	trainDetailFragment = null;
        introFragment = null;
    }
    
    public YiyaTrainInfoSceneHandler(YiyaManager yiyamanager)
    {
        super(yiyamanager);
        defaultIcon = BitmapCache.getInstance().getBitmap(yiyamanager.context.getResources(), R.drawable.yiya_video_default_icon);
    }

    /**
     * Only the five listed commands are handled, and any other iOpCMD shows nothing. sceneId and
     * errorCode are not read here.
     */
    public void handleScene(int sceneId, int errorCode, YiyaRsp mRsp)
    {
        switch (mRsp.iOpCMD)
        {
        case 57: // '9'
            handleBaike(mRsp);
            break;

        case 58: // ':'
            handleRecipe(mRsp);
            break;

        case 46: // '.'
            handleTrainSearch(mRsp);
            break;

        case 47: // '/'
            handleTrainQuery(mRsp);
            break;
            
        case 80: // 'P'
            handleHistoryToday(mRsp);
            break;
        }
    }

    /**
     * Each case matches a code posted by a handle method, and the object must match the cast. For
     * example, codes 3 and 5 both carry a YiyaTrainQueryRsp, but 3 fills the open fragment while 5
     * adds a new card.
     */
    public boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {
        default:
            break;

        // Code 0 carries the raw YiyaRsp, so its print and read strings go to addYiyaMessage.
        case 0: // '\0'
            YiyaRsp mRsp = (YiyaRsp) msg.obj;
            addYiyaMessage(mRsp.sPrintStr, mRsp.sReadStr);
            break;

        case 1: // '\001'
            showTrainList();
            break;

        case 2: // '\002'
            showBaike((BaikeRsp) msg.obj);
            break;

        case 3: // '\003'
            updateTrainDetail((YiyaTrainQueryRsp) msg.obj);
            break;

        case 4: // '\004'
            showRecipe((RecipeRsp) msg.obj);
            break;

        case 5: // '\005'
            showTrainDetailInfo((YiyaTrainQueryRsp) msg.obj);
            break;
            
        case 6: // '\006'   历史上的今天 列表
            showHistoryTodayList((HistoryTodayRsp) msg.obj);
            break;
        case 7: // '\007'    历史上的今天 详情
            showHistoryTodayDetail((HistoryTodayRsp) msg.obj);
            break;
        }
        return true;
    }

    /**
     * Builds the card for a direct train query (iOpType 2). It copies the brief info into a
     * TrainBetweenTwoStationInfoNode, which then feeds both the info view and the station
     * selection of the detail view.
     */
    private void showTrainDetailInfo(YiyaTrainQueryRsp queryRsp)
    {
        View view = View.inflate(mYiyaManager.context, R.layout.yiya_train_detail_info_direct, null);
        TrainBetweenTwoStationInfoNode infoNode = new TrainBetweenTwoStationInfoNode();
        infoNode.sTrainName = queryRsp.stBriefInfo.sName;
        infoNode.iDistance = queryRsp.stBriefInfo.iDistance;
        infoNode.iJourneyTime = queryRsp.stBriefInfo.iDayCount;
        infoNode.sPriceDetail = queryRsp.stBriefInfo.sPrice;
        // Splits the route text on '-'. "A-B" gives from A and to B. A route with no '-' leaves
        // both stations at the new node's defaults, and any parts after the second are ignored.
        String splits[] = TextUtils.split(queryRsp.stBriefInfo.sDepartureAndDestination, "-");
        if (splits.length > 1)
        {
            infoNode.sFromStation = splits[0];
            infoNode.sToStation = splits[1];
        }
        YiyaTitleTextView title = (YiyaTitleTextView) view.findViewById(R.id.yiya_train_detail_title_txt);
        Typeface typeface = mYiyaManager.getChatManager().getTypeface(mYiyaManager.context);
        Resources resource = mYiyaManager.context.getResources();
        title.setTitleContent(typeface, "{", infoNode.sTrainName, resource.getColor(R.color.yiya_list_gree_title_dot_line_color), resource.getDrawable(R.drawable.yiya_title_green_bg));
        TextView charge = (TextView) view.findViewById(R.id.yiya_train_detail_info_charge);
        charge.setOnClickListener(this);
        // The tag lets onClick read this card's own response, so several train cards can coexist,
        // each opening its own URLs.
        charge.setTag(queryRsp);
        // Uses the same test as onClick, so the button label and the click action stay in step if
        // either is changed.
        if (YiyaManager.isMttVersionSupported() && !TextUtils.isEmpty(queryRsp.sQiangPiaoUrl))
            charge.setText(R.string.yiya_train_item_rob_ticket);
        YiyaTrainDetailInfoView infoView = (YiyaTrainDetailInfoView) view.findViewById(R.id.yiya_train_detail_info_view);
        infoView.setTrainInfo(infoNode);
        YiyaTrainDetailView detailView = (YiyaTrainDetailView) view.findViewById(R.id.yiya_train_detail_info);
        detailView.setSelectedStation(infoNode.sFromStation, infoNode.sToStation);
        detailView.setTrainList(queryRsp.vecCheciNode);
        // The software layer is applied only on devices flagged to need it.
        if (DeviceUtils.useSoftwareLayer())
        {
            infoView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            detailView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        TabLayoutUtils.setFromLabel(view.findViewById(R.id.yiya_train_detail_from),
                0, R.string.yiya_tip_from_internet);
        YiyaContentScrollView scroll = mYiyaManager.getContentScrollView();
        YiyaSubListView list = (YiyaSubListView) view.findViewById(R.id.yiya_train_detail_list);
        list.setScrollListener(scroll);
        // Inserted at childIndex in the speak container, then animated.
        mYiyaManager.getSpeakContainer().addView(view, childIndex);
        playAnimation(view, 0);
    }

    private void handleRecipe(YiyaRsp yiyarsp)
    {
        RecipeRsp recipeRsp = new RecipeRsp();
        // A failed decode drops the whole response, including the reply text.
        if (PosterPreloader.decode(recipeRsp, yiyarsp.vcRes))
        {
            mHandler.sendMessage(Message.obtain(mHandler, 0, yiyarsp));
            // The reply text is shown even when the recipe has no tags; only the card is skipped.
            if (recipeRsp.getVcTagCon() != null && recipeRsp.getVcTagCon().size() > 0)
                mHandler.sendMessage(Message.obtain(mHandler, 4, recipeRsp));
        }
    }

    private void handleBaike(YiyaRsp yiyarsp)
    {
        BaikeRsp baikeRsp = new BaikeRsp();
        // Unlike recipe and train search, the baike card is posted whenever decoding succeeds,
        // with no emptiness check.
        if (PosterPreloader.decode(baikeRsp, yiyarsp.vcRes))
        {
            mHandler.sendMessage(Message.obtain(mHandler, 0, yiyarsp));
            mHandler.sendMessage(Message.obtain(mHandler, 2, baikeRsp));
        }
    }

    private void handleTrainSearch(YiyaRsp yiyarsp)
    {
        YiyaTrainSearchRsp trainRsp = new YiyaTrainSearchRsp();
        if (PosterPreloader.decode(trainRsp, yiyarsp.vcRes))
        {
            mHandler.sendMessage(Message.obtain(mHandler, 0, yiyarsp));
            // An empty search shows the reply text only and leaves searchResult at its previous
            // value.
            if (trainRsp.vecTrainInfo != null && trainRsp.vecTrainInfo.size() > 0)
            {
                searchResult = trainRsp;
                mHandler.sendMessage(Message.obtain(mHandler, 1));
            }
        }
    }
    
    private void handleTrainQuery(YiyaRsp yiyarsp)
    {
        YiyaTrainQueryRsp queryRsp = new YiyaTrainQueryRsp();
        // Every branch requires a successful decode and a non-empty vecCheciNode, including the
        // ticket-URL branch. iOpType 1 fills the open detail fragment without any reply text, 2
        // posts text plus a new card, and any other value opens sBuyTicketUrl directly.
        if (PosterPreloader.decode(queryRsp, yiyarsp.vcRes) && queryRsp.vecCheciNode.size() > 0)
            if (queryRsp.iOpType == 1)
            {
                mHandler.sendMessage(Message.obtain(mHandler, 3, queryRsp));
            }
            else if (queryRsp.iOpType == 2)
            {
                mHandler.sendMessage(Message.obtain(mHandler, 0, yiyarsp));
                mHandler.sendMessage(Message.obtain(mHandler, 5, queryRsp));
                // Kept as the latest direct query. The card for this response is posted
                // before this assignment, but it is drawn later on the handler thread.
                queryResult = queryRsp;
            }
            else   
            {
            	mYiyaManager.openUrl(queryRsp.sBuyTicketUrl);
            }
    }

    private void showRecipe(RecipeRsp rsp)
    {
        View view = View.inflate(mYiyaManager.context, R.layout.yiya_recipe_view,
                null);
        YiyaSubScrollView scroll = (YiyaSubScrollView) view.findViewById(R.id.yiya_recipe_sublist);
        scroll.setScrollListener(mYiyaManager.getContentScrollView());
        YiyaTitleTextView title = (YiyaTitleTextView) view.findViewById(R.id.yiya_scene_title);
        title.setTitleFromResources(mYiyaManager.getChatManager()
                .getTypeface(mYiyaManager.context), "P", R.string.yiya_recipe_title,
                R.color.yiya_list_orange_title_dot_line_color,
                R.drawable.yiya_title_orange_bg);
        TabLayoutUtils.setFromLabel(view.findViewById(R.id.yiya_recipe_from),
                R.drawable.yiya_info_from_internet_icon,
                R.string.yiya_tip_from_internet);
        YiyaRecipeView info = (YiyaRecipeView) view.findViewById(R.id.yiya_recipe_content);
        info.setRecipe(rsp);
        mYiyaManager.getSpeakContainer().addView(view, childIndex);
        playAnimation(view, 0);
    }

    private void showBaike(BaikeRsp rsp)
    {
        ViewGroup baikeLayout = (ViewGroup) View.inflate(mYiyaManager.context,
                R.layout.yiya_baike_view, null);
        YiyaTitleTextView title = (YiyaTitleTextView) baikeLayout.findViewById(R.id.yiya_baike_title);
        title.setTitleFromResources(mYiyaManager.getChatManager().getTypeface(mYiyaManager.context), "5", R.string.yiya_baike_title,
                R.color.yiya_list_light_blue_title_dot_line_color,
                R.drawable.yiya_title_light_blue_bg);
        TabLayoutUtils.setFromLabel(baikeLayout.findViewById(R.id.yiya_baike_from), 0, R.string.yiya_tip_from_internet);
        YiyaBaikeView baikeView = (YiyaBaikeView) baikeLayout.findViewById(R.id.yiya_baike_info);
        Bitmap bitmap = null;
        // The picture is loaded only when getNetworkType returns 1 and a picture URL exists. The
        // default icon shows until ImageLoader replaces it.
        if (NetworkManager.getNetworkType(mYiyaManager.context) == 1 && !TextUtils.isEmpty(rsp.sPicUrl))
        {
            bitmap = defaultIcon; 
            imageLoader = new YiyaTrainInfoSceneHandler$ImageLoader(this, baikeView);
            imageLoader.executeParallel(new String[] {
                rsp.sPicUrl
            });
        }
        else
        {
            // With sPicUrl cleared, the view gets no picture URL and a null bitmap when no load
            // starts.
            rsp.sPicUrl = null;
        }
        baikeView.setData(rsp, bitmap);
        // The baike view itself is the click target; onClick opens sPageUrl from its data.
        baikeView.setOnClickListener(this);
        playAnimation(baikeLayout, 0);
        mYiyaManager.getSpeakContainer().addView(baikeLayout, childIndex);
    }

    private void showTrainList()
    {
        View view = View.inflate(mYiyaManager.context, R.layout.yiya_train_info, null);
        YiyaTitleTextView title = (YiyaTitleTextView) view.findViewById(R.id.yiya_trainlist_title_txt);
        title.setTitleFromResources(mYiyaManager.getChatManager().getTypeface(mYiyaManager.context), "{", R.string.yiya_train_title,
                R.color.yiya_list_gree_title_dot_line_color,
                R.drawable.yiya_title_green_bg);
        YiyaTrainViewGroup group = (YiyaTrainViewGroup) view.findViewById(R.id.yiya_train_view_group);
        // handleTrainSearch assigns searchResult before posting code 1, so here it holds a search
        // with at least one train.
        group.setData(searchResult, this, mYiyaManager);
        group.populateTrains();
        TabLayoutUtils.setupTabs((ViewGroup) view.findViewById(R.id.yiya_train_tab));
        TabLayoutUtils.setFromLabel(group.findViewById(R.id.yiya_train_from), 0, R.string.yiya_tip_from_internet);
        YiyaContentScrollView scroll = mYiyaManager.getContentScrollView();
        YiyaSubListView list = (YiyaSubListView) group.findViewById(R.id.yiya_train_list);
        list.setScrollListener(scroll);
        list.enableEdgeScroll(true);
        mYiyaManager.getSpeakContainer().addView(view, childIndex);
        playAnimation(view, 0);
    }

    /**
     * Opens the detail page straight away with only the list-item info. Its rows arrive later
     * through updateTrainDetail when the query reply comes back. A null node opens nothing.
     */
    private void showTrainDetail(TrainBetweenTwoStationInfoNode mTrainDetailinfoNode)
    {
        if (mTrainDetailinfoNode != null)
        {
        	trainDetailFragment = new YiyaTrainDetailFragment();
            trainDetailFragment.setTrainInfo(mTrainDetailinfoNode);
            trainDetailFragment.setLocationListener(this);
            mYiyaManager.openFragment(trainDetailFragment, true);
        }
    }

    /**
     * Both checks let late or empty replies pass harmlessly; a reply that arrives after the
     * fragment closed is dropped.
     */
    private void updateTrainDetail(YiyaTrainQueryRsp queryRsp)
    {
        if (queryRsp != null && trainDetailFragment != null)
            trainDetailFragment.setDetailItems(queryRsp.vecCheciNode);
    }

    /**
     * Only raises the flag. An ImageLoader still in flight sees it in applyBitmap and leaves the
     * view untouched.
     */
    public void onDestory()
    {
        destroyed = true;
    }

    public void onClick(View v)
    {
        // Clicks that isRepeatedClick rejects return before any URL is opened or any statistic is
        // reported.
        if (isRepeatedClick())
            return;
        switch (v.getId())
        {
        case R.id.yiya_train_detail_info_charge:
            // The button carries the type-2 query response whose card built it.
            YiyaTrainQueryRsp queryRsp = (YiyaTrainQueryRsp) v.getTag();
            // With rob-ticket support and a non-empty sQiangPiaoUrl, this opens that URL through
            // openUrlExternal and reports 82. Otherwise it opens sBuyTicketUrl through openUrl and
            // reports 80.
            if (YiyaManager.isMttVersionSupported() && !TextUtils.isEmpty(queryRsp.sQiangPiaoUrl))
            {
                openTicketUrl(queryRsp.sQiangPiaoUrl, true);
                mYiyaManager.getStatisticsManager().report(82);
            }
            else
            {
                openTicketUrl(queryRsp.sBuyTicketUrl, false);
                mYiyaManager.getStatisticsManager().report(80);
            }
            break;
        case R.id.yiya_baike_info:
            BaikeRsp baike = ((YiyaBaikeView)v).getData();
            if (baike != null && !TextUtils.isEmpty(baike.sPageUrl))
            {
            	mYiyaManager.openUrl(baike.sPageUrl);
            	mYiyaManager.getStatisticsManager().report(20);
            }
            break;
        }
    }

    private void openTicketUrl(String url, boolean inside)
    {
        // An empty or null URL opens nothing. inside set to true routes the URL to
        // openUrlExternal, and false routes it to openUrl.
        if (!TextUtils.isEmpty(url))
        {
            if (inside)
            	mYiyaManager.openUrlExternal(url);
            else
            	mYiyaManager.openUrl(url);
        }
    }

    public void onItemClick(AdapterView CompatAdapterView, View itemView, int position, long id)
    {
        // Opens the detail fragment first, then requests a query for the chosen train between its
        // two stations using searchResult's sTimeStr. The reply is decoded in handleTrainQuery.
        if (!isRepeatedClick())
        {
            YiyaTrainListItem item = (YiyaTrainListItem)itemView.findViewById(R.id.yiya_train_info_item_root);
            showTrainDetail(item.trainInfo);
            mYiyaManager.sendRequest(2, PosterPreloader.buildTrainQuery(item.trainInfo.sTrainName, item.trainInfo.sFromStation, item.trainInfo.sToStation, searchResult.sTimeStr, 1, mYiyaManager.getSessionId()));         
        }
    }
    
    
//////////////////////////////////////////////////////////////////////
//                        历史上的今天                                 //
////////////////////////////////////////////////////////////////////// 
    public void handleHistoryToday(YiyaRsp yiyarsp)
    {
        HistoryTodayRsp rsp = new HistoryTodayRsp();
        // eSubCmd 1 shows a list and 2 opens a detail page. Any other value, or an empty node or
        // detail vector, leaves only the reply text posted above.
        if (PosterPreloader.decode(rsp, yiyarsp.vcRes))
        {
            mHandler.sendMessage(Message.obtain(mHandler, 0, yiyarsp)); //显示查询的结果文字
            
            if(rsp.eSubCmd == 1) //以list列表显示
            {
	            if (rsp.vHistoryNode == null || rsp.vHistoryNode.size() <= 0)
	            {
	                return;
	            }
	            mHandler.sendMessage(Message.obtain(mHandler, 6, rsp));	
            }
            else if (rsp.eSubCmd == 2) //显示详情
            {
            	if (rsp.vHistoryDetail == null || rsp.vHistoryDetail.size() <= 0)
	            {
	                return;
	            }

	            mHandler.sendMessage(Message.obtain(mHandler, 7, rsp));
            }
            
        }
    }
    public void showHistoryTodayList(HistoryTodayRsp rsp)
    {
    	ViewGroup mContainer = mYiyaManager.getSpeakContainer();
        YiyaContentScrollView mScroll = mYiyaManager.getContentScrollView();
        Resources res = mYiyaManager.context.getResources();
    	
        ViewGroup hisLayout = (ViewGroup) View.inflate(mYiyaManager.context, R.layout.yiya_history_today_view, null);
        YiyaTitleTextView title = (YiyaTitleTextView) hisLayout.findViewById(R.id.yiya_history_today_title);
        // The title text comes from rsp.sListTitle rather than from a string resource.
        title.setTitleContent(mYiyaManager.getChatManager().getTypeface(mYiyaManager.context), "<", rsp.sListTitle,
        		res.getColor(R.color.yiya_list_dark_blue_title_dot_line_color),
        		res.getDrawable(R.drawable.yiya_title_dark_blue_bg));
        
        YiyaHistoryTodayView historyView = (YiyaHistoryTodayView)hisLayout.findViewById(R.id.yiya_history_today_view);
        historyView.setData(mYiyaManager, rsp);
        
        YiyaSubListView mList = (YiyaSubListView) hisLayout.findViewById(R.id.yiya_history_today_list);
        mList.setScrollListener(mScroll);
        // Lists shorter than 9 rows are shrunk to fit. For example, 4 rows with a 50 px item
        // height give a 200 px list, while 9 or more rows keep the layout height. The cast assumes
        // the list sits in a LinearLayout.
        if (rsp.vHistoryNode.size() < 9){
        	int title_item_height = res.getDimensionPixelSize(R.dimen.yiya_history_today_item_height);
        	int list_height = rsp.vHistoryNode.size() *title_item_height;
            LinearLayout.LayoutParams mLP = (LinearLayout.LayoutParams) mList.getLayoutParams();
            if (mLP != null)
            {
                mLP.height = list_height;
                mList.setLayoutParams(mLP);
            }
        }
        
        
        mContainer.addView(hisLayout, childIndex);
        playAnimation(hisLayout, 0);
    	
    }
    
    public void showHistoryTodayDetail(HistoryTodayRsp rsp)
    {
    	// Only the first detail is shown; handleHistoryToday posts code 7 only when at least one
    	// is present.
    	HistoryTodayDetail mDetail = rsp.vHistoryDetail.get(0);
    	// Kept in introFragment so that onDestroyFragment can release it.
    	introFragment = new YiyaMovieIntroDetailFragment();
        introFragment.setData(mYiyaManager.context.getResources().getString(R.string.yiya_history_tip_title), mDetail.sDetail, mDetail.sDetailTitle);
        introFragment.setType(2);
        mYiyaManager.openFragment(introFragment, true);
    }
//////////////////////////////////////////////////////////////////////   
}
