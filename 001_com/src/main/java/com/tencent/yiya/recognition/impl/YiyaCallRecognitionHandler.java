/*
 * Handles type-1 recognition results by sending a contact-matching reply with reply type 0 that
 * carries the recognised name from the slot. The same prompt is used as spoken and printed text.
 * When the slot is null, it returns false and sends nothing.
 */
package com.tencent.yiya.recognition.impl;

import com.tencent.qqlauncher.R;
import com.tencent.yiya.manager.YiyaManager;
import com.tencent.yiya.recognition.RecognitionResult;
import com.tencent.yiya.recognition.HandlerType;
import com.tencent.yiya.recognition.RecognitionHandler;
import com.tencent.yiya.reply.ReplyBuilder;

@HandlerType(1)
public final class YiyaCallRecognitionHandler implements RecognitionHandler {

	@Override
	public final boolean handleRecognitionResult(YiyaManager yiyaManager, RecognitionResult result) {
		String name = result.slot;
		if (name != null) {
			String displayString = yiyaManager.context.getResources()
					.getString(R.string.yiya_call_match_contact_printstr);
			String replyString = ReplyBuilder.build(result.text, displayString, displayString, 0,
					name);
			yiyaManager.sendReply(null, 1, replyString);
			return true;
		}
		return false;
	}
}
