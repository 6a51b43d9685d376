/*
 * Receives special-config responses over WUP and hands verified file content to a single
 * registered ConfigListener. Only result code 210 is decoded. Its content is checked against the
 * MD5 sent with it, then passed to onConfigReceived, or to onConfigFailed when decoding or the
 * check fails. Other result codes and WUP errors return true without notifying the listener.
 */
package com.tencent.qmasterplugin.wup;

import TRom.SpecialConfigRsp;

import com.tencent.qmasterplugin.config.ConfigListener;
import com.tencent.tms.qube.util.FileUtils2;
import com.tencent.tms.remote.wup.request.WupRequestBase;
import com.tencent.tms.remote.wup.util.WupUtils;

import qrom.component.wup.QRomWupReqExtraData;

public class SpecialConfigHandler extends WupRequestBase {
	private ConfigListener listener;
	private static SpecialConfigHandler instance;

	private SpecialConfigHandler() {
		super(SpecialConfigHandler.class.getName());
	}

	/**
	 * Double-checked locking creates the single instance on first use.
	 */
	public static SpecialConfigHandler getInstance() {
		if (instance == null) {
			synchronized (SpecialConfigHandler.class) {
				if (instance == null) {
					instance = new SpecialConfigHandler();
				}
			}
		}

		return instance;
	}

	/**
	 * Replaces any earlier listener, and null stops notifications.
	 */
	public final void setListener(ConfigListener listener) {
		this.listener = listener;
	}

	@Override
	public final boolean onWupResponse(int seq, byte[] buffer, int resultCode,
			QRomWupReqExtraData extraData) {
		switch (resultCode) {
		case 210:
			SpecialConfigRsp rsp = (SpecialConfigRsp) WupUtils.decodeResponse(buffer, "rsp");
			if (rsp != null) {
				// reject content whose MD5 does not match the one sent with it
				String md5 = FileUtils2.getMd5(rsp.sFileContent);
				if (!rsp.sMD5.equals(md5)) {
					if (this.listener != null) {
						this.listener.onConfigFailed(resultCode);
					}

					// False is returned only for an MD5 mismatch; a null decode still returns
					// true.
					return false;
				}

				// Holding the handler's lock serializes the delivery of received content.
				synchronized (this) {
					if (this.listener != null)
						this.listener.onConfigReceived(rsp.sFileContent, resultCode);
				}
			} else if (this.listener != null) {
				this.listener.onConfigFailed(resultCode);
			}
			break;

		default:
			break;
		}

		return true;
	}

	@Override
	public final boolean onWupError(int seq, int resultCode, int errorCode, String message,
			QRomWupReqExtraData extraData) {
		return true;
	}

}
