/*
 * Carries an integer sub-command, a name and a list of name strings, encoded under JCE tags 0, 1
 * and 2. The int is always written, while the name and list are written only when not null, and
 * readFrom decodes the list with a shared one-string template.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;

/**
 * Call someone.
 */
public final class YiyaCallRsp extends JceStruct implements Cloneable {
    /**
     * Created on the first readFrom and shared by all instances; its single element only marks the
     * list as holding strings.
     */
    static ArrayList<String> cache_vcNameList;

    public int iSubCmd = 0;
    public String sName = "";
    public ArrayList<String> vcNameList = null;

    public YiyaCallRsp() {
    }

    public String className() {
        return "TIRI.YiyaCallRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof YiyaCallRsp)) {
            return false;
        }
        YiyaCallRsp t = (YiyaCallRsp) o;
        // iSubCmd goes through JceUtil.equals like the other fields, so all three must match.
        return JceUtil.equals(this.iSubCmd, t.iSubCmd)
                && JceUtil.equals(this.sName, t.sName)
                && JceUtil.equals(this.vcNameList, t.vcNameList);
    }

    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // iSubCmd has no null state, so tag 0 is present in every encoding, even when the value is
        // 0.
        _os.write(this.iSubCmd, 0);
        if (this.sName != null) {
            _os.write(this.sName, 1);
        }
        if (this.vcNameList != null) {
            _os.write(this.vcNameList, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.iSubCmd = _is.read(this.iSubCmd, 0, false);
        this.sName = _is.readString(1, false);
        if (cache_vcNameList == null) {
            cache_vcNameList = new ArrayList<String>();
            cache_vcNameList.add("");
        }
        this.vcNameList = (ArrayList<String>) _is.read(cache_vcNameList, 2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iSubCmd, "iSubCmd");
        _ds.display(this.sName, "sName");
        _ds.display(this.vcNameList, "vcNameList");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.iSubCmd, true);
        _ds.displaySimple(this.sName, true);
        _ds.displaySimple(this.vcNameList, false);
    }
}
