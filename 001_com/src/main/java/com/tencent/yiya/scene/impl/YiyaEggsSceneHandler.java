/*
 * Handles the easter-egg scene. handleScene accepts only command 64 and decodes a MarenCaidanRsp,
 * turning its sub-command and egg number into handler messages. handleMessage then shows the reply
 * text or opens the mini-game fragment, and decoding failures or unknown sub-commands do nothing.
 */
package com.tencent.yiya.scene.impl;

import TIRI.MarenCaidanRsp;
import TIRI.YiyaRsp;

import android.os.Message;

import com.tencent.yiya.manager.YiyaManager;
import com.tencent.yiya.data.PosterPreloader;
import com.tencent.yiya.scene.SceneHandler;
import com.tencent.yiya.scene.SceneId;
import com.tencent.yiya.view.YiyaCurseCrackFragment;

import qrom.component.log.QRomLog;

@SceneId(id = 24)
public class YiyaEggsSceneHandler extends SceneHandler {

    public YiyaEggsSceneHandler(YiyaManager yiyaManager) {
        super(yiyaManager);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0: { //收发话术消息
                // The array holds print text at index 0 and read text at index 1, and the read
                // text may be null.
                String[] message = (String[]) msg.obj;
                addYiyaMessage(message[0], message[1]);
                break;
            }
            case 1: { //显示小游戏
                mYiyaManager.openFragment(new YiyaCurseCrackFragment());
                break;
            }
        }
        return false;
    }

    @Override
    public void handleScene(int state, int msgType, YiyaRsp rsp) {
        if (rsp.iOpCMD == 64) {
            MarenCaidanRsp response = new MarenCaidanRsp();
            if (PosterPreloader.decode(response, rsp.vcRes)) {
                // Sub-command 0 only shows the reply text; sub-command 1 runs an egg step chosen
                // by the egg number.
                switch (response.iSubCmd) {
                    case 0: {
                        String[] message = {rsp.getSPrintStr(), rsp.getSReadStr()};
                        mHandler.sendMessage(mHandler.obtainMessage(0, message));
                        break;
                    }
                    case 1: {
                        handleEggStep(response.getECaidanNo(), rsp);
                        break;
                    }
                }
            }
        } else {
            // Any other command is only logged.
            QRomLog.e("YiyaEggsSceneHandler", "unhandled cmd in _TIRI_SCENE_MUSIC scene : " + rsp.iOpCMD);
        }
    }

    /**
     * Each step posts its step message before the text message, so the handler receives them in
     * that order. Egg 0 opens the mini-game before its print text, which is shown with a null read
     * text.
     */
    private void handleEggStep(int eggBord, YiyaRsp response) {
        switch (eggBord) {
            case 0: {
                mHandler.sendEmptyMessage(1);
                String[] message = {response.getSPrintStr(), null};
                mHandler.sendMessage(mHandler.obtainMessage(0, message));
                break;
            }
            case 1: {
                mHandler.sendEmptyMessage(2);
                String[] message = {response.getSPrintStr(), response.getSReadStr()};
                mHandler.sendMessage(mHandler.obtainMessage(0, message));
                break;
            }
            case 2: {
                mHandler.sendEmptyMessage(3);
                String[] message = {response.getSPrintStr(), response.getSReadStr()};
                mHandler.sendMessage(mHandler.obtainMessage(0, message));
                break;
            }
            // Unknown egg numbers only show the reply text.
            default:{
                String[] message = {response.getSPrintStr(), response.getSReadStr()};
                mHandler.sendMessage(mHandler.obtainMessage(0, message));
                break;
            }
        }
    }
}
