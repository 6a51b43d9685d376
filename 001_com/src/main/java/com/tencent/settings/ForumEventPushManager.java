/*
 * Keeps one forum event promotion (a start/end time window, an icon URL, a forum URL and a
 * red-point flag) in memory, and mirrors it as a JSON string under a single KeyValueStore key. The
 * constructor reloads that string. setPushInfo overwrites both the fields and the store, and
 * clearPushInfo wipes both. The read methods answer only from the in-memory fields.
 */
package com.tencent.settings;

import OPT.ForumActivityPushInfo;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.db.KeyValueStore;

import org.json.JSONException;
import org.json.JSONObject;

public final class ForumEventPushManager//论坛活动推送信息
{
    private long startTime;
    private long endTime;
    private String iconUrl;
    private String forumUrl;
    private boolean needRedPoint;
    private boolean hasData;
    /**
     * Shared instance that getInstance creates on first use. The constructor is also public, and
     * any other instance reads the same stored key on its own.
     */
    private static ForumEventPushManager instance;
    /**
     * Key that savePushInfo writes the JSON under and the constructor reads it from. As an
     * instance field initializer, it is already set when the constructor body runs.
     */
    public final String DATA_KEY = "key_forum_event_push_data";

    public static ForumEventPushManager getInstance()
    {
        if(instance == null)
            instance = new ForumEventPushManager();
        return instance;
    }

    public ForumEventPushManager()
    {
        String infoStr = KeyValueStore.getValue(LauncherApp.getInstance(), DATA_KEY);
        // With nothing stored, the fields keep their defaults and hasData stays false.
        if (infoStr != null)
        {
            try
            {
                JSONObject json = new JSONObject(infoStr);
                startTime = json.getLong("EventStartTime");
                endTime = json.getLong("EventEndTime");
                iconUrl = json.getString("IconUrl");
                forumUrl = json.getString("FornmEventUrl");
                needRedPoint = json.getBoolean("NeedRedPoint");
                // hasData is set only after every key has parsed. A string missing any key leaves
                // it false, while the fields read before the failing key keep their parsed values.
                hasData = true;

                long currentTime = System.currentTimeMillis();
                // An event whose end time has already passed is dropped from memory and from the
                // store at load time. One that has not started yet is kept.
                if (currentTime > endTime)
                {
                    clearPushInfo();
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    public final boolean isRedPointActive()
    {
        if (!hasData)
        {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        // The red point shows only inside the inclusive window in epoch milliseconds. With start
        // 1000 and end 2000, a time of 2000 returns needRedPoint and 2001 returns false.
        if (currentTime < startTime || currentTime > endTime)
        {
            return false;
        }
        return needRedPoint;
    }

    public final boolean hasData()
    {
        return hasData;
    }

    public final String getForumUrl()
    {
        return forumUrl;
    }

    public final void setPushInfo(ForumActivityPushInfo info)
    {
        savePushInfo(info);
    }

    private void savePushInfo(ForumActivityPushInfo info)
    {
        // The fields are updated before the JSON is built, so the new values are visible even if
        // writing the store fails.
        hasData = true;
        startTime = info.getLStartTime();
        endTime = info.getLEndTime();
        iconUrl = info.getSIconUrl();
        forumUrl = info.getSForumUrl();
        needRedPoint = info.getBNeedRedPoint();
        JSONObject json = new JSONObject();
        try
        {
            json.put("EventStartTime", startTime);
            json.put("EventEndTime", endTime);
            json.put("IconUrl", iconUrl);
            json.put("FornmEventUrl", forumUrl);
            json.put("NeedRedPoint", needRedPoint);
            // These keys must match the ones the constructor reads. Otherwise the next load throws
            // and is left with hasData false.
            KeyValueStore.putValue(LauncherApp.getInstance(), DATA_KEY, json.toString());
        } 
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
  
    public final void clearPushInfo()
    {
        hasData = false;
        startTime = 0;
        endTime = 0;
        iconUrl = null;
        forumUrl = null;
        needRedPoint = false;
        // After this, isRedPointActive and hasData return false and getForumUrl returns null until
        // setPushInfo supplies new data.
        KeyValueStore.removeValue(LauncherApp.getInstance(), DATA_KEY);
    }
}
