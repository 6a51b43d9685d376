/*
 * Handles tips pushes of types 2 and 3. For type 2, it parses each PushData body as a TipsMsg and
 * keeps the normal tips. Tips of type 102 are turned into a notification whose intent comes from
 * the tip's open URL, leading either to a settings page or to a browser view. The messages that
 * remain are then serialized and wrapped as QubeRemoteData. Unlike the NotifyMsgBase helpers, it
 * stores no report rows and does not consult the proxy manager.
 */
package com.tencent.remote.msgHelper;

import OPT.PushData;
import OPT.TipsMsg;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseArray;

import com.qq.taf.jce.JceStruct;
import com.tencent.qlauncher.common.AppConstants;
import com.tencent.qlauncher.engine.push.LauncherPushManager;
import com.tencent.settings.SettingsActivity;
import com.tencent.tms.qube.util.EmptyStateUpdater;
import com.tencent.tms.remote.QubeRemoteData;
import com.tencent.tms.remote.util.StringUtils;
import com.tencent.tms.remote.wup.util.WupUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TipsMsgHelper implements MsgDispatcher
{
    /**
     * For type 2, the caller's list is cleared and a local list of the kept messages takes its
     * place, so the caller sees an empty list afterwards. Type 3 lists skip the filtering and go
     * straight to decodeRemoteData.
     */
    private static void processPushMsgs(int msgType, List msgList)
    {
        if ((msgList == null) || (msgList.size() == 0))
        {
            return;
        }
        
        if (msgType == 2)
        {
            int size = msgList.size();
            JceStruct msg;
            List dispatchList = new ArrayList(size);
            
            SparseArray needDispatchTipsActionUrls = null;
            for (int i = 0; i < size; ++i)
            {
                msg = (JceStruct)msgList.get(i);
                if (msg != null)
                {
                    PushData push = (PushData)msg;
                    TipsMsg tips = new TipsMsg();
                    // A body that parses to null drops the message entirely: it is neither kept
                    // nor shown.
                    TipsMsg tipsBody = WupUtils.parseWup(push.vbData, tips);
                    
                    if (tipsBody != null)
                    {
                        StringBuilder sb = new StringBuilder(" onProcessPushMsgData-> tips msg : ").append(tipsBody.bTipsType);
                        sb.append(" url = ").append(tipsBody.sOpenUrl);
                        // Type 100, and every type other than 102, is kept for decodeRemoteData.
                        // Type 102 tips are only shown as action notifications.
                        if (tipsBody.bTipsType == 100)
                        {
                            dispatchList.add(msg);
                        }
                        else if (tipsBody.bTipsType == 102)
                        {
                            if (needDispatchTipsActionUrls == null)
                            {
                                needDispatchTipsActionUrls = new SparseArray(1);
                            }
                            // Keyed by message id, so a later 102 tip with the same iMsgId
                            // replaces an earlier one, and only one notification is shown for that
                            // id.
                            needDispatchTipsActionUrls.put(tipsBody.iMsgId, tipsBody);
                            
                        }
                        else
                        {
                            // 普通推送消息
                            dispatchList.add(msg);
                        }
                    }
                }
            }
            
            msgList.clear();
            // Action tips are shown before the kept messages are wrapped.
            dispatchTipsUrls(needDispatchTipsActionUrls);
            msgList = dispatchList;
        }
        decodeRemoteData(msgList);
    }
    
    private static void dispatchTipsUrls(SparseArray needDispatchTipsActionUrls)
    {
        if (needDispatchTipsActionUrls == null || needDispatchTipsActionUrls.size() == 0)
        {
            return;
        }
        
        for (int i = 0; i < needDispatchTipsActionUrls.size(); ++i)
        {
            TipsMsg tips = (TipsMsg)needDispatchTipsActionUrls.valueAt(i);
            if (tips != null)
            {
                // parseActionUrl returns null for an empty URL, and any non-empty URL yields at
                // least the action entry, so this check skips only the empty-URL case.
                Map params = parseActionUrl(tips.sOpenUrl);
                if (params != null && params.size() != 0)
                {
                    Intent intent = null;
                    String actionUrl = (String)params.get("qlauncher_action_url");
                    // Settings links pick a page from the ui parameter; without ui they fall back
                    // to the u parameter as a web link. In every non-settings-page case, the tip's
                    // URL is rewritten to the address that will actually open.
                    if ("qube://setting".equals(actionUrl))
                    {
                        String ui = (String)params.get("ui");
                        if (!StringUtils.isEmpty(ui))
                        {
                            // A ui value other than ver_update gives a null intent and no
                            // notification; the u parameter is not tried in that case.
                            intent = buildSettingIntent(ui);
                        }
                        else
                        {
                            String customUrl = (String)params.get("u");
                            tips.sOpenUrl = customUrl;
                            intent = buildViewIntent(customUrl);
                        }
                    }
                    else
                    {
                        tips.sOpenUrl = actionUrl;
                        intent = buildViewIntent(actionUrl);
                    }
                    
                    if (intent != null)
                    {
                        // The app id is passed as its decimal string.
                        LauncherPushManager.showTipsWithIntent(tips, String.valueOf(tips.iAppId), intent);
                    }
                }
            }
        }
    }
    
    private static Intent buildViewIntent(String url)
    {
        Intent intent = null;
        if (StringUtils.isEmpty(url))
        {
            intent = null;
        }
        else
        {
            String decodeUrl = Uri.decode(url);
            if (StringUtils.isEmpty(decodeUrl))
            {
                intent = null;
            }
            else
            {
                decodeUrl = !EmptyStateUpdater.isUrl(decodeUrl) ? "http://" + decodeUrl : decodeUrl;
                Uri uri = Uri.parse(decodeUrl);
                
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        return intent;
    }
    
    /**
     * Only ui=ver_update maps to a settings page, the version upgrade detail; any other value
     * returns null.
     */
    private static Intent buildSettingIntent(String ui)
    {
        Intent intent = null;
        String activID = "";
        if ("ver_update".equals(ui))
        {
            activID = "key_setting_version_upgrade_detail";
        }
        if (StringUtils.isEmpty(activID))
        {
            intent = null;
        }
        else
        {
            intent = new Intent();
            intent.setComponent(new ComponentName(AppConstants.PACKAGE_NAME, SettingsActivity.class.getName()));
            intent.putExtra("OPEN_VERSION_UPGRADE_FROM_PUSH_NOTIFACATION", true);
            intent.putExtra("key_setting_page_id", activID);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        
        return intent;
    }
    
    private static Map parseActionUrl(String url)
    {
        Map params = null;
        if (StringUtils.isEmpty(url))
        {
            return null;
        }
        
        params = new HashMap(2);
        int end = url.indexOf("?");
        if (end < 0 || end == url.length() - 1)
        {
            params.put("qlauncher_action_url", url);
        }
        else
        {
            String actionUrl = url.substring(0, end);
            if (!"qube://setting".equals(actionUrl))
            {
                params.put("qlauncher_action_url", url);
            }
            else
            {
                String keyParams = url.substring(end + 1);
                params.put("qlauncher_action_url", actionUrl);
                if (!StringUtils.isEmpty(keyParams))
                {
                    String[] keyWithValues = keyParams.split("&");
                    if (keyWithValues != null && keyWithValues.length != 0)
                    {
                        for (String keyWithValue : keyWithValues)
                        {
                            if (keyWithValue == null || keyWithValue.length() == 0)
                            {
                                continue;
                            }
                            // Only the first two parts are used: a=b=c maps a to b, =v maps the
                            // empty key to v, and a= has one part, so a maps to the empty string.
                            String[] keyValue = keyWithValue.split("=");
                            if (keyValue != null && keyValue.length != 0)
                            {
                                if (keyValue.length < 2)
                                {
                                    params.put(keyValue[0], "");
                                }
                                else
                                {
                                    params.put(keyValue[0], keyValue[1]);
                                }
                            }
                        }
                    }
                }
            }
        }
        
        return params;
    }
    
    /**
     * Serializes each message and wraps the bytes in a QubeRemoteData at the same index; a null
     * message or null bytes leave that slot null. Any exception stops the loop and is printed, not
     * rethrown.
     */
    private static void decodeRemoteData(List msgList)
    {
        if ((msgList != null) && (msgList.size() != 0))
        {
            try
            {
                int size = msgList.size();
                QubeRemoteData[] remoteDatas = new QubeRemoteData[size];
                byte[] bytes = null;
                JceStruct data;
                for (int i = 0; i < size; i++)
                {
                    data = (JceStruct)msgList.get(i);
                    if (data != null)
                    {
                        bytes = WupUtils.toBytes(data);
                        
                        if (bytes != null)
                        {
                            remoteDatas[i] = new QubeRemoteData(bytes);
                        }
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * msgType is the original push type, 2 or 3, as NotifyMsgProcessor passes it.
     */
    @Override
    public final void dispatchMsgs(int msgType, List msgs)
    {
        processPushMsgs(msgType, msgs);
    }
}
