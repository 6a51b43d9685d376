/*
 * Struct of eight fields — a container code, a folder id, a trigger map, a long deadline, a
 * priority, an MD5 string and two int flags — encoded as JCE tags 0 to 7. writeTo always writes
 * the six primitive fields and writes the map and the MD5 string only when they are non-null.
 * readFrom reads the same tags in the same order, with every tag optional. The static block builds
 * a sample map whose single entry maps an Integer to a list holding one string. readFrom hands
 * that map to the reader so it knows the key and value types to decode for tag 2.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class EggCondition extends JceStruct implements Cloneable {

    public int eEggContainer;
    public int iFolderId;
    /**
     * This is a raw Map with no type arguments. readFrom decodes it using the
     * Integer-to-list-of-strings shape of cache_mEggTrigger, so values put here should follow that
     * shape to round-trip.
     */
    public Map mEggTrigger;
    public long lDeadline;
    public int iPri;
    public String sMd5;
    public int iWifi;
    public int iLasting;
    static int cache_eEggContainer;
    // Prototype map that tells the reader the key and value types to decode
    static Map cache_mEggTrigger;

    public final String className() {
        return "TRom.EggCondition";
    }

    public final String fullClassName() {
        return "TRom.EggCondition";
    }

    public EggCondition() {
        eEggContainer = 0;
        iFolderId = 0;
        // mEggTrigger starts null, so a default instance writes no tag 2 until a map is set.
        mEggTrigger = null;
        lDeadline = 0L;
        iPri = 0;
        sMd5 = "";
        iWifi = 0;
        iLasting = 0;
    }

    public EggCondition(int eEggContainer, int iFolderId, Map mEggTrigger, long lDeadline, int iPri, String sMd5, 
            int iWifi, int iLasting) {
        this.eEggContainer = 0;
        this.iFolderId = 0;
        this.mEggTrigger = null;
        this.lDeadline = 0L;
        this.iPri = 0;
        this.sMd5 = "";
        this.iWifi = 0;
        this.iLasting = 0;
        this.eEggContainer = eEggContainer;
        this.iFolderId = iFolderId;
        // The given map is stored by reference, so later changes the caller makes to it show up in
        // this struct and in what writeTo sends.
        this.mEggTrigger = mEggTrigger;
        this.lDeadline = lDeadline;
        this.iPri = iPri;
        this.sMd5 = sMd5;
        this.iWifi = iWifi;
        this.iLasting = iLasting;
    }

    public final int getEEggContainer() {
        return eEggContainer;
    }

    public final void setEEggContainer(int eEggContainer) {
        this.eEggContainer = eEggContainer;
    }

    public final int getIFolderId() {
        return iFolderId;
    }

    public final void setIFolderId(int iFolderId) {
        this.iFolderId = iFolderId;
    }

    public final Map getMEggTrigger() {
        return mEggTrigger;
    }

    public final void setMEggTrigger(Map mEggTrigger) {
        this.mEggTrigger = mEggTrigger;
    }

    public final long getLDeadline() {
        return lDeadline;
    }

    public final void setLDeadline(long lDeadline) {
        this.lDeadline = lDeadline;
    }

    public final int getIPri() {
        return iPri;
    }

    public final void setIPri(int iPri) {
        this.iPri = iPri;
    }

    public final String getSMd5() {
        return sMd5;
    }

    public final void setSMd5(String sMd5) {
        this.sMd5 = sMd5;
    }

    public final int getIWifi() {
        return iWifi;
    }

    public final void setIWifi(int iWifi) {
        this.iWifi = iWifi;
    }

    public final int getILasting() {
        return iLasting;
    }

    public final void setILasting(int iLasting) {
        this.iLasting = iLasting;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equal = false;
        EggCondition other;
        if (obj != null) {
            other = (EggCondition) obj;
            // All eight fields are compared, the map included, through JceUtil.equals. Any single
            // difference makes the result false.
            if (JceUtil.equals(eEggContainer, other.eEggContainer)
                && JceUtil.equals(iFolderId, other.iFolderId)
                && JceUtil.equals(mEggTrigger, other.mEggTrigger)
                && JceUtil.equals(lDeadline, other.lDeadline)
                && JceUtil.equals(iPri, other.iPri)
                && JceUtil.equals(sMd5, other.sMd5)
                && JceUtil.equals(iWifi, other.iWifi)
                && JceUtil.equals(iLasting, other.iLasting))
            {
                equal = true;
            }
        }
        return equal;
    }

    // No key fields are defined, so hashing is reported as unsupported and yields 0
    @Override
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    @Override
    public final Object clone() {
        Object obj;
        obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return obj;
    }

    @Override
    public final void writeTo(JceOutputStream out) {
        out.write(eEggContainer, 0);
        out.write(iFolderId, 1);
        // Only the map and sMd5 can be null, and they are skipped when they are. The six primitive
        // fields are written on every call, even when they are 0.
        if (mEggTrigger != null) {
            out.write(mEggTrigger, 2);
        }
        out.write(lDeadline, 3);
        out.write(iPri, 4);
        if (sMd5 != null) {
            out.write(sMd5, 5);
        }
        out.write(iWifi, 6);
        out.write(iLasting, 7);
    }

    @Override
    public final void readFrom(JceInputStream in) {
        // Each primitive read passes the field's current value along with false. The tag is
        // optional, and the current value serves as the fallback when that tag is missing.
        eEggContainer = in.read(eEggContainer, 0, false);
        iFolderId = in.read(iFolderId, 1, false);
        // The prototype map, not the current field, tells the reader how to decode tag 2.
        mEggTrigger = in.read(cache_mEggTrigger, 2, false);
        lDeadline = in.read(lDeadline, 3, false);
        iPri = in.read(iPri, 4, false);
        sMd5 = in.readString(5, false);
        iWifi = in.read(iWifi, 6, false);
        iLasting = in.read(iLasting, 7, false);
    }

    @Override
    public final void display(StringBuilder sb, int level) {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        displayer.display(eEggContainer, "eEggContainer");
        displayer.display(iFolderId, "iFolderId");
        displayer.display(mEggTrigger, "mEggTrigger");
        displayer.display(lDeadline, "lDeadline");
        displayer.display(iPri, "iPri");
        displayer.display(sMd5, "sMd5");
        displayer.display(iWifi, "iWifi");
        displayer.display(iLasting, "iLasting");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int level) {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        // Every field but iLasting passes true, so the entries are separated and the output ends
        // without a trailing separator.
        displayer.displaySimple(eEggContainer, true);
        displayer.displaySimple(iFolderId, true);
        displayer.displaySimple(mEggTrigger, true);
        displayer.displaySimple(lDeadline, true);
        displayer.displaySimple(iPri, true);
        displayer.displaySimple(sMd5, true);
        displayer.displaySimple(iWifi, true);
        displayer.displaySimple(iLasting, false);
    }

    static {
        cache_eEggContainer = 0;
        // The sample entry's Integer key and one-element ArrayList of String give the reader
        // concrete types to follow for tag 2. The element values serve only as type samples.
        cache_mEggTrigger = new HashMap();
        Integer key = Integer.valueOf(0);
        ArrayList list = new ArrayList();
        list.add("");
        cache_mEggTrigger.put(key, list);
    }
}
