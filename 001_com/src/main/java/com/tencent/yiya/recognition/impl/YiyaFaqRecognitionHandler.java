/*
 * Answers one local question: when the recognised text equals the stored question string exactly,
 * the stored answer is sent as both spoken and printed text and true is returned. Any other text
 * returns false and sends nothing.
 */
package com.tencent.yiya.recognition.impl;

import android.content.res.Resources;

import com.tencent.qqlauncher.R;
import com.tencent.yiya.manager.YiyaManager;
import com.tencent.yiya.recognition.RecognitionResult;
import com.tencent.yiya.recognition.HandlerType;
import com.tencent.yiya.recognition.RecognitionHandler;
import com.tencent.yiya.reply.ReplyBuilder;

@HandlerType(12)
public final class YiyaFaqRecognitionHandler implements RecognitionHandler {

	@Override
	public final boolean handleRecognitionResult(YiyaManager yiyaManager, RecognitionResult result) {
		String inQuestion = result.text;
		String printString = null;
		Resources res = yiyaManager.context.getResources();

		// equals is called on the resource string, so a null recognised text is just a mismatch.
		if (res.getString(R.string.yiya_local_faq_question1).equals(inQuestion)) {
			printString = res.getString(R.string.yiya_local_faq_answer1);
		}

		if (printString != null) {
			String replyString = ReplyBuilder.build(inQuestion, printString, printString);
			yiyaManager.sendReply(null, 1, replyString);
			return true;
		}

		return false;
	}
}
