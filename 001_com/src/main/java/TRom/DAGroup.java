/*
 * Pairs a string tag with a list of apps as a JCE struct. writeTo and readFrom use tags 0 and 1
 * and leave out either field when it is null. The list is read against a static prototype list
 * whose single AppBasic element gives readFrom the element type to decode. vApp starts as null, so
 * a default object writes only tag 0.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

//应用组
public final class DAGroup extends JceStruct
        implements Cloneable {
    public final String className() {
        return "TRom.DAGroup";
    }

    public final String fullClassName() {
        return "TRom.DAGroup";
    }

    //应用组标签
    public String sTag = "";

    //该标签对应的应用组
    public ArrayList vApp = null;

    public DAGroup() {
    }

    public DAGroup(String sTag, ArrayList vApp) {
        this.sTag = sTag;
        this.vApp = vApp;
    }

    public final String getSTag() {
        return this.sTag;
    }

    public final void setSTag(String sTag) {
        this.sTag = sTag;
    }

    public final ArrayList getVApp() {
        return this.vApp;
    }

    public final void setVApp(ArrayList vApp) {
        this.vApp = vApp;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == null)
            return false;
        // Compares sTag and then vApp through JceUtil.equals; a null argument gives false.
        DAGroup other = (DAGroup) o;
        return (JceUtil.equals(sTag, other.sTag) && JceUtil.equals(vApp, other.vApp));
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
     * The copy shares the same vApp list object, so adding an app through one object changes the
     * list seen by the other.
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

    @Override
    public final void writeTo(JceOutputStream _os) {
        // Null fields are skipped; with the default null vApp and empty sTag, only tag 0 is
        // emitted.
        if (null != sTag) {
            _os.write(sTag, 0);
        }
        if (null != vApp) {
            _os.write(vApp, 1);
        }
    }

    /**
     * Built once when the class loads and shared by all instances; readFrom hands it to the stream
     * as the shape of tag 1, one AppBasic standing for the element type.
     */
    static ArrayList cache_vApp;
    
    static {
        cache_vApp = new ArrayList();
        AppBasic basic = new AppBasic();
        cache_vApp.add(basic);
    }

    @Override
    public final void readFrom(JceInputStream _is) {
        this.sTag = _is.readString(0, false);
        this.vApp = (ArrayList) _is.read(cache_vApp, 1, false);
    }

    @Override
    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sTag, "sTag");
        _ds.display(vApp, "vApp");
    }

    /**
     * sTag is passed true and vApp, the last field, false.
     */
    @Override
    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(sTag, true);
        _ds.displaySimple(vApp, false);
    }
}
