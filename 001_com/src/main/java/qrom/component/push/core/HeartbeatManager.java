/*
 * Chooses and runs the push heartbeat mode: idle (0), long connection (1), short connection (2),
 * the two short-then-long fallbacks (3 and 4) and detection (5), as the log text in switchHbMode
 * labels them. switchHbMode builds the address list and creates the matching heartbeat as
 * currentHb. When that heartbeat's first doHeartbeat fails, it queues a fallback mode as a Handler
 * message with what 10101. The detection intervals and failure counters kept here are shared with
 * DetectHeartbeat and its timer callbacks, and ConnectionManager is told of each switch, failure
 * and idle state.
 */
package qrom.component.push.core;

import android.os.Handler;
import android.os.Message;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import qrom.component.push.base.utils.AppContext;
import qrom.component.push.base.utils.LogFile;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.base.utils.NetUtil;
import qrom.component.push.base.utils.QuaUtil;
import qrom.component.push.base.utils.StringUtil2;
import qrom.component.push.common.storage.NetSceneIpInfo;
import qrom.component.push.common.storage.NetSceneIpInfo.eNetSceneSvrType;
import qrom.component.push.common.storage.UserInfo;
import qrom.component.push.common.storage.UserInfo.eSvrType;
import qrom.component.push.net.ConnInfo;
import qrom.component.push.net.HeartbeatCallback;
import qrom.component.push.net.LongConnService;
import qrom.component.push.net.NetClient;

public final class HeartbeatManager implements Handler.Callback {

	private static final String TAG = "HeartbeatManager";
	/**
	 * 20 minutes and 5 minutes in milliseconds, both used only by checkIfPhoneSleep.
	 */
	private static final long PHONE_SLEEP_THRESHOLD = 1200000L;
	private static final long NO_ACTIVITY_THRESHOLD = 300000L;
	private final static String[] defaultPorts = new String[] { "80", "443",
			"8080" };
	private static List cachedList = null;
	private final static String[] devDefaultServers = new String[] { "staging.gateway.example:8080" };
	/**
	 * Filled by checkNetEnvConfig and appended to every address list that switchHbMode builds.
	 */
	private static List serverList = new ArrayList();
	static boolean enabled = false;
	/**
	 * Read and written only under nextSequence's lock.
	 */
	private static int sequence = 0;
	int hbMode = 0;
	long lastRecvPackTime = 0L;
	int lastRecvTimerInterval = 0;
	long lastActivityTime = 0L;
	protected int retryCount = 0;
	protected String detectIp = null;
	// 默认270s
	protected static int defaultHbInterval = 270 * 1000;
	/**
	 * All three start at 270000 ms. DetectTimerCallback rewrites curHbTime and curTimeInterval as
	 * it widens the probe, and lowers successHbTime once by 10000 ms.
	 */
	protected int successHbTime = defaultHbInterval;
	protected int curHbTime = successHbTime;
	protected int curTimeInterval = curHbTime;
	protected int failCountOnDetect = 0;
	protected int failCountOnStableDetect = 0;
	protected boolean detectTimeAdjusted = false;
	/**
	 * Set on each switchHbMode to 0 on Wi-Fi and 5000 ms otherwise, and used as the delay of the
	 * fallback switches.
	 */
	protected int detectDelay = 5000;
	ConnectionManager connManager = null;
	LongConnService socketProvider = null;
	NetClient socketListener = null;
	/**
	 * Replaced on every mode switch. The timer callbacks compare against it to ignore ticks from a
	 * heartbeat that has been replaced.
	 */
	AbstractHeartbeat currentHb = null;
	private Handler handler = null;
	int detectFlag = 1;
	long lastHbTime = 0L;
	HeartbeatTimer hbTimer = new HeartbeatTimer(this,
			new HeartbeatTimerCallback(this));
	/** Short-connection heartbeats answered in a row before the long connection is tried again. */
	int scTryLcPackThreshold = 3;
	/** Told when a short connection is up. */
	ConnectionManager scStateListener;
	boolean disableDetectOnce = false;

	public HeartbeatManager(ConnectionManager connManager,
			LongConnService socketProvider, NetClient socketListener) {
		this.connManager = connManager;
		this.socketProvider = socketProvider;
		this.socketListener = socketListener;
		this.scStateListener = connManager;
	}

	/** The long connection is up. */
	final void onLcConnected() {
		connManager.onHbUpdate();
	}

	/** Instead of reconnecting now, the heartbeat timer is started again to try later. */
	final void doWakenSomething() {
		hbTimer.reset();
	}

