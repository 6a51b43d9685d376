/*
 * Keeps one long TCP connection to a push server alive with periodic heartbeats and reacts to
 * socket callbacks. The constructor loads the endpoint map. tryConnect connects through the
 * manager's socketProvider, sends the first heartbeat and arms the 20 s polling tick. Two timers
 * drive progress: hbTimer with LcTimerHandler for periodic sends and overTimer with
 * OverTimeHandler for reply deadlines. Both handlers and the callbacks read and write the shared
 * status field. Every failure funnels into tryNextIp, which by status either polls another
 * endpoint, reconnects, or asks the manager to schedule a switch.
 */
package qrom.component.push.core;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import qrom.component.push.base.timer.HbTimer;
import qrom.component.push.base.timer.TimerEvent;
import qrom.component.push.base.timer.AlarmTimer;
import qrom.component.push.base.utils.LogUtil;
import qrom.component.push.base.utils.QuaUtil;
import qrom.component.push.common.storage.NetSceneIpInfo;
import qrom.component.push.common.storage.UserInfo;
import qrom.component.push.net.ConnInfo;
import qrom.component.push.net.HeartbeatCallback;
import qrom.component.push.net.LongConnProxy.DO_LC_CONNECT_ST;
import qrom.component.push.stat.PushStat;
import qrom.component.push.wup.WupFactory;

public class LongConnHeartbeat extends AbstractHeartbeat implements HeartbeatCallback
{

	// 1 before polling, 2 polling ip, 4 all ip nok, 8 connected ok, 16 connected nck,
	// 32 connected overtime, 64 connected close, 128 do reconnect, 256 detect hb ready,
	// 512 detect hb, 2048 detect hb overtime, 4096 detect hb close, 8192 detect hb reconnect
	int status = 1;

	/**
	 * Guards the check-then-set moves from 32/64 to 128 and from 2048/4096 to 8192, so only one
	 * caller goes on to schedule the switch.
	 */
	private Object lock = new Object();

	HbTimer hbTimer;
	/**
	 * Reply deadline; armed for 120000 ms after heartbeats by LcTimerHandler.
	 */
	HbTimer overTimer;
	
	/**
	 * When true, checkIfOpenDetectHb permits detect probing only on the "Wlan" APN.
	 */
	boolean onlyWifiDetect = false;

	/**
	 * The same manager as mHBMgr; the timer handlers reach shared counters and intervals through
	 * it.
	 */
	final HeartbeatManager mHBMgr2;

	public LongConnHeartbeat(HeartbeatManager hbmgr, List ipList)
	{
		super(hbmgr);
		hbTimer = new HeartbeatTimer(new LcTimerHandler(this), true);
		overTimer = new AlarmTimer(new OverTimeHandler(this), false);

		mHBMgr2 = hbmgr;
		sendAllData = false;

		// Keys are "ip:port", so a repeated endpoint keeps one entry in its first position,
		// holding the later ConnInfo.
		List<ConnInfo>fList = ipList;
		for (ConnInfo ci : fList)
		{
			String key = ci.ip + ":" + ci.port;
			mIpMap.put(key, ci);
		}

		Iterator iterator = mIpMap.entrySet().iterator();
		while (iterator.hasNext())
		{
			HeartbeatManager
					.logHeartbeat(
							"HeartbeatManager",
							"LCHBMgr hb ip="
									+ (String) ((Map.Entry) iterator.next()).getKey());
		}
	}

	protected HbTimer getHbTimer() {
		return hbTimer;
	}
	
	@Override
	protected void startPolling() {
		status = 2;
	}

