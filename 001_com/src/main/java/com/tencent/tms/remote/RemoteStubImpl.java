/*
 * Service-side binder that routes client calls into the RemoteManager singleton and its wup
 * manager. sendRequest chooses an action from the "remote_req_type" bundle int, getInfoBytes
 * chooses a value from a field number, and registerCallback stores the caller's callback by client
 * id. The start, task-done, heartbeat and query hooks do nothing.
 */
package com.tencent.tms.remote;

import android.os.Bundle;

import com.tencent.tms.remote.wup.request.WupRequestEntry;

/**
 * Title: RemoteStubImpl.java
 */
final class RemoteStubImpl extends RemoteStub {

	final QubeRemoteService service;

	RemoteStubImpl(QubeRemoteService remoteService) {
		service = remoteService;
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void registerCallback(int clientId, RemoteCallback callback) {

		RemoteManager.getInstance().putCallback(clientId, callback);
	}

	@Override
	public void onTaskDone(int taskId) {

		

	}

	@Override
	public void onHeartbeat(long time) {

		
	}

	@Override
	public int sendRequest(int clientId, Bundle args) {

		// Stays -1 when args is null or the type is not one handled below.
		int result = -1;
		
		if (null != args) {
			// A bundle with no type reads as 0 and so is treated as a wup request.
			int type = args.getInt("remote_req_type");
			if (type == 0) {
				{
					// Bundle keys are copied as written here: timeout into requestTime, reqType
					// into errorCode, serviceName into errorDesc and functionName into traceId;
					// missing numbers become -1.
					WupRequestEntry entry = new WupRequestEntry();
					entry.reqType = clientId;
					entry.wupData = args
							.getByteArray("wupdata");
					entry.requestTime = args.getLong("timeout",
							-1);

					entry.errorCode = args.getInt("reqType", -1);

					entry.errorDesc = args.getString("serviceName");
					entry.traceId = args.getString("functionName");

					StringBuilder sb = new StringBuilder();
					sb.append("sendRemoteRequest ->  wup请求 fromModel = ")
							.append(clientId).append(" operType = ")
							.append(entry.errorCode);
					
					result = RemoteManager.getInstance().getWupManager()
					.requestWup(entry);

				}	
			} else if (2 == type) {

				String qimei = args.getString("qimei");
				RemoteManager.getInstance().getWupManager()
						.reFreshQimei(qimei);
				// Reports 0 once the qimei is handed to the wup manager, whatever that call does.
				result = 0;

			} else if (1001 == type) {
				result = RemoteManager.getInstance().checkWupTest();
			}else if (1002 == type) {//获取guid
				result = RemoteManager.getInstance().getWupManager().requestGuid();
			}
			else if (1003 == type) {
				result = RemoteManager.getInstance().getWupManager().doLogin();
			}
			else if (1004 == type) {//获取ip
				result = RemoteManager.getInstance().getWupManager().requestIpList();
			}
			
		}

		return result;
	}

	@Override
	public String queryData(int field, Bundle params) {
		return null;
	}
	
	
	@Override
	public byte[] getInfoBytes(int field) {

		byte[] result = null;

		// Fields 2 and 9 encode strings with the platform default charset; any field not listed
		// returns null.
		switch (field) {

		case 2:
			String qua = RemoteManager.getInstance().getWupManager().getQua();
			result = qua.getBytes();

			break;

		case 1:

			result = RemoteManager.getInstance().getWupManager().getGUIDBytes();

			break;
		case 9:

			String lcKey = RemoteManager.getInstance().getWupManager().getLCID();
			result = lcKey.getBytes();

			break;
		case 5:
			result = RemoteManager.getInstance().getWupManager()
					.getUserInfoBytes(service.getApplicationContext());
			break;
			
		case 4:
		// Fields 4 and 6 pass their own number on as the service list type.
		case 6:
			result = RemoteManager.getInstance().getWupManager()
					.getWupServiceListByType(field);
			break;
		}
		
		return result;
	}

	@Override
	public int init(int sdk) {

		int result = -1;

		// Only sdk 1 is accepted; the call makes sure the singleton exists.
		if (1 == sdk) {
			RemoteManager.getInstance();
			result = 0;
		}
		return result;
	}

	@Override
	public void cancelTask2(int reqID) {

		RemoteManager.getInstance().getWupManager().cancelTask(reqID);
	}

}