	/**
	 * Acts only from idle. new Handler(this) binds to the calling thread's Looper, so start must
	 * run on a thread that has one. It must also run before anything calls scheduleSwitch, which
	 * uses this handler.
	 */
	public final void start() {
		if (hbMode == 0) {
			if (handler == null) {
				handler = new Handler(this);
			}
			switchHbMode(1);
		}
	}

	public final void stop() {
		if (hbMode != 0) {
			LogUtil.LogD(TAG, "stopHeartBeatForce...");
			switchHbMode(0);
		}
	}

	/**
	 * Takes seconds and passes milliseconds on, so 300 becomes 300000. Values above about 2147483
	 * seconds overflow int. Does nothing when no heartbeat is running.
	 */
	public final void resetInterval(int intervalSecond) {
		try {
			if (currentHb != null) {
				int valueMs = intervalSecond * 1000;
				LogUtil.LogD(TAG, "resetHeartBeatInterval...valueMs="
						+ valueMs);
				currentHb.setInterval(valueMs);
				connManager.onHbUpdate();
			}
		} catch (Exception e) {
			LogUtil.LogE(TAG, e);
		}
	}

	public final int getMode() {
		return hbMode;
	}

	/**
	 * Reports successHbTime, not the interval currently being probed; 270000 ms gives 4.5.
	 */
	public final double getHbIntervalMinutes() {
		if (currentHb != null) {
			return (successHbTime / 1000.0d / 60.0d);
		}
		return 0.0d;
	}

	/**
	 * Rebuilds serverList. With network config available, one host address is found and paired
	 * with each of defaultPorts, giving three entries. On mobile a stored address is tried first,
	 * and a freshly resolved one is saved. If no address is found the list stays empty. Without
	 * network config, devDefaultServers is used instead.
	 */
	public static void checkNetEnvConfig() {
		boolean envConfig = NetworkConfig.getInstance().isAvailable();
		serverList.clear();
		if (envConfig) {
			String ip = null;
			if (QuaUtil.isWifiNet()) {
				try {
					ip = InetAddress.getByName("msg.gateway.example")
							.getHostAddress();
					LogUtil.LogD(TAG,
							"wifi checkNetEnvConfig parse mDomain=msg.gateway.example to ip="
									+ ip);
				} catch (Throwable e) {
					LogUtil.LogW(TAG, e);
				}
			} else {

				ip = UserInfo.getInstance().getIp(
						eSvrType.PUSHSOCKET);
				
				LogUtil.LogD(TAG,
						"mobile form file, checkNetEnvConfig parse mDomain=msg.gateway.example to ip="
								+ ip);

				if (StringUtil2.isEmpty(ip)) {
					try {
						ip = InetAddress
								.getByName("msg.gateway.example").getHostAddress();
						LogUtil.LogD(TAG,
								"mobile checkNetEnvConfig parse mDomain=msg.gateway.example to ip="
										+ ip);
					} catch (Throwable e) {
						LogUtil.LogW(TAG, e);
					}
					if (!StringUtil2.isEmpty(ip)) {
						UserInfo.getInstance().saveIp(
								eSvrType.PUSHSOCKET, ip);
					}
				}
			}

			if (!StringUtil2.isEmpty(ip)) {
				String[] strarray = defaultPorts;
				int len = strarray.length;
				for (int i = 0; i < len; i++) {
					String ipport = ip + ":" + strarray[i];
					serverList.add(ipport);
				}
			}
		} else {
			for (String server : devDefaultServers) {
				serverList.add(server);
			}
		}
	}

	/**
	 * Sends the message itself with a delay, so removeMessages(10101) in switchHbMode cancels a
	 * switch that is still pending.
	 */
	final void scheduleSwitch(int mode, long delay) {
		Message msg = handler.obtainMessage();
		msg.what = 10101;
		msg.arg1 = mode;
		msg.obj = null;
		handler.sendMessageDelayed(msg, delay);
	}

