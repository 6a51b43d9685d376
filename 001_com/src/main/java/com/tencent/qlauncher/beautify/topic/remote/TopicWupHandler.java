/*
 * Receives WUP callbacks for topic requests and forwards those tagged 501 to ThemeTopicManager,
 * either as success with the response bytes or as failure with null.
 */
package com.tencent.qlauncher.beautify.topic.remote;

import qrom.component.wup.QRomWupReqExtraData;

import com.tencent.qlauncher.beautify.topic.manager.ThemeTopicManager;
import com.tencent.tms.remote.wup.request.WupRequestBase;

/**
 * 话题wup请求的回调处理
 */
public class TopicWupHandler extends WupRequestBase {

	/**
	 * Created lazily by getInstance; the private constructor keeps other classes from making their
	 * own.
	 */
	private static TopicWupHandler instance;

	/**
	 * 构造TopicWupHandler对象
	 */
	private TopicWupHandler() {
		super(TopicWupHandler.class.getName());
	}

	public static TopicWupHandler getInstance() {
		if (instance == null) {
			synchronized (TopicWupHandler.class) {
				instance = new TopicWupHandler();
			}
		}
		return instance;
	}

	@Override
	public final boolean onWupResponse(int requestId, byte[] classBuffer,
			int returnId, QRomWupReqExtraData extra) {

		switch (returnId) {
		case 501:
			ThemeTopicManager.getInstance().onWupResponse(true, classBuffer, extra);
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public final boolean onWupError(int requestId, int errorCode, int timeCost,
			String msg, QRomWupReqExtraData extra) {
		// Here the error code, not a return id, is compared with 501; any other code is dropped
		// without notifying the manager.
		switch (errorCode) {
		case 501:
			ThemeTopicManager.getInstance().onWupResponse(false, null, extra);
			break;
		default:
			break;
		}
		return false;
	}

}
