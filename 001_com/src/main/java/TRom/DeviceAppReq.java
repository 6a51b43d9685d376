/*
 * Forms a request made of ROM base info and a list of app groups, as a JCE struct. writeTo sends
 * the info under tag 0 and the list under tag 1, each only when non-null, and readFrom decodes
 * both against static prototypes: an empty RomBaseInfo and a list holding one DAGroup. The nesting
 * goes one level further inside DAGroup, which carries its own AppBasic prototype for its app
 * list. Both fields start null, so a default request writes no tags.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

//设备应用请求
public final class DeviceAppReq extends JceStruct
        implements Cloneable {
    public final String className() {
        return "TRom.DeviceAppReq";
    }

    public final String fullClassName() {
        return "TRom.DeviceAppReq";
    }

    //ROM基础信息
    public RomBaseInfo stTRomInfo = null;

    //应用组
    public ArrayList vGroup = null;

    public DeviceAppReq() {
    }

    public DeviceAppReq(RomBaseInfo stTRomInfo, ArrayList vGroup) {
        this.stTRomInfo = stTRomInfo;
        this.vGroup = vGroup;
    }

    public final RomBaseInfo getStTRomInfo() {
        return this.stTRomInfo;
    }

    public final void setStTRomInfo(RomBaseInfo stTRomInfo) {
        this.stTRomInfo = stTRomInfo;
    }

    public final ArrayList getVGroup() {
        return this.vGroup;
    }

    public final void setVGroup(ArrayList vGroup) {
        this.vGroup = vGroup;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == null)
            return false;
        // Compares the ROM info and then the group list through JceUtil.equals; a null argument
        // gives false.
        DeviceAppReq other = (DeviceAppReq) o;
        return (JceUtil.equals(stTRomInfo, other.stTRomInfo) && JceUtil.equals(vGroup, other.vGroup));
    }

    @Override
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * The clone shares the same stTRomInfo object and vGroup list with the original rather than
     * copying them.
     */
    @Override
    public final Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false; // impossible
        }
        return o;
    }

    /**
     * Each field is written only when non-null, so tag 0 or tag 1 can be absent from the output.
     */
    @Override
    public final void writeTo(JceOutputStream _os) {
        if (null != stTRomInfo) {
            _os.write(stTRomInfo, 0);
        }
        if (null != vGroup) {
            _os.write(vGroup, 1);
        }
    }

    /**
     * Prototypes built once in the static block and shared by every instance; readFrom casts what
     * the stream returns for each back to RomBaseInfo or ArrayList.
     */
    static RomBaseInfo cache_stTRomInfo;
    static ArrayList cache_vGroup;
    
    static {
        cache_stTRomInfo = new RomBaseInfo();
        cache_vGroup = new ArrayList();
        DAGroup group = new DAGroup();
        cache_vGroup.add(group);
    }

    /**
     * Both tags are read with the required flag false, so a message missing either one still
     * parses.
     */
    @Override
    public final void readFrom(JceInputStream _is) {
        this.stTRomInfo = (RomBaseInfo) _is.read(cache_stTRomInfo, 0, false);
        this.vGroup = (ArrayList) _is.read(cache_vGroup, 1, false);
    }

    @Override
    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(stTRomInfo, "stTRomInfo");
        _ds.display(vGroup, "vGroup");
    }

    @Override
    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(stTRomInfo, true);
        _ds.displaySimple(vGroup, false);
    }
}
