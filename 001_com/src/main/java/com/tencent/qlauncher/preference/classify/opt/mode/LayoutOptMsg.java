/*
 * Holds one layout operation message as both a database row and a parcelable object, adding an OS
 * limit, theme ids, a profile group id and a profile match status to the ItemOptMsg fields.
 * parseParams fills it from a diff buffer decoded with WupUtils, and update copies another
 * message's fields. The parcel methods write and read the four extra fields after the superclass
 * data, in the same order. Theme ids are stored as one semicolon-joined string column and parsed
 * into an integer list on each read, which adaptTheme and isAdapterTheme use to test a theme.
 */
package com.tencent.qlauncher.preference.classify.opt.mode;

import TRom.OptDiffInfo;

import android.os.Parcel;
import android.text.TextUtils;

import com.tencent.component.db.annotation.Column;
import com.tencent.component.db.annotation.Table;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.opt.ItemOptMsg;
import com.tencent.qlauncher.opt.mode.OptMsgGroup;
import com.tencent.qlauncher.preference.classify.opt.LayoutOptMsgTableCallback;
import com.tencent.qlauncher.preference.classify.opt.LayoutOptManager;
import com.tencent.tms.remote.wup.util.WupUtils;

import java.util.ArrayList;
import java.util.List;

@Table(name = "layout_opt_msg", version = 3, callback = LayoutOptMsgTableCallback.class)
public class LayoutOptMsg extends ItemOptMsg {
    public static final String TABLE_NAME = "layout_opt_msg";
    public static final String COLUMN_OS_LIMIT = "os_limit";
    public static final String COLUMN_THEME_ID = "theme_id"; // 当前运营方案适配的主题id 格式: 10002;20023;30052
    public static final String COLUMN_PROFILE_GROUP_ID = "profile_group_id";
    public static final String COLUMN_PROFILE_MATCH_STATUS = "profile_match_status";
    @Column(column = COLUMN_OS_LIMIT)
    private String osLimit;
    @Column(column = COLUMN_THEME_ID)
    private String themeId;
    @Column(column = COLUMN_PROFILE_GROUP_ID)
    private int profileGroupId;
    @Column(column = COLUMN_PROFILE_MATCH_STATUS)
    private int profileMatchStatus;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The extra fields follow the superclass data in this order: osLimit, themeId,
        // profileGroupId, profileMatchStatus. readFromParcel must read them in exactly that order.
        super.writeToParcel(dest, flags);
        dest.writeString(osLimit);
        dest.writeString(themeId);
        dest.writeInt(profileGroupId);
        dest.writeInt(profileMatchStatus);
    }

    @Override
    public void readFromParcel(Parcel source) {
        // Mirrors writeToParcel: superclass data first, then the four fields in the order they
        // were written. Any change to one method must be matched in the other.
        super.readFromParcel(source);
        osLimit = source.readString();
        themeId = source.readString();
        profileGroupId = source.readInt();
        profileMatchStatus = source.readInt();
    }

    /**
     * 从wup的diffInfo(二进制)中解析具体参数及规则
     */
    @Override
    public void parseParams(byte[] buffer) {
        OptDiffInfo diffInfo = new OptDiffInfo();
        // Decodes the buffer into diffInfo in place. The package name set from it is the one
        // createMsg later checks for install state.
        WupUtils.decode(buffer, diffInfo);
        setPkgName(diffInfo.sPackage);
        setClassName(diffInfo.sClassName);

        setItemSpecFlag(diffInfo.lOptSpecFlag);
        // Sets the show flag only when bit 0x10 is on, e.g. 0x13 & 0x10 = 0x10 gives 1. With the
        // bit off, the show flag keeps whatever value it already had.
        if ((diffInfo.lOptSpecFlag & 0x10L) > 0L) {
            setShowFlag(1);
        }

        setOsLimit(diffInfo.sOSLimit);
        // vThemeId goes through setThemeId, so a list such as [10002, 20023] is stored as
        // "10002;20023", while a null or empty list stores null.
        setThemeId(diffInfo.vThemeId);
        setPutCond(diffInfo.iPutCond);
        // Any iValid above zero counts as valid; zero or a negative value does not.
        setValid(diffInfo.iValid > 0);
    }

    @Override
    public void update(ItemOptMsg msg) {
        super.update(msg);
        // Extra fields are copied only when msg is a LayoutOptMsg; other ItemOptMsg types update
        // just the inherited fields. Theme ids pass through getThemeId and setThemeId, so the
        // copied string is re-parsed and re-joined.
        if (msg instanceof LayoutOptMsg) {
            LayoutOptMsg layoutMsg = (LayoutOptMsg) msg;
            this.osLimit = layoutMsg.getOsLimit();
            this.setThemeId(layoutMsg.getThemeId());
            this.profileGroupId = layoutMsg.getProfileGroupId();
            this.profileMatchStatus = layoutMsg.getProfileMatchStatus();
        }
    }

    @Override
    public String getStatValue() {
        // A non-empty cached statValue is returned as is; otherwise the key is rebuilt on every
        // call and not stored. Example: folder 3, group 12, service msg 501, title "A", profile 0
        // and status 0 give "3#12#501#A#0#0". folderId is -1 when the manager has no group for
        // groupId.
        if (!TextUtils.isEmpty(this.statValue)) {
            return this.statValue;
        } else {
            OptMsgGroup group = LayoutOptManager.getInstance(LauncherApp.getInstance()).getGroup(groupId);
            int folderId = group != null ? group.getFolderId() : -1;
            StringBuilder sb = new StringBuilder();
            sb.append(folderId).append("#")
                    .append(groupId).append("#")
                    .append(getServiceMsgId()).append("#")
                    .append(getTitle()).append("#")
                    .append(getProfileGroupId()).append("#")
                    .append(getProfileMatchStatus());
            return sb.toString().trim();
        }
    }

    public String getOsLimit() {
        return osLimit;
    }

    public void setOsLimit(String osLimit) {
        this.osLimit = osLimit;
    }

    /**
     * A message with no theme ids fits every theme; otherwise the given theme must be in its list.
     */
    public boolean adaptTheme(int themeId) {
        ArrayList<Integer> themeList = getThemeId();
        if (themeList != null && !themeList.isEmpty()){
            return themeList.contains(themeId);
        }

        return true;
    }

    public ArrayList<Integer> getThemeId() {
        // Splits the stored string on ";" and parses each part, e.g. "10002;20023" gives [10002,
        // 20023]. It returns null for a null or empty string, or when splitting leaves no parts
        // (as for ";;"), so the list is never empty. An empty or non-numeric part, as in "1;;2",
        // makes parseInt throw NumberFormatException.
        ArrayList<Integer> result = null;
        if (!TextUtils.isEmpty(this.themeId)) {
            String[] temp = themeId.split(";");
            if (temp != null && temp.length > 0) {
                result = new ArrayList<Integer>();
                for (String i : temp) {
                    result.add(Integer.parseInt(i));
                }
            }
        }
        return result;
    }

    public void setThemeId(List<Integer> themeId) {
        // Reset first, so a null or empty list leaves the column null instead of keeping the old
        // value.
        this.themeId = null;
        if (themeId != null && !themeId.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            final int len = themeId.size();
            for (int i = 0; i < len; i++) {
                sb.append(themeId.get(i).intValue());
                if (i != len - 1) {
                    sb.append(";");
                }
            }
            this.themeId = sb.toString();
        }
    }

    public int getProfileGroupId() {
        return profileGroupId;
    }

    public void setProfileGroupId(int profileGroupId) {
        this.profileGroupId = profileGroupId;
    }

    public int getProfileMatchStatus() {
        return profileMatchStatus;
    }

    public void setProfileMatchStatus(int profileMatchStatus) {
        this.profileMatchStatus = profileMatchStatus;
    }

    /**
     * Gives the same result as adaptTheme, because getThemeId returns either null or a non-empty
     * list.
     */
    public boolean isAdapterTheme(int themeId) {
        List<Integer> themeList = getThemeId();
        return themeList == null || themeList.contains(themeId);

    }

}