	@Override
	protected boolean tryConnect(String ip,int port) {
	  	String tag = "LCHBMgr";
        if (mHBMgr.hbMode == 1) {
            tag = "LCHBMgr";
        } else if (mHBMgr.hbMode == 5) {
            tag = "DetectHBMgr";
        }
        HeartbeatManager.logHeartbeat("HeartbeatManagerLC", "java doLcConnect...");
        DO_LC_CONNECT_ST connectSt = mHBMgr.socketProvider.doLcConnect(ip,port);
        boolean success = (connectSt == DO_LC_CONNECT_ST.IP_OK || connectSt == DO_LC_CONNECT_ST.ELSE_IP_OK);
        boolean breturn = false;
        if (success) {
            breturn = false;
        } else {
            if (connectSt == DO_LC_CONNECT_ST.IP_NOK) {
                breturn = true;
            } else {
                breturn = true;
            }
        }
        HeartbeatManager.logHeartbeat("HeartbeatManager",tag + " tryDoHeartBeat ip=" + ip + " port=" + port);

        if (!breturn) {
        	// Adopts the endpoint and zeroes the counters so the stats and state checks start
        	// fresh for this connection.
        	this.ip = ip;
            this.port = port;
            connectedTime = 0;
            lastResponseTime = 0;
            responseCount = 0;
            totalRoundTrip = 0;
            sendCount = 0;

            LongConnHeartbeat thiz =  this;
            // sendCount becomes 1 before the timer fires, so LcTimerHandler's hasSent check sees
            // the first heartbeat.
            thiz.sendCount++;
            thiz.sendHeartbeat();
            String curIpkey = thiz.ip+":"+thiz.port;
            TimerEvent event = new TimerEvent(curIpkey);
            // The 20000 ms tick keyed by this endpoint is where LcTimerHandler, still in status 2,
            // judges whether a reply came.
            thiz.getHbTimer().startTimer(20000L, event);
        	return true;
        }
        else
        {
            HeartbeatManager.logHeartbeat("HeartbeatManager", tag + " tryDoHeartBeat doLcConnect return false...");
            return false;
        }
	}

	private void doReconnect() {
        // On mobile with the screen off it only wakes the manager and leaves the status unchanged.
        if (!QuaUtil.isWifiNet() && QuaUtil.isScreenOff()) {
            LogUtil.LogD("HeartbeatManager", "mobile net and screenoff, not doReConnect ");
            mHBMgr2.doWakenSomething();
            return;
        }

        synchronized (lock) {
            // Only connected overtime (32) or connected close (64) may start a reconnect, and only
            // once.
            if (status == 32 || status == 64) {
                status = 128;
                HeartbeatManager.logHeartbeat("HeartbeatManager", "LCHBMgr start doReConnect LCHB_STATUS_DO_RECONNECT..");
            } else {
                return;
            }
        }
        // The periodic timer stops before the manager is asked to schedule switch 1 after
        // detectDelay.
        hbTimer.stopTimer();
        mHBMgr2.scheduleSwitch(1, mHBMgr2.detectDelay);
	}

