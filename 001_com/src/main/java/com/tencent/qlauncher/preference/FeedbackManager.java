/*
 * Sends user feedback and fetches feedback replies over WUP, then stores and announces them.
 * sendFeedback issues request type 207 and remembers the message; requestMessages issues type 208
 * starting from the newest stored message time. postWupResult forwards results as handler messages
 * to handleMessage on the main looper. A successful submit saves the remembered message with the
 * server's time, while a fetched reply list goes to FeedbackListProcessor on a new thread. The
 * listener is held weakly and is told about saves, refreshed messages and new replies.
 */
package com.tencent.qlauncher.preference;

import OPT.FeedBackRsp;
import OPT.GetMsgRsp;
import OPT.UserInfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.db.LauncherFunctionDataHelper;
import com.tencent.qlauncher.feedback.FeedbackActivity;
import com.tencent.qlauncher.feedback.FeedbackNotifier;
import com.tencent.qlauncher.remote.RemoteWupHandler;
import com.tencent.qlauncher.remote.RomWupRequests;
import com.tencent.qqlauncher.R;
import com.tencent.remote.db.ReportDataHelper;
import com.tencent.tms.remote.wup.util.WupUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import qrom.component.wup.QRomWupDataBuilder;
import qrom.component.wup.QRomWupReqExtraData;

public final class FeedbackManager implements Handler.Callback
{
	/**
	 * Created lazily by getInstance on first use.
	 */
	private static FeedbackManager instance = null;
	/**
	 * Message from the last submit that was queued; once the 207 response succeeds, it is stored
	 * with the server's time and cleared.
	 */
	private FeedbackMessage pendingMessage;
	
	WeakReference listener;
	MessageHandler handler = new MessageHandler(Looper.getMainLooper(), this);
	LauncherFunctionDataHelper feedbackDb = new LauncherFunctionDataHelper();
	/**
	 * Report record for a push-triggered fetch; sendFeedbackWithExtra sets it and reportWupRequest
	 * clears it after one report.
	 */
	Bundle pendingBundle = null;
	
	public static FeedbackManager getInstance()
	{
		if (instance == null)
		{
			instance = new FeedbackManager();
		}
		return instance;
	}
	
	public final int sendFeedback(FeedbackMessage message, String fromTagString)
	{
		int requestVal = -1;
		UserInfo user = RemoteWupHandler.getInstance().getUserInfo(LauncherApp.getInstance());
		// Without a user whose GUID validates, nothing is sent and -1 is returned.
		if (user != null && QRomWupDataBuilder.isGuidValidate(user.vGUID))
		{
			com.qq.jce.wup.UniPacket packet = RomWupRequests.submitFeedBack(user, message.qqNum, message.content, fromTagString);
			int requestType = 207;
			requestVal = RemoteWupHandler.getInstance().send(requestType, packet, 30000, false, null);
			// A negative return means the request was not queued, so pendingMessage keeps its
			// previous value.
			if (requestVal >= 0)
			{
				pendingMessage = message;
			}
		}
		return requestVal;
	}
	
	public final void postWupResult(boolean isPostHandler, byte[] data, int requestType, QRomWupReqExtraData extra)
	{
		if (isPostHandler)
		{
			Message msg = handler.obtainMessage();
			msg.what = requestType;
			msg.obj = data;
			// arg1 marks results of fetches started with the frompush extra; FeedbackListProcessor
			// later receives it as its requestType.
			if (extra != null && "frompush".equals(extra.extraStr))
			{
				msg.arg1 = 1;
			}
			else
				msg.arg1 = 0;
			handler.sendMessage(msg);
		}
		else
		{
			// Only a failed submit is shown to the user; a failed fetch is dropped here.
			if (requestType == 207)
				handler.post(new FeedbackFailToast(this));
		}
	}
	
	public final boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 207:
			byte[] resFeedbackSubmit = (byte[])msg.obj;
			
			Integer iRetObj = WupUtils.getResultCode(resFeedbackSubmit, "utf-8");
			// A missing result code counts as -1, which leads to the generic failure toast.
			int iRet = (iRetObj == null ? -1 : iRetObj);
			
