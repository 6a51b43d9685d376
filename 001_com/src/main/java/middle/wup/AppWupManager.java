/*
 * A single-instance WUP manager, created on first use with double-checked locking around the class
 * lock. Every callback it overrides, including the base info update, does nothing.
 */
package middle.wup;

import TRom.RomBaseInfo;

import qrom.component.wup.QRomComponentWupManager;
import qrom.component.wup.QRomWupReqExtraData;
import qrom.component.wup.QRomWupRspExtraData;

public class AppWupManager extends QRomComponentWupManager{
	private static AppWupManager gAppWupManager = null;

	public static AppWupManager getInstance() {
		if (null == gAppWupManager) {
			synchronized (AppWupManager.class) {
				// Checked again inside the lock so that two threads passing the outer check create
				// only one instance.
				if (gAppWupManager == null)
					gAppWupManager = new AppWupManager();
			}
		}
		return gAppWupManager;
	}

	@Override
	public void onGuidChanged(byte[] guid) {

	}

	@Override
	public void onReceiveAllData(int eventType, int type, int seqno,
			QRomWupReqExtraData reqExtraData, QRomWupRspExtraData rspExtraData,
			String url, byte[] data) {

	}

	@Override
	public void onReceiveError(int eventType, int type, int seqno,
			QRomWupReqExtraData reqExtraData, QRomWupRspExtraData rspExtraData,
			String url, int error, String desc) {

	}

	@Override
	public void updataBaseInfo(RomBaseInfo baseInfo) {
		
	}
	

}