	@Override
	public final boolean handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 10101:
				switchHbMode(msg.arg1);
				break;
			default:
				break;
			}
		} catch (Throwable e) {
			LogUtil.LogW(TAG, e);
		}
		return false;
	}

	/**
	 * True only when all three checks hold. Example: 1500000 ms since the last packet, a last
	 * timer interval of 270000 and 600000 ms without activity gives true; with only 200000 ms of
	 * idle time it gives false.
	 */
	public final boolean checkIfPhoneSleep() {
		long now = System.currentTimeMillis();
		long diff = now - lastRecvPackTime;
		long lastTimerInterval = lastRecvTimerInterval;
		LogUtil.LogD(TAG,
				"checkIfPhoneSleep diff="
						+ diff
						+ " threshold="
						+ HeartbeatManager.PHONE_SLEEP_THRESHOLD
						+ " lastRecvPackTimerInterval=" + lastTimerInterval);
		long idleTime = now - lastActivityTime;
		LogUtil.LogD(TAG, "checkIfPhoneSleep diff2=" + idleTime + " threshold2="
				+ HeartbeatManager.NO_ACTIVITY_THRESHOLD);
		if ((diff > HeartbeatManager.PHONE_SLEEP_THRESHOLD)
				&& (diff > lastTimerInterval)
				&& (idleTime > HeartbeatManager.NO_ACTIVITY_THRESHOLD)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The labelled loop lets any mode that finds the system network module down restart the whole
	 * switch as mode 0, which rebuilds the list. Each pass first cancels queued switches, so an
	 * older fallback cannot replace this one.
	 */
	final void switchHbMode(int mode) {
		mode: while (true) {
			if (handler != null) {
				handler.removeMessages(10101);
			}
			// List order: the scene address for SC or LC first, then stored addresses that split
			// into exactly two parts, then serverList. When network config is unavailable the
			// first two groups are dropped and only serverList remains.
			LinkedList connList = new LinkedList();
			ArrayList svrIpList = UserInfo
					.getInstance().getIpList(eSvrType.PUSHSOCKET);
			String mAPN = NetUtil.getApnType();
			LogUtil.LogD(TAG, "switchHBMODE apntype=" + mAPN
					+ " svrIpList=" + svrIpList + " svrIpList.size=" + ((svrIpList == null) ? 0 : svrIpList.size()));
			if ((svrIpList != null) && (svrIpList.size() != 0)) {
				for (int len = 0; len < svrIpList.size(); len++) {
					String ipport = (String) svrIpList.get(len);
					try {
						String[] ipInfo = ipport.split(":");
						if (ipInfo.length == 2) {
							ConnInfo connInfo = new ConnInfo();
							connInfo.set(ipInfo[0], Integer.valueOf(ipInfo[1]));
							connList.add(connInfo);

						}
					} catch (Throwable e) {
						LogUtil.LogW(TAG, e);
					}
				}
			}
			try {
				String ipport = NetSceneIpInfo.getInstance().getIpPort(
						mode == 2 ? eNetSceneSvrType.PUSHSOCKET_SC
								: eNetSceneSvrType.PUSHSOCKET_LC);
				if (!StringUtil2.isEmpty(ipport)) {
					String[] strarray = ipport.split(":");
					ConnInfo connInfo = new ConnInfo();
					connInfo.set(strarray[0],
							Integer.valueOf(strarray[1]));
					connList.addFirst(connInfo);
				}
			} catch (Exception e) {
				LogUtil.LogW(TAG, e);
			}
			if (!NetworkConfig.getInstance().isAvailable()) {
				connList.clear();
			}
			for (String ipport : (List<String>) serverList) {
				try {
					String[] ipInfo = ipport.split(":");
					ConnInfo connInfo = new ConnInfo();
					connInfo.set(ipInfo[0],
							Integer.valueOf(ipInfo[1]));
					connList.addLast(connInfo);
				} catch (Exception e) {
					LogUtil.LogW(TAG, e);
				}
			}
			logHeartbeat(TAG, "HeartbeatManager iplist:");
			Iterator conninfo = connList.iterator();
			while (conninfo.hasNext()) {
				ConnInfo info = (ConnInfo) conninfo.next();
				if (info != null) {
					logHeartbeat(TAG, "hb ip=" + info.ip + " port=" + info.port);
				}
			}
			// With no address at all the mode becomes idle, and the method returns without calling
			// onHbUpdate.
			if (connList.size() == 0) {
				connManager.onHbIdle();
				logHeartbeat(TAG, "HeartbeatManager reset mCurHBMode=HB_MODE_IDLE...");
				hbTimer.stop();
				currentHb = null;
				hbMode = 0;
				return;
			}
			if (QuaUtil.isWifiNet()) {
				detectDelay = 0;
			} else {
				detectDelay = 5000;
			}
			// hbMode is set before the network check, so a failed check leaves the requested mode
			// in place until the restarted pass sets 0.
			hbMode = mode;
			logHeartbeat(TAG, "hb switch to mode: " + hbMode);
			// Fallback chain when the first heartbeat fails: 1 goes to 2, 2 to 4, 3 to 2, and 4
			// goes idle at once. Mode 5 goes to 1 when detectIp is empty or its first beat fails.
			if (mode == 1) {
				logHeartbeat(TAG, "HeartbeatManager switchHBMODE mCurHBMode=HB_MODE_LC...");
				if (!isSysNetModuleWorking()) {
					connManager.onHbFail();
					mode = 0;
					continue mode;
				}
				currentHb = null;
				currentHb = new LongConnHeartbeat(this,
						connList);
				connManager.setHeartbeat((HeartbeatCallback) currentHb);
				if (!currentHb.doHeartbeat()) {
					scheduleSwitch(2, detectDelay);
				}
			} else if (mode == 2) {
				logHeartbeat(TAG, "HeartbeatManager switchHBMODE mCurHBMode=HB_MODE_SC...");
				if (!isSysNetModuleWorking()) {
					connManager.onHbFail();
					mode = 0;
					continue mode;
				}
				currentHb = null;
				currentHb = new ShortConnHeartbeat(this,
						connList);
				((ShortConnHeartbeat) currentHb).responseListener = connManager;
				if (!currentHb.doHeartbeat()) {
					scheduleSwitch(4, detectDelay);
				}
			} else if (mode == 4) {
				logHeartbeat(TAG,
						"HeartbeatManager switchHBMODE mCurHBMode=HB_MODE_SC_NOK_TRY_LC...");
				if (!isSysNetModuleWorking()) {
					connManager.onHbFail();
					mode = 0;
					continue mode;
				}
				currentHb = null;
				currentHb = new LongConnHeartbeat(this,
						connList);
				connManager.setHeartbeat((HeartbeatCallback) currentHb);
				if (!currentHb.doHeartbeat()) {
					// The recursive call switches to idle and calls onHbUpdate itself; the outer
					// pass then calls onHbUpdate again after the loop.
					switchHbMode(0);
					connManager.onHbIdle();
				}
			} else if (mode == 3) {
				logHeartbeat(TAG,
						"HeartbeatManager switchHBMODE mCurHBMode=HB_MODE_SC_OK_TRY_LC...");
				if (!isSysNetModuleWorking()) {
					connManager.onHbFail();
					mode = 0;
					continue mode;
				}
				currentHb = null;
				currentHb = new LongConnHeartbeat(this,
						connList);
				connManager.setHeartbeat((HeartbeatCallback) currentHb);
				if (!currentHb.doHeartbeat()) {
					scheduleSwitch(2, detectDelay);
				}
			} else if (mode == 5) {
				logHeartbeat(TAG, "HeartbeatManager reset mCurHBMode=HB_MODE_DO_DETECT_HB...");
				if (!isSysNetModuleWorking()) {
					connManager.onHbFail();
					logHeartbeat(TAG, "HeartbeatManager quit HB_MODE_DO_DETECT_HB 1...");
					mode = 0;
					continue mode;
				}
				if (!StringUtil2.isEmpty(detectIp)) {
					currentHb = null;
					currentHb = new DetectHeartbeat(this,
							connList);
					connManager.setHeartbeat((HeartbeatCallback) currentHb);
					if (!currentHb.doHeartbeat()) {
						logHeartbeat(TAG, "HeartbeatManager quit HB_MODE_DO_DETECT_HB 2...");
						scheduleSwitch(1, detectDelay);
					}
				} else {
					scheduleSwitch(1, detectDelay);
				}
			} else if (mode == 0) {
				logHeartbeat(TAG, "HeartbeatManager reset mCurHBMode=HB_MODE_IDLE...");
				hbTimer.stop();
				currentHb = null;
			}
			break;
		}
		connManager.onHbUpdate();
	}

	/**
	 * An exception from the check leaves the result true, so only a definite false stops a switch.
	 */
	static boolean isSysNetModuleWorking() {
		boolean working = true;
		try {
			if (!NetUtil.isNetModuleWorking(AppContext.getInstance()
					.getContext())) {
				logHeartbeat(TAG, "HeartbeatManager check sysNetModule is not work...");
				working = false;
			}
		} catch (Throwable e) {
		}
		return working;
	}

	/**
	 * Returns false when idle, since there is no heartbeat to carry the data.
	 */
	public final boolean sendData(byte[] data) {
		if (currentHb != null) {
			return currentHb.sendData(data);
		} else {
			return false;
		}
	}

	static void logHeartbeat(String tag, String message) {
		LogFile.writeLog(message);
		LogUtil.LogD(tag, message);
	}

	/**
	 * Returns values from 1 to 10001. When the count passes 10000 the stored value becomes 0, but
	 * 10001 is still returned, so the next call gives 1.
	 */
	public static int nextSequence() {
		int seq;
		synchronized (HeartbeatManager.TAG) {
			seq = sequence + 1;
			sequence = seq;
			if (seq > 10000) {
				sequence = 0;
			}
		}
		return seq;
	}
}