			if (iRet == 0)
			{
				com.qq.taf.jce.JceStruct submitRsp = WupUtils.getResponse(resFeedbackSubmit, "stFBRsp");
				if (submitRsp == null)
				{
					Toast.makeText(LauncherApp.getInstance().getApplicationContext(),
                            R.string.user_feedback_failed, Toast.LENGTH_SHORT).show();
					break;
				}
				
				FeedBackRsp submitResponse = (FeedBackRsp)submitRsp;
				if (submitResponse != null)
				{
					if (submitResponse.iRet == 0)
					{
						// The server's message time becomes the time of the stored copy.
						sendPendingFeedback(submitResponse.iMsgTime);
					}
					else 
					{
						Toast.makeText(LauncherApp.getInstance().getApplicationContext(),
                                R.string.user_feedback_failed, Toast.LENGTH_SHORT).show();
					}
				}
			}
			else if (iRet == -3)
			{
				Toast.makeText(LauncherApp.getInstance().getApplicationContext(), 
						R.string.user_feedback_frequently, Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(LauncherApp.getInstance().getApplicationContext(),
                        R.string.user_feedback_failed, Toast.LENGTH_SHORT).show();
			}
			
			break;
			
		case 208:
			byte[] resFBMessage = (byte[])msg.obj;
			com.qq.taf.jce.JceStruct rsp = WupUtils.getResponse(resFBMessage, "stRsp");
			if (rsp == null) 
			{
				// For push-triggered fetches, an unreadable response is reported as failed.
				if (msg.arg1 == 1)
					reportWupRequest(false);
			} 
			else 
			{
				GetMsgRsp messageRsp = (GetMsgRsp)rsp;
				if (messageRsp != null)
				{
					final List msgList = messageRsp.vtFeedBackMsg;
					if (msgList != null)
					{
						if (msg.arg1 == 1)
							reportWupRequest(true);
						final int count = msgList.size();
						final int requestType = msg.arg1;
						
						// Saving the list runs on a separate thread, so the database work stays
						// off the handler's looper.
						Thread t = new Thread(new FeedbackListProcessor(this, count, msgList, requestType));
						t.start();
					}
					else 
					{
						if (msg.arg1 == 1)
							reportWupRequest(false);
					}
				}
			}
			break;
		}
		// Every message is reported as handled, including unknown what values.
		return true;
	}
	
	private void sendPendingFeedback(final long messageDate)
	{
		if (pendingMessage != null)
		{
			FeedbackMessage m = new FeedbackMessage(pendingMessage);
			m.time = messageDate;
			// A time of zero or below means no usable server time, so nothing is saved, but
			// pendingMessage is still cleared.
			if (m.time > 0)
				new FeedbackSaveTask(this).execute(m);
			pendingMessage = null;
		}
	}
	
	void notifyDetailRefresh(FeedbackMessage m) 
	{
		if (listener != null) 
		{
			FeedbackListener l = (FeedbackListener)listener.get();
			if (l != null) 
			{
				// Listener exceptions are caught and printed, so they do not propagate into the
				// caller.
				try
				{
					l.notifyRefreshDetail(m);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	final void notifyNewReply()
	{
		if (listener != null)
		{
			FeedbackListener l = (FeedbackListener)listener.get();
			if (l != null)
			{
				try
				{
					l.notifyNewReply();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		// Passing -1 makes updateRedPoint recount unsent messages from the database for the badge.
		updateRedPoint(-1);
	}
	
	private void reportWupRequest(boolean success)
	{
		if (pendingBundle != null)
		{
			String wupdata = pendingBundle.getString("wupdata");
			int extra = pendingBundle.getInt("extra");
			
			if (success)
			{	
				// Success records the report as RESULT_WAITING and failure as RESULT_DONE, keyed
				// by the bundle's extra and wupdata values.
				RemoteWupHandler.queryDatabase(LauncherApp.getInstance(), extra, wupdata, ReportDataHelper.RESULT_WAITING);
			}
			else
			{
				RemoteWupHandler.queryDatabase(LauncherApp.getInstance(), extra, wupdata, ReportDataHelper.RESULT_DONE);
			}
			pendingBundle = null;
		}
	}
	
	public final int sendFeedbackWithExtra(String token, Bundle extra)
	{
		pendingBundle = extra;
		// The fetch is always marked as coming from push, so its response is later reported
		// through reportWupRequest.
		int requestVal = requestMessages(token, true);
		if (requestVal < 0)
		{
			// An immediate send failure is reported right away, because no response will arrive to
			// report it.
			reportWupRequest(false);
		}
		return requestVal;
	}
	
	public final int requestMessages(String token, boolean isFromPush)
	{
		int requestVal = -1;
		UserInfo user = RemoteWupHandler.getInstance().getUserInfo(LauncherApp.getInstance());
		if (user != null && QRomWupDataBuilder.isGuidValidate(user.vGUID))
		{
			long time = feedbackDb.getLatestMessageTime();
			// with no stored messages, a numeric token gives the start time
			if (time == 0 && !TextUtils.isEmpty(token) && TextUtils.isDigitsOnly(token))
			{
				// For example, with no stored messages and token "5000", replies are requested
				// from time 5000.
				time = Integer.parseInt(token);
			}
			com.qq.jce.wup.UniPacket packet = RomWupRequests.getFeedBackMsg(user, time);
			
			QRomWupReqExtraData extra = null;
			if (isFromPush)
			{
				extra = new QRomWupReqExtraData();
				extra.extraStr = "frompush";
			}
			
			int requestType = 208;
			requestVal = 0;
			// Returns 0 once the request is queued and -1 on an invalid user or failed send;
			// fetches pass a timeout of 0, while submits pass 30000.
			if (RemoteWupHandler.getInstance().send(requestType, packet, 0, false, extra) < 0)
			{
				requestVal = -1;
			}
		}
		return requestVal;
	}
	
	public final void setListener(FeedbackListener listener)
	{
		this.listener = new WeakReference(listener);
	}
	
	public final void updateRedPoint(int count)
	{
		// Only the sign of count matters: a negative value reads the unsent count from the
		// database, and anything else clears the badge. For example, updateRedPoint(-1) with 2
		// unsent broadcasts "2", and updateRedPoint(4) broadcasts "0".
		int num = (count < 0 ? feedbackDb.getUnsentMessageCount() : 0);
		Intent redPoint = new Intent("com.tencent.qlauncher.action.UPDATE_FASTLINK_REDPOINT");
		redPoint.putExtra("com.tencent.qlauncher.extra.EXTRA_FASTLINK_REDPOINT_URI", "qlauncher://launcher_app_feedback");
		redPoint.putExtra("com.tencent.qlauncher.extra.EXTRA_FASTLINK_REDPOINT_COUNT", String.valueOf(num));
		LauncherApp.getInstance().sendBroadcast(redPoint);
	}
	
	void notifyFeedbackList(List list)
	{
		// A system notification is shown unless the listener that is still reachable is a
		// FeedbackActivity.
		boolean shouldShowNotifycation = (listener == null || (listener.get() == null) || (!(listener.get() instanceof FeedbackActivity)));
		if (shouldShowNotifycation)
			new FeedbackNotifier().notifyReplies(list);
	}
}
