/*
 * Holds a message shown to the user (its title, content, icon, display flag, clicked state and a
 * bit field of special flags) together with its list of OptMsgAction items. The list stays linked
 * to the message: setId, setOptMsgActions and addOptMsgAction each stamp the message id onto the
 * actions, and the two setters of the list keep it ordered by priority. The fields cross a Parcel
 * as a fixed sequence, then an action count and, when that count is positive, the actions as a
 * Parcelable array.
 */
package com.tencent.wehome.component.opt.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.component.db.annotation.Column;
import com.tencent.component.db.annotation.Transient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class OptMsgBase implements OptParcelable {

    public static final String COLUMN_ID = "_id";

    public static final String COLUMN_SERVICE_MSG_ID = "service_msg_id";

    public static final String COLUMN_TITLE = "title";

    public static final String COLUMN_CONTENT = "content";

    public static final String COLUMN_ICON_URL = "icon_url";

    public static final String COLUMN_SHOW_FLAG = "show_flag";

    public static final String COLUMN_CLICKED = "clicked";

    public static final String COLUMN_SPECK_FLAG = "spec_flag";

    public static final long NO_ID = -1;

    @Column(column = COLUMN_ID, notNull = true, unique = true) 
    private long msgId = NO_ID;

    @Column(column = COLUMN_SERVICE_MSG_ID, notNull = true) 
    private int serviceMsgId;

    //显示的标题
    @Column(column = COLUMN_TITLE, notNull = true)
    private String title;

    //显示的内容
    @Column(column = COLUMN_CONTENT)
    private String content;

    //icon url
    @Column(column = COLUMN_ICON_URL)
    private String iconUrl;

    //显示标识
    @Column(column = COLUMN_SHOW_FLAG)
    private int showFlag = 0;

    //是否已经点击过
    @Column(column = COLUMN_CLICKED)
    private boolean clicked;

    //特殊标记,第1位为wifi静默下载
    @Column(column = COLUMN_SPECK_FLAG)
    private long specFlag;

    /**
     * Raw list holding only OptMsgAction items; it stays null until setOptMsgActions with a
     * non-null list, addOptMsgAction, or readFromParcel with a non-empty array fills it.
     */
    @Transient
    private List optMsgActions;

    /**
     * Kept out of the columns and, being transient, out of Java serialization; it is not written
     * to the Parcel either.
     */
    @Transient
    protected transient String statValue;

    @Transient
    private transient Object tag;

    public OptMsgBase() {
    }

    public OptMsgBase(Parcel in) {
        readFromParcel(in);
    }

    public void parseParams(byte[] params) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * After the fixed fields it writes the action count, and then the actions only if that count
     * is positive; for example, a null or empty list writes 0 and nothing more, while a list of
     * two writes 2 and a two-element array.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(msgId);
        dest.writeInt(serviceMsgId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(iconUrl);
        dest.writeInt(showFlag);
        dest.writeInt(clicked ? 1 : 0);
        dest.writeLong(specFlag);
        int n = optMsgActions != null && !optMsgActions.isEmpty() ? optMsgActions.size() : 0;
        dest.writeInt(n);
        if (n > 0) {
            // The array is sized to n, so toArray fills it in place; its runtime type
            // OptMsgAction[] is what makes the Parcelable[] cast succeed.
            Parcelable[] actionArray = new OptMsgAction[n];
            actionArray = (Parcelable[])optMsgActions.toArray(actionArray);
            dest.writeParcelableArray(actionArray, flags);
        }
    }


    @Override
    public void readFromParcel(Parcel source) {
        msgId = source.readLong();
        serviceMsgId = source.readInt();
        title = source.readString();
        content = source.readString();
        iconUrl = source.readString();
        showFlag = source.readInt();
        // Only 1 counts as true, matching the 1 or 0 that writeToParcel stores.
        clicked = source.readInt() == 1 ? true : false;
        specFlag = source.readLong();
        int n = source.readInt();
        // When the count is not positive, or the array comes back null or empty, optMsgActions
        // keeps whatever it held before.
        if (n > 0) {
            Parcelable[] actionArray = source.readParcelableArray(OptMsgAction.class.getClassLoader());
            if (actionArray != null && actionArray.length > 0) {
                optMsgActions = new ArrayList<OptMsgAction>();
                for (Parcelable parcelable : actionArray) {
                    OptMsgAction msgAction = (OptMsgAction)parcelable;
                    optMsgActions.add(msgAction);
                }
            }
        }
    }

    public void setStatValue(String statValue) {
        this.statValue = statValue;
    }

    /**
     * Normalises an empty string to null, so callers need only a null check.
     */
    public String getStatValue() {
        return TextUtils.isEmpty(statValue) ? null : statValue;
    }

    public long getId() {
        return msgId;
    }

    /**
     * Also rewrites optMsgId on each attached action, so the actions keep pointing at this message
     * after it gets its id.
     */
    public void setId(long msgId) {
        this.msgId = msgId;
        if (optMsgActions != null && !optMsgActions.isEmpty()) {
            for (Iterator it = optMsgActions.iterator(); it.hasNext();) {
                OptMsgAction action = (OptMsgAction)it.next();
                action.setOptMsgId(msgId);
            }
        }
    }

    public int getServiceMsgId() {
        return serviceMsgId;
    }

    public void setServiceMsgId(int serviceMsgId) {
        this.serviceMsgId = serviceMsgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getShowFlag() {
        return showFlag;
    }

    public void setShowFlag(int showFlag) {
        this.showFlag = showFlag;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public long getSpecFlag() {
        return specFlag;
    }

    public void setSpecFlag(long specFlag) {
        this.specFlag = specFlag;
    }

    /**
     * Bit 0 of specFlag; for example, specFlag 5 (binary 101) gives true, and
     * setWifiSilentDownload(false) turns it into 4 while leaving every other bit as it was.
     */
    public boolean isWifiSilentDownload() {
        return (specFlag & 1L) != 0;
    }

    public void setWifiSilentDownload(boolean wifiSilentDownload) {
        if (wifiSilentDownload) {
            specFlag |= 1L;
        } else {
            specFlag &= ~1L;
        }
    }

    public List<OptMsgAction> getOptMsgActions() {
        return optMsgActions;
    }

    /**
     * A null list is ignored and the current one is kept. Otherwise the caller's own list object
     * is stored, not a copy, and sorted in place with OptMsgActionPriorityComparator, so the
     * caller sees the new order and later changes to that list show up here.
     */
    public void setOptMsgActions(List optMsgActions) {
        if (optMsgActions != null) {
            for (Iterator it = optMsgActions.iterator(); it.hasNext();) {
                OptMsgAction action = (OptMsgAction)it.next();
                action.setOptMsgId(msgId);
            }
            this.optMsgActions = optMsgActions;
            Collections.sort(this.optMsgActions, new OptMsgActionPriorityComparator(this));
        }
    }

    /**
     * Duplicates are found with contains, and since OptMsgAction does not override equals, that
     * means the same object. The new action goes before the first one with a higher priority value
     * and after any with an equal value; for example, priorities 2, 8, 10 plus an 8 stops at index
     * 2 and yields 2, 8, 8, 10. Null entries are skipped in the search.
     */
    public void addOptMsgAction(OptMsgAction action) {
        if (action == null) {
            return;
        }

        if (optMsgActions == null) {
            optMsgActions = new ArrayList<OptMsgAction>();
        }

        if (!optMsgActions.contains(action)) {
            int i = 0;
            for (; i < optMsgActions.size(); ++i) {
                OptMsgAction msgAction = (OptMsgAction)optMsgActions.get(i);
                if (msgAction != null && msgAction.getPriority() > action.getPriority()) {
                    break;
                }
            }
            action.setOptMsgId(msgId);
            optMsgActions.add(i, action);
        }
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("msgId: ").append(msgId);
        stringBuilder.append(", serviceMsgId: ").append(serviceMsgId);
        stringBuilder.append(", title: ").append(title);
        stringBuilder.append(", content: ").append(content);
        stringBuilder.append(", iconUrl: ").append(iconUrl);
        stringBuilder.append(", showFlag: ").append(showFlag);
        stringBuilder.append(", specFlag: ").append(specFlag);
        if (optMsgActions != null && !optMsgActions.isEmpty()) {
            Iterator iterator = optMsgActions.iterator();
            while (iterator.hasNext()) {
                OptMsgAction optMsgAction = (OptMsgAction)iterator.next();
                stringBuilder.append(", action: " + optMsgAction.toString());
            }
        }

        return stringBuilder.toString();
    }


    public static final Creator CREATOR = new OptMsgBaseCreator();

}
