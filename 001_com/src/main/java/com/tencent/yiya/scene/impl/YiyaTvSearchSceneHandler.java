/*
 * Shows TV search results as a titled list card in the chat's speak container. handleScene accepts
 * only command 48. It posts the print and read strings as a two-element array, then decodes vcRes
 * into a YiyaTrailerList and, if that holds any entries, posts the list. handleMessage adds the
 * reply text and builds the card with showTVList; other commands are only logged.
 */
package com.tencent.yiya.scene.impl;

import TIRI.YiyaRsp;
import TIRI.YiyaTrailerList;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.qqlauncher.R;
import com.tencent.yiya.util.TabLayoutUtils;
import com.tencent.yiya.data.PosterPreloader;
import com.tencent.yiya.manager.YiyaManager;
import com.tencent.yiya.scene.SceneHandler;
import com.tencent.yiya.scene.SceneId;
import com.tencent.yiya.view.YiyaContentScrollView;
import com.tencent.yiya.view.YiyaSubListView;
import com.tencent.yiya.view.YiyaTitleTextView;
import com.tencent.yiya.view.YiyaTvViewGroup;

import java.util.ArrayList;

import qrom.component.log.QRomLog;

@SceneId(id = 20)
public class YiyaTvSearchSceneHandler extends SceneHandler
{

    public YiyaTvSearchSceneHandler(YiyaManager mManager)
    { 
    	super(mManager);
    }

    
    public void handleScene(int sceneId, int errorCode, YiyaRsp mRsp) {
    	switch (mRsp.iOpCMD) {
	    	case 48://电视
	    	{
            	// Index 0 holds the print text and 1 the read text, and handleMessage passes them
            	// to addYiyaMessage in that order.
            	String textPresent[] = new String[2];
            	textPresent[0] = mRsp.getSPrintStr();
            	textPresent[1] = mRsp.getSReadStr();
                // Posted before handleTrailerList runs, so the reply text is handled ahead of the
                // list card.
                mHandler.sendMessage(mHandler.obtainMessage(MSG_SHOW_RESULT_TEXT, textPresent)); //显示查询的结果文字
                
                handleTrailerList(mRsp);
                break;
            }
	                   
	    	default:
	    		QRomLog.e("YiyaTvSearchSceneHandler", "unhandled cmd in _TIRI_SCENE_TRAILER");
	    }		
    }
    
    /**
     * Message codes shared by handleScene, handleTrailerList and handleMessage. The object for
     * MSG_SHOW_RESULT_TEXT must be a String array, and the object for MSG_TRAILER_LIST an
     * ArrayList.
     */
    private static final int MSG_TRAILER_LIST = 0;
    private static final int MSG_SHOW_RESULT_TEXT = 1;
    
    private void handleTrailerList(YiyaRsp yiyarsp)
    {
        YiyaTrailerList trailerSearchRes = new YiyaTrailerList();
        if (PosterPreloader.decode(trailerSearchRes, yiyarsp.vcRes))
        {
        	ArrayList vecTrailerInfoList = trailerSearchRes.getVecTrailerInfo();
           // A failed decode, or a null or empty list, leaves only the reply text on screen.
           if (vecTrailerInfoList == null || vecTrailerInfoList.size() <= 0)
            {
                QRomLog.e("YiyaTvSearchSceneHandler", "vecTrailerInfoList is null from server");
                
                return;
            }

            mHandler.sendMessage(mHandler.obtainMessage(MSG_TRAILER_LIST, vecTrailerInfoList));
        }
    }
    

    @Override
    public boolean handleMessage(Message mMessage)
    {
        switch (mMessage.what)
        {
        case MSG_SHOW_RESULT_TEXT:
        	String textPresent[] =  (String[])mMessage.obj;
            addYiyaMessage(textPresent[0], textPresent[1]);
            break;
            
        case MSG_TRAILER_LIST:
            showTVList((ArrayList)mMessage.obj);
            break;
            
        default:
        	break;
        }
    	
    	// Returns false for every message, including the ones handled above.
    	return false;
    }
    
    
    public void showTVList(ArrayList vecTrailerInfoList)
    {
    	ViewGroup mContainer = mYiyaManager.getSpeakContainer();
        YiyaContentScrollView mScroll = mYiyaManager.getContentScrollView();
    	
        ViewGroup tvLayout = (ViewGroup) View.inflate(mYiyaManager.context, R.layout.yiya_tv_info, null);

        YiyaTitleTextView infoText = (YiyaTitleTextView) tvLayout.findViewById(R.id.yiya_tvlist_title_txt);
        infoText.setTitleFromResources(mYiyaManager.getChatManager().getTypeface(mYiyaManager.context), "u", R.string.yiya_tv_title,
                R.color.yiya_list_red_title_dot_line_color,
                R.drawable.yiya_title_red_bg);
        
        
        YiyaTvViewGroup titlelistContentView = (YiyaTvViewGroup) tvLayout.findViewById(R.id.yiya_tv_titlelist_content_view);
        titlelistContentView.setTitles(vecTrailerInfoList);
        
        TabLayoutUtils.setFromLabel(tvLayout.findViewById(R.id.yiya_tv_from), 0, R.string.yiya_tip_from_internet);
        
        YiyaSubListView list;
        list = (YiyaSubListView)tvLayout.findViewById(R.id.yiya_tv_titlelist_scroll);
        list.setScrollListener(mScroll);
        
        // Fewer than 5 items shrinks the list to fit its rows. For example, 3 items at an 80 px
        // item height give 240 px, while 5 or more keep the layout height. The cast requires
        // LinearLayout params.
        if (vecTrailerInfoList.size() < 5){
        	int title_item_height = mYiyaManager.context.getResources().getDimensionPixelSize(R.dimen.yiya_listitem_height);
        	int list_height = vecTrailerInfoList.size() *title_item_height;
            LinearLayout.LayoutParams mLP = (LinearLayout.LayoutParams) list.getLayoutParams();
            if (mLP != null)
            {
                mLP.height = list_height;
                list.setLayoutParams(mLP);
            }
        }

        mContainer.addView(tvLayout, childIndex);
        playAnimation(tvLayout, 0);     
    }
}
