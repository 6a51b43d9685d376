/*
 * Holds a storage report: a storage kind code, total and used amounts for external and internal
 * storage, and a list of per-root entries. writeTo puts the five numbers under tags 0 to 4, and
 * the list under tag 5 when it is non-null. readFrom reads the same tags in the same order, so a
 * change to one side must be mirrored on the other. equals, display and displaySimple cover all
 * six fields in tag order.
 */
package OPT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;
import java.util.ArrayList;

/**
 * Storage report of the device.
 */
public final class QubeMachineInfo extends JceStruct implements Cloneable {
    /**
     * Shared by all instances and filled once with a single QubeRootPathInfo, so the decoder knows
     * the element type of the list.
     */
    static ArrayList<QubeRootPathInfo> cache_vRootPathInfo;

    public int eMachineStorage = 0;
    /**
     * Each amount field starts at 0. On read, it keeps its current value when its tag is absent,
     * because the current value is passed as the fallback.
     */
    public long iExternalStorageTotal = 0L;
    public long iExternalStorageUsed = 0L;
    public long iInternalStorageTotal = 0L;
    public long iInternalStorageUsed = 0L;
    public ArrayList<QubeRootPathInfo> vRootPathInfo = null;

    public QubeMachineInfo() {
    }

    public String className() {
        return "OPT.QubeMachineInfo";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof QubeMachineInfo)) {
            return false;
        }
        QubeMachineInfo t = (QubeMachineInfo) o;
        return JceUtil.equals(this.eMachineStorage, t.eMachineStorage)
                && JceUtil.equals(this.iExternalStorageTotal, t.iExternalStorageTotal)
                && JceUtil.equals(this.iExternalStorageUsed, t.iExternalStorageUsed)
                && JceUtil.equals(this.iInternalStorageTotal, t.iInternalStorageTotal)
                && JceUtil.equals(this.iInternalStorageUsed, t.iInternalStorageUsed)
                && JceUtil.equals(this.vRootPathInfo, t.vRootPathInfo);
    }

    /**
     * Same hash for every instance: the hash of the class name string.
     */
    @Override
    public int hashCode() {
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.eMachineStorage, 0);
        _os.write(this.iExternalStorageTotal, 1);
        _os.write(this.iExternalStorageUsed, 2);
        _os.write(this.iInternalStorageTotal, 3);
        _os.write(this.iInternalStorageUsed, 4);
        if (this.vRootPathInfo != null) {
            _os.write(this.vRootPathInfo, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.eMachineStorage = _is.read(this.eMachineStorage, 0, false);
        this.iExternalStorageTotal = _is.read(this.iExternalStorageTotal, 1, false);
        this.iExternalStorageUsed = _is.read(this.iExternalStorageUsed, 2, false);
        this.iInternalStorageTotal = _is.read(this.iInternalStorageTotal, 3, false);
        this.iInternalStorageUsed = _is.read(this.iInternalStorageUsed, 4, false);
        if (cache_vRootPathInfo == null) {
            cache_vRootPathInfo = new ArrayList<QubeRootPathInfo>();
            cache_vRootPathInfo.add(new QubeRootPathInfo());
        }
        // The cast is unchecked. The element type comes from the prototype list, not from the
        // generic declaration.
        this.vRootPathInfo = (ArrayList<QubeRootPathInfo>) _is.read(cache_vRootPathInfo, 5, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.eMachineStorage, "eMachineStorage");
        _ds.display(this.iExternalStorageTotal, "iExternalStorageTotal");
        _ds.display(this.iExternalStorageUsed, "iExternalStorageUsed");
        _ds.display(this.iInternalStorageTotal, "iInternalStorageTotal");
        _ds.display(this.iInternalStorageUsed, "iInternalStorageUsed");
        _ds.display(this.vRootPathInfo, "vRootPathInfo");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.eMachineStorage, true);
        _ds.displaySimple(this.iExternalStorageTotal, true);
        _ds.displaySimple(this.iExternalStorageUsed, true);
        _ds.displaySimple(this.iInternalStorageTotal, true);
        _ds.displaySimple(this.iInternalStorageUsed, true);
        // Only the last field passes false, which leaves out the trailing separator.
        _ds.displaySimple(this.vRootPathInfo, false);
    }
}
