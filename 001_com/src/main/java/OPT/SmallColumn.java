/*
 * Holds a column id, a name, a list of groups and a list of banners, under tags 0 to 3. Every
 * field is an object, so writeTo leaves out any that is null. readFrom fills the two lists through
 * shared one-element prototype lists. The four-argument constructor stores the given references
 * directly, including null.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;

/**
 * Second-level app store column.
 */
public final class SmallColumn extends JceStruct implements Cloneable {
    /**
     * Created on first read and shared. Each holds one blank element so the decoder knows the
     * element type that erasure hides.
     */
    static ArrayList<GroupInfo> cache_groupList;
    static ArrayList<BannerInfo> cache_bannerList;

    public String columnId = "";
    public String name = "";
    public ArrayList<GroupInfo> groupList = null;
    public ArrayList<BannerInfo> bannerList = null;

    public SmallColumn() {
    }

    public SmallColumn(String columnId, String name, ArrayList<GroupInfo> groupList, ArrayList<BannerInfo> bannerList) {
        this.columnId = columnId;
        this.name = name;
        this.groupList = groupList;
        this.bannerList = bannerList;
    }

    public String className() {
        return "OPT.SmallColumn";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SmallColumn)) {
            return false;
        }
        SmallColumn t = (SmallColumn) o;
        return JceUtil.equals(this.columnId, t.columnId)
                && JceUtil.equals(this.name, t.name)
                && JceUtil.equals(this.groupList, t.groupList)
                && JceUtil.equals(this.bannerList, t.bannerList);
    }

    @Override
    public int hashCode() {
        // Hash of the class name string, the same for every SmallColumn.
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.columnId != null) {
            _os.write(this.columnId, 0);
        }
        if (this.name != null) {
            _os.write(this.name, 1);
        }
        if (this.groupList != null) {
            _os.write(this.groupList, 2);
        }
        if (this.bannerList != null) {
            _os.write(this.bannerList, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // readString takes no fallback, so the initial values of columnId and name are not kept
        // when their tags are absent.
        this.columnId = _is.readString(0, false);
        this.name = _is.readString(1, false);
        if (cache_groupList == null) {
            cache_groupList = new ArrayList<GroupInfo>();
            cache_groupList.add(new GroupInfo());
        }
        // Tags 2 and 3 must stay paired with their templates on both sides; swapping them would
        // decode each list with the wrong element template.
        this.groupList = (ArrayList<GroupInfo>) _is.read(cache_groupList, 2, false);
        if (cache_bannerList == null) {
            cache_bannerList = new ArrayList<BannerInfo>();
            cache_bannerList.add(new BannerInfo());
        }
        this.bannerList = (ArrayList<BannerInfo>) _is.read(cache_bannerList, 3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.columnId, "columnId");
        _ds.display(this.name, "name");
        _ds.display(this.groupList, "groupList");
        _ds.display(this.bannerList, "bannerList");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.columnId, true);
        _ds.displaySimple(this.name, true);
        _ds.displaySimple(this.groupList, true);
        _ds.displaySimple(this.bannerList, false);
    }
}
