/*
 * Manages the push component's system side. The constructor registers two broadcast receivers on
 * the given context. start then records an observer, sets up the shared AppContext and its mode,
 * starts the SysStarter and finally initializes the ConnectionManager with a new sequence number,
 * the package name and the qua string. Calls that arrive through PushServiceCallback and the
 * receivers are passed on to the observer; until start has set one, they return false or null, or
 * do nothing.
 */
package qrom.component.push.sys;

import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import java.util.Map;

import qrom.component.push.base.utils.TmsConstant;
import qrom.component.push.base.utils.AppContext;
import qrom.component.push.base.utils.QuaUtil;
import qrom.component.push.core.ConnectionManager;
import qrom.component.push.core.TcmBroadcastProtocol;
import qrom.component.push.core.SysStarter;
import qrom.component.push.core.PushServiceCallback;

public class TCMSysSvrMgr implements PushServiceCallback {
    private static TCMSysSvrMgr instance = null;
    
    private SysReceiver connectivityReceiver = null;
    private SysMsgReceiver msgReceiver = null;
    String cachedKey = null;
    
    private SysStarter sysStarter = null;
    
    private TCMSysSvrObserver observer = null;
    
    Context context = null;
    
    public TCMSysSvrMgr(Context context) {
    	Log.d("TCMSysSvrMgr", "TCMSysSvrMgr create...");
    	this.context = context;
    	sysStarter = new SysStarter(this);
    	initReceiver(context);
    }
    
    /**
     * Only the first call builds the instance, so later calls get it back and their context
     * argument is ignored.
     */
    public static TCMSysSvrMgr getInstance(Context context) {
    	if(instance == null) {
    		instance = new TCMSysSvrMgr(context);
    	}
    	return instance;
    }
    
    public void start(TCMSysSvrObserver observer) {
    	Log.d("TCMSysSvrMgr", "TCMSysSvrMgr start...");
    	this.observer = observer;
    	
		// AppContext is initialized before its mode is set and before the starter and connection
		// manager run.
		AppContext.getInstance().init(context);
    	
    	String qua = QuaUtil.getQua(context);
    	TmsConstant.eTCMMode mode = TcmBroadcastProtocol.checkTcmMode();
		AppContext.getInstance().setMode(mode);
    	sysStarter.start(context);

		int seq = QuaUtil.nextSequence();
		ConnectionManager.getInstance().init(seq, context.getPackageName(), qua);
    }
    
    public void initReceiver(Context context) {
		// The null checks mean repeated calls register each receiver at most once; unInitReceiver
		// clears the fields so a later call can register them again.
		if (connectivityReceiver == null) {
			connectivityReceiver = new SysReceiver(this);
			IntentFilter mIntentFilter = new IntentFilter();
			mIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			mIntentFilter.addAction("qrom.compoent.tcm.action.req");
			mIntentFilter.addAction("com.tencent.test");
			context.registerReceiver(connectivityReceiver, mIntentFilter);
			Log.d("TCMSysSvrMgr", "TCMSysSvrMgr initReceiver...");
		}

		if (msgReceiver == null) {
			msgReceiver = new SysMsgReceiver(this);
			IntentFilter mIntentFilter = new IntentFilter();
			mIntentFilter.addAction("qrom.compoent.tcm.action.msg");
			mIntentFilter.addAction("qrom.compoent.tcm.action.resp");
			context.registerReceiver(msgReceiver, mIntentFilter);
		}
	}

	public void unInitReceiver(Context context) {
		if (connectivityReceiver != null) {
			context.unregisterReceiver(connectivityReceiver);
			connectivityReceiver = null;
		}

		if (msgReceiver != null) {
			context.unregisterReceiver(msgReceiver);
			msgReceiver = null;
		}
	}

	@Override
	protected void finalize() throws Throwable {
		// Unregisters with the context kept by the constructor, because no context is passed in
		// here.
		this.unInitReceiver(context);
		super.finalize();
	}
	
	@Override
	public boolean onMessage(Context context, String strResource, int nAid,
			int nSubID, byte[] bPushMsg, boolean bHasReSend) {
		if(observer != null) {
			return observer.onMessage(context, strResource, nAid, nSubID, bPushMsg, bHasReSend);
		}
		return false;
	}
	
	public void triggerPushData(Context context,Map map) {
		if(observer != null) {
			observer.triggerPushData(context, map);
		}
	}

	public void reportAllData(Context context) {
		if(observer != null) {
			observer.reportAllData(context);
		}
	}

	public String getQIMEI(Context context) {
		if(observer != null) {
			return observer.getQIMEI(context);
		}
		return null;
	}
}
