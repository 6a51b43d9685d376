/*
 * Describes one game role for JCE transfer: five strings at tags 0 to 4 and a RoleItemInfo list at
 * tag 5. writeTo skips any field that is null, so a nulled field simply vanishes from the stream.
 * readFrom reads the same tags in the same order with none required, and it decodes the item list
 * against a static one-element prototype list shared by all instances. equals compares all six
 * fields; hashCode depends only on the class name.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;

/**
 * Game role of the user.
 */
public final class UserRoleDesc extends JceStruct implements Cloneable {
    static ArrayList<RoleItemInfo> cache_vRoleItem;

    /**
     * The strings start empty, not null, so a fresh instance still writes all five string tags.
     */
    public String sRuid = "";
    public String sRoleId = "";
    public String sRoleName = "";
    public String sGameZone = "";
    public String sIconUrl = "";
    /**
     * Starts null, so a fresh instance writes no tag 5 at all.
     */
    public ArrayList<RoleItemInfo> vRoleItem = null;

    public UserRoleDesc() {
    }

    public String className() {
        return "TRom.UserRoleDesc";
    }

    public String getSRuid() {
        return this.sRuid;
    }

    public String getSRoleId() {
        return this.sRoleId;
    }

    public String getSRoleName() {
        return this.sRoleName;
    }

    public String getSGameZone() {
        return this.sGameZone;
    }

    public String getSIconUrl() {
        return this.sIconUrl;
    }

    public ArrayList<RoleItemInfo> getVRoleItem() {
        return this.vRoleItem;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UserRoleDesc)) {
            return false;
        }
        UserRoleDesc t = (UserRoleDesc) o;
        return JceUtil.equals(this.sRuid, t.sRuid)
                && JceUtil.equals(this.sRoleId, t.sRoleId)
                && JceUtil.equals(this.sRoleName, t.sRoleName)
                && JceUtil.equals(this.sGameZone, t.sGameZone)
                && JceUtil.equals(this.sIconUrl, t.sIconUrl)
                && JceUtil.equals(this.vRoleItem, t.vRoleItem);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    /**
     * Tags must stay in step with readFrom, where each tag is read back into the same field; for
     * example, sGameZone travels as tag 3 both ways.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        if (this.sRuid != null) {
            _os.write(this.sRuid, 0);
        }
        if (this.sRoleId != null) {
            _os.write(this.sRoleId, 1);
        }
        if (this.sRoleName != null) {
            _os.write(this.sRoleName, 2);
        }
        if (this.sGameZone != null) {
            _os.write(this.sGameZone, 3);
        }
        if (this.sIconUrl != null) {
            _os.write(this.sIconUrl, 4);
        }
        if (this.vRoleItem != null) {
            _os.write(this.vRoleItem, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Unlike the int reads, readString gets no current value as a fallback. Each string takes
        // whatever the reader returns for its tag, not its previous value.
        this.sRuid = _is.readString(0, false);
        this.sRoleId = _is.readString(1, false);
        this.sRoleName = _is.readString(2, false);
        this.sGameZone = _is.readString(3, false);
        this.sIconUrl = _is.readString(4, false);
        // Built once and shared. Its single RoleItemInfo only tells the reader which element type
        // to build.
        if (cache_vRoleItem == null) {
            cache_vRoleItem = new ArrayList<RoleItemInfo>();
            cache_vRoleItem.add(new RoleItemInfo());
        }
        this.vRoleItem = (ArrayList<RoleItemInfo>) _is.read(cache_vRoleItem, 5, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sRuid, "sRuid");
        _ds.display(this.sRoleId, "sRoleId");
        _ds.display(this.sRoleName, "sRoleName");
        _ds.display(this.sGameZone, "sGameZone");
        _ds.display(this.sIconUrl, "sIconUrl");
        _ds.display(this.vRoleItem, "vRoleItem");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // true on every field but the last, vRoleItem, which passes false.
        _ds.displaySimple(this.sRuid, true);
        _ds.displaySimple(this.sRoleId, true);
        _ds.displaySimple(this.sRoleName, true);
        _ds.displaySimple(this.sGameZone, true);
        _ds.displaySimple(this.sIconUrl, true);
        _ds.displaySimple(this.vRoleItem, false);
    }
}
