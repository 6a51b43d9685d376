/*
 * One feedback message in the shape of the local feedback table. It is built from a server
 * FeedBackMsg, copied from another message, or created for a new outgoing message, and it is
 * turned into ContentValues for storage.
 */
package com.tencent.qlauncher.preference;

import OPT.FeedBackMsg;

import android.content.ContentValues;

public final class FeedbackMessage
{
	public long time;
	public String content;
	public int sendType;
	public int infoStatus;
	public String qqNum;
	public String remark1;
	public String remark2;
	public int seen;
	
	/**
	 * Server messages start with infoStatus 0 and seen 0; qqNum and both remarks stay null.
	 */
	public FeedbackMessage(final FeedBackMsg msg)
	{
		this.time = msg.iMsgTime;
		this.content = msg.sContent;
		this.sendType = msg.eMsgType;
		this.infoStatus = 0;
		this.seen = 0;
	}
	
	public FeedbackMessage(FeedbackMessage m)
	{
		this.time = m.time;
		this.content = m.content;
		this.sendType = m.sendType;
		this.infoStatus = m.infoStatus;
		this.qqNum = m.qqNum;
		this.remark1 = m.remark1;
		this.remark2 = m.remark2;
		this.seen = m.seen;
	}
	
	public FeedbackMessage()
	{
    }

	/**
	 * Outgoing messages get sendType 0, infoStatus 1 and seen 1; time stays 0 until the server's
	 * time is set on a copy.
	 */
	public FeedbackMessage(String qqNum, String content)
	{
		this.qqNum = qqNum;
		this.content = content;
		this.sendType = 0;
		this.infoStatus = 1;
		this.seen = 1;
	}
	
	/**
	 * Keys are the table's column names; time is stored under datetime and sendType under sendby.
	 */
	public final ContentValues toContentValues()
	{
		ContentValues values = new ContentValues();
		values.put("content", content);
		values.put("datetime", time);
		values.put("qqnum", qqNum);
		values.put("sendby", sendType);
		values.put("infostatus", infoStatus);
		values.put("remark1", remark1);
		values.put("remark2", remark2);
		values.put("seen", seen);
		return values;
	}
	
	public final String toString()
	{
		String result = "exception";
		try
		{
			result = "qq:" + qqNum + ",content=" + content + ",date=" + time;
		} 
		catch (Exception e)
		{
		}
		return result;
	}
}
