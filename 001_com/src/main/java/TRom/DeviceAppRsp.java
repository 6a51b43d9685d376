/*
 * Wraps a single list of results as a JCE struct with one tag, 0. writeTo emits the list only when
 * it is non-null, and readFrom reads it back against a prototype list holding one empty DAResult,
 * which sets the element type. Since vResult starts null, a default response serializes to no
 * fields at all.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

//返回值格式
public final class DeviceAppRsp extends JceStruct
        implements Cloneable {
    public final String className() {
        return "TRom.DeviceAppRsp";
    }

    public final String fullClassName() {
        return "TRom.DeviceAppRsp";
    }

    //返回结果
    public ArrayList vResult = null;

    public DeviceAppRsp() {
    }

    public DeviceAppRsp(ArrayList vResult) {
        this.vResult = vResult;
    }

    public final ArrayList getVResult() {
        return this.vResult;
    }

    public final void setVResult(ArrayList vResult) {
        this.vResult = vResult;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == null)
            return false;
        // Only the result list takes part in the comparison, through JceUtil.equals; a null
        // argument gives false.
        DeviceAppRsp other = (DeviceAppRsp) o;
        return (JceUtil.equals(vResult, other.vResult));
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
     * Object.clone copies the reference, so both objects share one vResult list.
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
        if (null != vResult) {
            _os.write(vResult, 0);
        }
    }

    /**
     * Created once when the class loads; its single DAResult element is what readFrom passes to
     * the stream to describe the list elements.
     */
    static ArrayList cache_vResult;
    
    static {
        cache_vResult = new ArrayList();
        DAResult result = new DAResult();
        cache_vResult.add(result);
    }

    @Override
    public final void readFrom(JceInputStream _is) {
        this.vResult = (ArrayList) _is.read(cache_vResult, 0, false);
    }

    @Override
    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vResult, "vResult");
    }

    /**
     * With only one field, that field receives the false flag.
     */
    @Override
    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(vResult, false);
    }
}
