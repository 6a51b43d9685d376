package TRom;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Condition record. Indices 0 to 7 pair each field between writeTo and readFrom, and both methods
 * must keep the same numbering.
 */
public final class EggCondition extends h implements Cloneable {

    public int eEggContainer;
    public int iFolderId;
    public Map mEggTrigger;
    public long lDeadline;
    public int iPri;
    public String sMd5;
    public int iWifi;
    public int iLasting;
    /**
     * cache_eEggContainer is set to 0 in the static block but is never read in this class.
     */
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
        mEggTrigger = null;
        lDeadline = 0L;
        iPri = 0;
        sMd5 = "";
        iWifi = 0;
        iLasting = 0;
    }

    /**
     * Defaults are assigned first and then replaced. A null mEggTrigger or sMd5 passed here
     * remains null.
     */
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

    /**
     * Returns the stored map itself, so changes made by the caller affect this object.
     */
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
        boolean flag = false;
        EggCondition eggcondition;
        if (obj != null) {
            eggcondition = (EggCondition) obj;
            if (i.a(eEggContainer, eggcondition.eEggContainer)
                && i.a(iFolderId, eggcondition.iFolderId)
                && i.a(mEggTrigger, eggcondition.mEggTrigger)
                && i.a(lDeadline, eggcondition.lDeadline)
                && i.a(iPri, eggcondition.iPri)
                && i.a((Object) sMd5, (Object) eggcondition.sMd5)
                && i.a(iWifi, eggcondition.iWifi)
                && i.a(iLasting, eggcondition.iLasting))
            {
                flag = true;
            }
        }
        return flag;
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
        } catch (CloneNotSupportedException clonenotsupportedexception) {
            // Not expected while Cloneable is implemented. With assertions off, null would be
            // returned.
            assert false;
        }
        return obj;
    }

    @Override
    public final void writeTo(g streamwriter) {
        streamwriter.a(eEggContainer, 0);
        streamwriter.a(iFolderId, 1);
        if (mEggTrigger != null) {
            streamwriter.a(mEggTrigger, 2);
        }
        streamwriter.a(lDeadline, 3);
        streamwriter.a(iPri, 4);
        if (sMd5 != null) {
            streamwriter.a(sMd5, 5);
        }
        streamwriter.a(iWifi, 6);
        streamwriter.a(iLasting, 7);
    }

    @Override
    public final void readFrom(e readstream) {
        eEggContainer = readstream.a(eEggContainer, 0, false);
        iFolderId = readstream.a(iFolderId, 1, false);
        // This reads a map rather than a struct, using a different method from the other reads.
        mEggTrigger = (Map) readstream.a_5(cache_mEggTrigger, 2, false);
        // lDeadline is read as a long at index 3. Its type must match what writeTo emits at the
        // same index.
        lDeadline = readstream.a(lDeadline, 3, false);
        iPri = readstream.a(iPri, 4, false);
        sMd5 = readstream.a(5, false);
        iWifi = readstream.a(iWifi, 6, false);
        iLasting = readstream.a(iLasting, 7, false);
    }

    @Override
    public final void display(StringBuilder stringbuilder, int i) {
        c textdisplayer = new c(stringbuilder, i);
        textdisplayer.a(eEggContainer, "eEggContainer");
        textdisplayer.a(iFolderId, "iFolderId");
        textdisplayer.a(mEggTrigger, "mEggTrigger");
        textdisplayer.a(lDeadline, "lDeadline");
        textdisplayer.a(iPri, "iPri");
        textdisplayer.a(sMd5, "sMd5");
        textdisplayer.a(iWifi, "iWifi");
        textdisplayer.a(iLasting, "iLasting");
    }

    @Override
    public final void displaySimple(StringBuilder stringbuilder, int i) {
        c textdisplayer = new c(stringbuilder, i);
        textdisplayer.a(eEggContainer, true);
        textdisplayer.a(iFolderId, true);
        textdisplayer.a(mEggTrigger, true);
        textdisplayer.a(lDeadline, true);
        textdisplayer.a(iPri, true);
        textdisplayer.a(sMd5, true);
        textdisplayer.a(iWifi, true);
        textdisplayer.a(iLasting, false);
    }

    static {
        // Static setup runs once per class load. The entry put into cache_mEggTrigger must keep
        // its Integer and String-list types.
        cache_eEggContainer = 0;
        cache_mEggTrigger = new HashMap();
        Integer integer = Integer.valueOf(0);
        ArrayList arraylist = new ArrayList();
        arraylist.add("");
        cache_mEggTrigger.put(integer, arraylist);
    }
}
