/*
 * Groups topics and apps as five JCE fields: an id string at tag 0, a TopicInfo list at tag 1, an
 * AppSimpleInfo list at tag 2, then name and description strings at tags 3 and 4. Both lists are
 * decoded through static one-element template lists that are built on the first decode and shared
 * by every GroupInfo. Every field is a reference, and writeTo skips it when null.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;

/**
 * Group of apps and topics in a column.
 */
public final class GroupInfo extends JceStruct implements Cloneable {
    /**
     * Its single TopicInfo tells the reader what to build for each element at tag 1.
     */
    static ArrayList<TopicInfo> cache_topicList;
    /**
     * Does the same for tag 2, with an AppSimpleInfo element.
     */
    static ArrayList<AppSimpleInfo> cache_appList;

    public String groupId = "";
    public ArrayList<TopicInfo> topicList = null;
    public ArrayList<AppSimpleInfo> appList = null;
    public String groupName = "";
    public String description = "";

    public GroupInfo() {
    }

    /**
     * Leaves groupName and description at their defaults; both lists are stored by reference.
     */
    public GroupInfo(String groupId, ArrayList<TopicInfo> topicList, ArrayList<AppSimpleInfo> appList) {
        this.groupId = groupId;
        this.topicList = topicList;
        this.appList = appList;
    }

    public String className() {
        return "OPT.GroupInfo";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GroupInfo)) {
            return false;
        }
        GroupInfo t = (GroupInfo) o;
        return JceUtil.equals(this.groupId, t.groupId)
                && JceUtil.equals(this.topicList, t.topicList)
                && JceUtil.equals(this.appList, t.appList)
                && JceUtil.equals(this.groupName, t.groupName)
                && JceUtil.equals(this.description, t.description);
    }

    @Override
    public int hashCode() {
        // One hash for all groups, from className.
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // With no primitive fields, an instance whose fields are all null writes no tags at all.
        if (this.groupId != null) {
            _os.write(this.groupId, 0);
        }
        if (this.topicList != null) {
            _os.write(this.topicList, 1);
        }
        if (this.appList != null) {
            _os.write(this.appList, 2);
        }
        if (this.groupName != null) {
            _os.write(this.groupName, 3);
        }
        if (this.description != null) {
            _os.write(this.description, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // None of these reads passes a fallback, so each field takes the stream's result even when
        // its tag is missing.
        this.groupId = _is.readString(0, false);
        if (cache_topicList == null) {
            cache_topicList = new ArrayList<TopicInfo>();
            cache_topicList.add(new TopicInfo());
        }
        this.topicList = (ArrayList<TopicInfo>) _is.read(cache_topicList, 1, false);
        if (cache_appList == null) {
            cache_appList = new ArrayList<AppSimpleInfo>();
            cache_appList.add(new AppSimpleInfo());
        }
        // The cast restores the element type that the stream's list read does not carry.
        this.appList = (ArrayList<AppSimpleInfo>) _is.read(cache_appList, 2, false);
        this.groupName = _is.readString(3, false);
        this.description = _is.readString(4, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.groupId, "groupId");
        _ds.display(this.topicList, "topicList");
        _ds.display(this.appList, "appList");
        _ds.display(this.groupName, "groupName");
        _ds.display(this.description, "description");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.groupId, true);
        _ds.displaySimple(this.topicList, true);
        _ds.displaySimple(this.appList, true);
        _ds.displaySimple(this.groupName, true);
        // description is the last field, hence false here.
        _ds.displaySimple(this.description, false);
    }
}
