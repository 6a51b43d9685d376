/*
 * Opens a hot news article when the server answers with opcode 73. handleScene skips repeated
 * clicks, decodes NewsContentRsp and, for sub command 4 with a non-null first item, posts the tip
 * strings as message 1 and then the article as message 0. handleMessage adds the tip to the
 * conversation and starts YiyaHotNewsActivity with the article fields. Both messages go to the
 * same handler without delay, so the tip is queued ahead of the activity start.
 */
package com.tencent.yiya.scene.impl;

import TIRI.NewsContentHW;
import TIRI.NewsContentRsp;
import TIRI.NewsContentYIYA;
import TIRI.YiyaRsp;

import android.content.Intent;
import android.os.Message;

import com.tencent.qlauncher.home.Launcher;
import com.tencent.qqlauncher.R;
import com.tencent.yiya.YiyaHotNewsActivity;
import com.tencent.yiya.data.PosterPreloader;
import com.tencent.yiya.manager.YiyaManager;
import com.tencent.yiya.scene.SceneHandler;
import com.tencent.yiya.scene.SceneId;

import qrom.component.log.QRomLog;

@SceneId(value = 28)
public class YiyaHotNewsSceneHandler extends SceneHandler {
    public YiyaHotNewsSceneHandler(YiyaManager manager) {
        super(manager);
    }

    @Override // com.tencent.yiya.scene.SceneHandler
    public void handleScene(int sceneType, int operator, YiyaRsp yiyaRsp) {
        switch (yiyaRsp.iOpCMD) {
            case 73:
                if (!isRepeatedClick()) {
                    handleNewsContent(yiyaRsp);
                    return;
                }
                return;
            default:
                return;
        }
    }

    private void handleNewsContent(YiyaRsp yiyaRsp) {
        NewsContentRsp rsp = new NewsContentRsp();
        if (!PosterPreloader.decode(rsp, yiyaRsp.vcRes)) {
            return;
        }
        switch (rsp.iSubCmd) {
            case 4:
                // Only the first item of vNewsContentHW is used. A null or empty list, or a null
                // first item, posts nothing.
                if (rsp.vNewsContentHW != null && rsp.vNewsContentHW.size() > 0) {
                    NewsContentHW content = rsp.vNewsContentHW.get(0);
                    if (content != null) {
                        // Message 1 expects a String[] of exactly two entries, which are passed to
                        // addYiyaMessage.
                        this.mHandler.sendMessage(Message.obtain(this.mHandler, 1, getTips(yiyaRsp, 0)));
                        sendNewsContent(content);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    private void sendNewsContent(NewsContentHW content) {
        NewsContentYIYA newsContentYIYA = content.stNewsContent;
        this.mHandler.sendMessage(Message.obtain(this.mHandler, 0, newsContentYIYA));
    }

    @Override // com.tencent.yiya.scene.SceneHandler
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                NewsContentYIYA contentYIYA = (NewsContentYIYA) msg.obj;
                // The extras from, time, title and txt carry the article fields to the activity.
                Intent intent = new Intent(this.mYiyaManager.context, YiyaHotNewsActivity.class);
                intent.putExtra("from", contentYIYA.sFrom);
                intent.putExtra("time", contentYIYA.sTime);
                intent.putExtra("title", contentYIYA.sTitle);
                intent.putExtra("txt", contentYIYA.sText);
                // The activity starts only while the yiya view is shown. It is launched from the
                // Launcher instance with exit animation 0; if the view is hidden or the launcher
                // is null, the article is dropped.
                if (this.mYiyaManager.isShown()) {
                    Launcher launcher = Launcher.getInstance();
                    if (launcher != null) {
                        launcher.startActivity(intent);
                        launcher.overridePendingTransition(R.anim.launcher_settings_activity_enter, 0);
                    } else {
                        QRomLog.e("YiYa", "launcher is null .");
                    }
                    return true;
                }
                return true;
            case 1:
                String[] newsData = (String[]) msg.obj;
                // A null array or any length other than 2 adds nothing.
                if (newsData != null && newsData.length == 2) {
                    addYiyaMessage(newsData[0], newsData[1]);
                    return true;
                }
                return true;
            default:
                return true;
        }
    }
}
