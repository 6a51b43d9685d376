/*
 * Handles recognition results of handler type 7 by turning a recognised app name and an open or
 * delete action into a reply for the browser. A name that arrives with command 1000 is first
 * mapped through a fixed table of names. The action then picks the reply type and the tip string,
 * and the built reply is sent through YiyaManager. Nothing is sent, and false is returned, when
 * the slot is null or the action is neither 1 nor 2.
 */
package com.tencent.yiya.recognition.impl;

import android.content.res.Resources;

import com.tencent.qqlauncher.R;
import com.tencent.yiya.manager.YiyaManager;
import com.tencent.yiya.recognition.RecognitionResult;
import com.tencent.yiya.recognition.HandlerType;
import com.tencent.yiya.recognition.RecognitionHandler;
import com.tencent.yiya.reply.ReplyBuilder;

import java.util.HashMap;
import java.util.Map;

@HandlerType(7)
public final class YiyaBrowserRecognitionHandler implements RecognitionHandler {

    @Override
    public final boolean handleRecognitionResult(YiyaManager yiyaManager, RecognitionResult result) {
        String appName = result.slot;
        if (appName != null) {
            if (result.command == 1000) {
                // For command 1000 the name is mapped to the browser's own name, and it is kept
                // as is when the name has no entry in the table.
                String mappedName = transAppName(appName);
                if (mappedName != null) {
                    appName = mappedName;
                }
            }

            String printString;
            int displayStringResId, replyType;
            Resources res = yiyaManager.context.getResources();
            // Action 1 gives reply type 8 with the open tip, and action 2 gives reply type 9 with
            // the delete tip; the same tip serves as both spoken and printed text.
            switch (result.action) {
                case 1:
                    replyType = 8;
                    displayStringResId = R.string.yiya_browser_open_app_tips;
                    printString = res.getString(displayStringResId);
                    break;
                case 2:
                    replyType = 9;
                    displayStringResId = R.string.yiya_browser_del_app_tips;
                    printString = res.getString(displayStringResId);
                    break;
                default:
                    return false;
            }

            String replyString = ReplyBuilder.build(result.text, printString, printString, replyType, appName,
                    1);
            yiyaManager.sendReply(null, 1, replyString);

            return true;
        }
        return false;
    }

    /**
     * 将ASR引擎识别的app名称转化为browser可识别的应用名称
     * @param appName
     * @return 转换后的名称；列表中没有对应项时返回null
     */
    private static String transAppName(String appName) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("手机QQ", "QQ");
        map.put("腾讯QQ", "QQ");
        map.put("手机QQ浏览器", "QQ浏览器");
        map.put("新浪微博", "微博");
        map.put("闹钟", "时钟");
        map.put("360手机卫士", "360卫士");
        map.put("腾讯手机管家", "手机管家");
        map.put("照相机", "相机");
        map.put("书旗小说", "书旗免费小说");
        map.put("爱奇艺", "爱奇艺视频");
        
        return map.get(appName);
    }
}
