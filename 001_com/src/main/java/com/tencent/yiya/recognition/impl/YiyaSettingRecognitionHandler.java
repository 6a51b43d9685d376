/*
 * Handles setting results of handler type 11. Action 1 (open) picks reply type 1 and action 3
 * (close) picks reply type 2, each with its own prompt; any other action returns false. The
 * prompt's "AA" placeholder is replaced by the recognised setting name, and the reply carries the
 * command number and reply type.
 */
package com.tencent.yiya.recognition.impl;

import android.content.res.Resources;

import com.tencent.qqlauncher.R;
import com.tencent.yiya.manager.YiyaManager;
import com.tencent.yiya.recognition.RecognitionResult;
import com.tencent.yiya.recognition.HandlerType;
import com.tencent.yiya.recognition.RecognitionHandler;
import com.tencent.yiya.reply.ReplyBuilder;

@HandlerType(11)
public final class YiyaSettingRecognitionHandler implements RecognitionHandler {

    @Override
    public final boolean handleRecognitionResult(YiyaManager yiyaManager, RecognitionResult result) {
        boolean handled = true;
        Resources res = yiyaManager.context.getResources();

        int type, promptResId;
        switch (result.action) {
            case 1:
                type = 1;
                promptResId = R.string.yiya_setting_open_tips;
                break;
            case 3:
                type = 2;
                promptResId = R.string.yiya_setting_close_tips;
                break;
            default:
                return false;
        }

        String settingItem = result.slot;
        String printString = res.getString(promptResId);

        // 把识别出的“歪非”当作WIFI处理
        if (result.command == 5 && "歪非".equals(settingItem)) {
            // The original text is rewritten as well, so the echoed query matches the corrected
            // setting name.
            result.text = result.text.replace("歪非", "WIFI");
            settingItem = "WIFI";
        }
        // settingItem must be non-null here, because String.replace does not accept a null
        // replacement.
        printString = printString.replace("AA", settingItem);

        // Command 7 adds a note about local speech output after the prompt.
        if (result.command == 7) {
            printString = printString + res.getString(R.string.yiya_setting_tts_local);
        }
        String replyString = ReplyBuilder.build(result.text, printString, printString, result.command, type);
        yiyaManager.sendReply(null, 1, replyString);

        return handled;
    }
}
