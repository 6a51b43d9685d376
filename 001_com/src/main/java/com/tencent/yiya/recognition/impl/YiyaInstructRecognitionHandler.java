/*
 * Turns instruction results of handler type 9 into a reply whose spoken and printed tip strings
 * depend on the command number. getTipResourceIds returns a pair of string ids, with the spoken
 * text at index 0, the printed text at index 1, and 0 meaning no text. handleRecognitionResult
 * resolves only the non-zero ids. It sends a reply and returns true for every command, including
 * unknown ones, where both strings stay null.
 */
package com.tencent.yiya.recognition.impl;

import android.content.res.Resources;

import com.tencent.qqlauncher.R;
import com.tencent.yiya.manager.YiyaManager;
import com.tencent.yiya.recognition.RecognitionResult;
import com.tencent.yiya.recognition.HandlerType;
import com.tencent.yiya.recognition.RecognitionHandler;
import com.tencent.yiya.reply.ReplyBuilder;

@HandlerType(9)
public final class YiyaInstructRecognitionHandler implements RecognitionHandler {

	@Override
	public final boolean handleRecognitionResult(YiyaManager yiyaManager, RecognitionResult result) {
		String spokenString = null;
		String printString = null;

		int command = result.command;
		// A null array means the command has no tips; the reply is still built with the command
		// number.
		int[] resIds = getTipResourceIds(command);
		if (resIds != null) {
			Resources res = yiyaManager.context.getResources();
			if (resIds[0] != 0) {
				spokenString = res.getString(resIds[0]);
			}
			if (resIds[1] != 0) {
				printString = res.getString(resIds[1]);
			}
		}

		String replyString = ReplyBuilder.build(result.text, spokenString, printString, command);
		yiyaManager.sendReply(null, 1, replyString);

		return true;
	}

	/**
	 * The pair starts as zeros, so any slot a case leaves unset means no text for that part.
	 */
	private static int[] getTipResourceIds(int command) {
		int[] resIds = new int[2];

		switch (command) {
		case 1: // 打开帮助
			resIds[0] = R.string.yiya_instruct_help_tips;
			resIds[1] = R.string.yiya_instruct_help_tips;
            break;
		case 3:
			resIds[0] = R.string.yiya_instruct_screenshot_tips;
			resIds[1] = R.string.yiya_instruct_screenshot_tips;
			break;
		// Clearing the screen sets only the printed tip, so the reply carries no spoken text.
		case 4:
			resIds[1] = R.string.yiya_instruct_clear_screen_tips;
			break;
		case 10: // 系统设置
			resIds[0] = R.string.yiya_instruct_sys_setting_tips;
			resIds[1] = R.string.yiya_instruct_sys_setting_tips;
			break;
		case 11: // 设置亮度
			resIds[0] = R.string.yiya_instruct_brightness_setting_tips;
			resIds[1] = R.string.yiya_instruct_brightness_setting_tips;
			break;
		case 12: // 设置日期时间
			resIds[0] = R.string.yiya_instruct_datetime_setting_tips;
			resIds[1] = R.string.yiya_instruct_datetime_setting_tips;
			break;
		case 17: // 关闭声音
			resIds[0] = R.string.yiya_instruct_volume_min_tips;
			resIds[1] = R.string.yiya_instruct_volume_min_tips;
			break;
		case 16: // 开启声音
			resIds[0] = R.string.yiya_instruct_volume_max_tips;
			resIds[1] = R.string.yiya_instruct_volume_max_tips;
			break;
		case 13: // 开启/关闭调试模式
			resIds[0] = R.string.yiya_instruct_debug_mode_setting_tips;
			resIds[1] = R.string.yiya_instruct_debug_mode_setting_tips;
			break;
		// Unknown commands return null rather than a pair of zeros; the caller handles both the
		// same way.
		default:
			resIds = null;
			break;
		}

		return resIds;
	}
}