	// Decides the next step after the current connection failed, depending on the status.
	void tryNextIp(String curIpKey) {

		// Status 2 means polling; 32, 64, 2048 and 4096 mean an established connection failed; any
		// other status does nothing.
		switch (status) {
		case 2:
			reportStat(-4);
			
			synchronized (mIpMap) {
				HeartbeatManager.logHeartbeat("HeartbeatManager",
						"LCHBMgr tryNextIp...oldIP=" + curIpKey);
				// A key already gone from the map, for example one already removed by pollIpList,
				// ends the call here.
				if (!mIpMap.containsKey(curIpKey)) {
					break;
				}
				hbTimer.stopTimer();
				mIpMap.remove(curIpKey);
				HeartbeatManager.logHeartbeat("HeartbeatManager",
						"LCHBMgr mIpMap.remove=" + curIpKey + " mIpMap.size()=" + mIpMap.size());
			}
			if (mIpMap.size() > 0) {
				// A successful poll leaves the status at 2 with a new 20 s tick from tryConnect.
				if(pollIpList())break;
			}
			// No endpoint remains or none accepted the connect. Mode 4 notifies the connection
			// manager, and any other mode schedules switch 2.
			status = 4;
			HeartbeatManager
					.logHeartbeat("HeartbeatManager",
							"LCHBMgr mLCHBStatus=LCHB_STATUS_ALL_IP_NOK...");
			if (mHBMgr2.hbMode == 4) {
				mHBMgr2.doWakenSomething();
				
				mHBMgr2.connManager.onAllIpFailed();
				
			} else {
				mHBMgr2.scheduleSwitch(2, mHBMgr2.detectDelay);
			}
			break;
		case 32:
			reportStat(-4);
			try {
				// Clears the stored long-connection endpoint after a timeout; failures are only
				// printed.
				NetSceneIpInfo.getInstance().saveIpPort(NetSceneIpInfo.eNetSceneSvrType.PUSHSOCKET_LC, "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			doReconnect();
			break;
		case 64:
			// A close was already reported as 1 in onClose, so only the reconnect is needed.
			doReconnect();
			break;
		case 2048:
			// Falls through into the 4096 handling after reporting.
			reportStat(-4);
		case 4096:
			hbTimer.stopTimer();
            // On mobile the status stays as is: the manager is woken when the screen is off, or
            // else switch 1 is scheduled.
            if (!QuaUtil.isWifiNet()) {
                if (QuaUtil.isScreenOff()) {
                    LogUtil.LogD("HeartbeatManager", "mobile net and screenoff, not doReConnectOnDetectHb ");
                    mHBMgr2.doWakenSomething();
                } else {
                    mHBMgr2.scheduleSwitch(1, mHBMgr2.detectDelay);
                }
            } else {
                synchronized(lock) {
                    if (status == 4096 || status == 2048) {
                        status = 8192;
                        HeartbeatManager.logHeartbeat("HeartbeatManager",
                                "LCHBMgr start doReConnect LCHB_STATUS_DO_DETECT_HB_RECONNECT.. delay 5s");
                    } else {
                        return;
                    }
                }
                // On Wi-Fi the winning caller counts a failed detect and schedules switch 5 after
                // 5000 ms.
                mHBMgr2.failCountOnDetect ++;
                mHBMgr2.scheduleSwitch(5, 5000L);
            }
			break;
		}// end switch
	}

	public final void sendHeartbeat() {
		// Nothing happens unless the socket reports connected; recordConnect runs first and only
		// has an effect before the first response.
		if (mHBMgr2.socketProvider.getConnInfo().connected) {
			recordConnect(ip,port);

			byte[] data;

			if(sendAllData){
				data = WupFactory.buildScreenStatusPacket();
			} else {
				data = WupFactory.buildPushPacket(null);
				// A null push packet is built once more; if data is still null nothing is sent and
				// no send time is updated.
				if(data == null) {
					data = WupFactory.buildPushPacket(null);
				}
				recordStatus(1);
			}

			if (data != null) {
				// lastSendTime is what onResponse subtracts to get the round trip.
				lastSendTime = System.currentTimeMillis();
				mHBMgr2.lastActivityTime = System.currentTimeMillis();
				LogUtil.printHexString("LC java ===sendData=", data);
				mHBMgr2.socketProvider.doLcSend(data);
				PushStat.getInstance().countPreqRequest();
				mHBMgr2.connManager.onHeartbeatSent();
				// Sends are counted as hits only after the connection has had a response.
				if (connectedTime != 0) {
					PushStat.getInstance().increaseHitCount();
				}

			}
		}
	}

	protected final boolean sendData(byte[] msg) { 
		String tag = "LCHBMgr";
        if (mHBMgr.hbMode == 1) {
            tag = "LCHBMgr";
        } else if (mHBMgr.hbMode == 5) {
            tag = "DetectHBMgr";
        }
        HeartbeatManager.logHeartbeat("HeartbeatManager",
                tag + " entry LC doSendMsg2Svr...");
        boolean success = false;
        // Success only when doLcSend returns 0.
        if(mHBMgr.socketProvider.doLcSend(msg) == 0){
            HeartbeatManager.logHeartbeat("HeartbeatManager",
                    tag + " doSendMsg2Svr... ok");
            success = true;
        }else{
            HeartbeatManager.logHeartbeat("HeartbeatManager",
                    tag + " doSendMsg2Svr... fail");
            success = false;
        }
        return success;

          
    }

	@Override
	public final void onException(String msg) {
		 String tag = "LCHBMgr";
	        if (mHBMgr.hbMode == 1) {
	            tag = "LCHBMgr";
	        } else if (mHBMgr.hbMode == 5) {
	            tag = "DetectHBMgr";
	        }
	        HeartbeatManager.logHeartbeat("HeartbeatManager", 
	                tag + " onLcException...");
	        
	        // Only reports -1 or -2 depending on the system network module; status and timers are
	        // untouched.
	        if(HeartbeatManager.isSysNetModuleWorking()) {
	            reportStat(-1);
	        } else {
	            reportStat(-2);
	        }

	        
	}

	@Override
	public void onResponse(byte[] msg, int len) {
		// A null or empty message is ignored and does not count as a reply.
		if(msg == null || len == 0)return;

		String tag = "LCHBMgr";
        if (mHBMgr.hbMode == 1) {
            tag = "LCHBMgr";
        } else if (mHBMgr.hbMode == 5) {
            tag = "DetectHBMgr";
        }
        HeartbeatManager.logHeartbeat("HeartbeatManagerLC",
                tag + " TCP onLcResponse recv len=" + len);

        // Skipped on the first response, because connectedTime is still 0 then.
        if (connectedTime != 0) {
            if (len == 1) {
                mHBMgr.successHbTime = mHBMgr.curHbTime;
                HeartbeatManager.logHeartbeat("HeartbeatManager",
                        tag + " mSuccHbTime=" + mHBMgr.successHbTime + " ("
                                + (mHBMgr.successHbTime / 1000.0) / 60 + "m)");
                if (status == 512 && !QuaUtil.isWifiNet()) {
                    // A mobile detect round that succeeded stores its interval minus 10 s, e.g.
                    // 330000 becomes 320000. setInterval reuses this for up to a day.
                    int saveMobileNetHbInterval = mHBMgr.successHbTime - 10 * 1000;
                    LogUtil.LogD("HeartbeatManager",
                            "mobile saveCurMobileNetHbInterval mSuccHbTime-10s=" + saveMobileNetHbInterval);
                    UserInfo.getInstance().setDetectInterval(saveMobileNetHbInterval);
                }
            }
        }

        PushStat.getInstance().countPrespRequest();
        long timeNow = System.currentTimeMillis();
        responseCount++;
        // For example, a send at 1000 and a reply at 1250 add 250 ms.
        totalRoundTrip += (timeNow - lastSendTime);
        // Set on every reply; the first one marks the connection as established for the timer
        // handlers.
        connectedTime = timeNow;
        lastResponseTime = timeNow;
        mHBMgr2.lastRecvPackTime = timeNow;
        // The larger of the probed and normal intervals is recorded.
        if (mHBMgr2.curTimeInterval > timerInterval) {
            mHBMgr2.lastRecvTimerInterval = mHBMgr2.curTimeInterval;
        } else {
            mHBMgr2.lastRecvTimerInterval = timerInterval;
        }
        String key = ip + ":" + String.valueOf(port);
        try { 
        // The answering endpoint is stored; failures are logged only.
        NetSceneIpInfo.getInstance().saveIpPort(NetSceneIpInfo.eNetSceneSvrType.PUSHSOCKET_LC, key);
        }catch(Exception e){
            LogUtil.LogE("HeartbeatManager",e);
        }
		
	}

	@Override
	public final void onConnectFail() {
		// Only the statistic is reported; the polling tick handles the next endpoint.
		reportStat(-4);

	}
	
	@Override
	public void onClose() {
		HeartbeatManager.logHeartbeat("HeartbeatManager", "LCHBMgr mLCHBStatus=" + status + " Close...");

		// During polling the current endpoint is abandoned, except on mobile with the screen off,
		// where the manager is only woken.
		if(status == 2) {
			HeartbeatManager.logHeartbeat("HeartbeatManager", "LCHBMgr mLCHBStatus=LCHB_STATUS_POLLING_IP Close...");
	        if (!QuaUtil.isWifiNet() && QuaUtil.isScreenOff()) {
	            LogUtil.LogD("HeartbeatManager", "mobile net and screenoff, not try other ip");
	            mHBMgr2.doWakenSomething();
	            return;
	        }
			tryNextIp(ip+":"+port);
		} else {
		    // A close while connected becomes 64 and leads to doReconnect through tryNextIp. The
		    // second check then fails because the status is already 64.
		    if (status == 8 || status == 16) {
	            status = 64;
	            HeartbeatManager.logHeartbeat("HeartbeatManager", "LCHBMgr LCHB_STATUS_CONNECTED_CLOSE...");
	            reportStat(1);
	            tryNextIp(ip+":"+port);

	        }
	        // A close during detect becomes 4096 and takes the detect-reconnect path.
	        if (status == 512 || status == 256) {
	            status = 4096;
	            HeartbeatManager.logHeartbeat("HeartbeatManager", "LCHBMgr LCHB_STATUS_DO_DETECT_HB_CLOSE...");
	            reportStat(1);
	            tryNextIp(ip+":"+port);
	        }
		}
	}
}
