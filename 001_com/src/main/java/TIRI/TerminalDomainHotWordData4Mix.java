package TIRI;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

import java.util.ArrayList;

/*
* struct TerminalDomainHotWordData4Mix
* {
*  0 optional int iType = 0;
*  1 optional string sReportKey = "";
*  2 optional vector<HotWordsItem> vcHotWords;
*  3 optional int iReflectDomainType = 0;
*/
public final class TerminalDomainHotWordData4Mix extends h implements Cloneable {

    /**
     * Four optional fields at tags 0 to 3. The ints default to 0, sReportKey to "", and vcHotWords
     * to null.
     */
    public int iType;

    public String sReportKey;

    /**
     * Raw ArrayList. The cache's one element is a HotWordsItem, as in vector<HotWordsItem>.
     */
    public ArrayList vcHotWords;

    public int iReflectDomainType;

    /**
     * Static and filled once in the static block, then passed to readFrom for tag 2 on every read.
     */
    static ArrayList cache_vcHotWords;

    public final String className() {
        return "TIRI.TerminalDomainHotWordData4Mix";
    }

    public final String fullClassName() {
        return "TIRI.TerminalDomainHotWordData4Mix";
    }

    public TerminalDomainHotWordData4Mix() {
        iType = 0;
        sReportKey = "";
        // The list starts null, so writeTo leaves out tag 2 until it is set. An empty list is
        // non-null and is still passed.
        vcHotWords = null;
        iReflectDomainType = 0;
    }

    public TerminalDomainHotWordData4Mix(int iType, String sReportKey, ArrayList vcHotWords, int iReflectDomainType) {
        this.iType = iType;
        this.sReportKey = sReportKey;
        // The list reference is stored, not copied, so later changes by the caller show in this
        // object.
        this.vcHotWords = vcHotWords;
        this.iReflectDomainType = iReflectDomainType;
    }

    public final int getIType() {
        return iType;
    }

    public final void setIType(int iType) {
        this.iType = iType;
    }

    public final String getSReportKey() {
        return sReportKey;
    }

    public final void setSReportKey(String sReportKey) {
        this.sReportKey = sReportKey;
    }

    public final ArrayList getVcHotWords() {
        return vcHotWords;
    }

    public final void setVcHotWords(ArrayList vcHotWords) {
        this.vcHotWords = vcHotWords;
    }

    public final int getIReflectDomainType() {
        return iReflectDomainType;
    }

    public final void setIReflectDomainType(int iReflectDomainType) {
        this.iReflectDomainType = iReflectDomainType;
    }

    public final boolean equals(Object other) {
        if (null == other) {
            return false;
        }
        TerminalDomainHotWordData4Mix o = (TerminalDomainHotWordData4Mix) other;
        return i.a(iType, o.iType) && i.a(sReportKey, o.sReportKey) && i.a(vcHotWords, o.vcHotWords) && i.a(iReflectDomainType, o.iReflectDomainType);
    }

    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public final Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    /**
     * The ints at tags 0 and 3 are always passed. The string and the list go only when non-null.
     */
    public final void writeTo(g _os) {
        _os.a(iType, 0);
        if (null != sReportKey) {
            _os.a(sReportKey, 1);
        }
        if (null != vcHotWords) {
            _os.a(vcHotWords, 2);
        }
        _os.a(iReflectDomainType, 3);
    }

    public final void readFrom(e _is) {
        iType = _is.a(iType, 0, false);
        sReportKey = _is.a(1, false);
        vcHotWords = (ArrayList) _is.a_5(cache_vcHotWords, 2, false);
        iReflectDomainType = _is.a(iReflectDomainType, 3, false);
    }

    public final void display(StringBuilder _os, int _level) {
        c _ds = new c(_os, _level);
        _ds.a(iType, "iType");
        _ds.a(sReportKey, "sReportKey");
        _ds.a(vcHotWords, "vcHotWords");
        _ds.a(iReflectDomainType, "iReflectDomainType");
    }

    public final void displaySimple(StringBuilder _os, int _level) {
        c _ds = new c(_os, _level);
        _ds.a(iType, true);
        _ds.a(sReportKey, true);
        _ds.a(vcHotWords, true);
        _ds.a(iReflectDomainType, false);
    }

    static {
        // One default HotWordsItem gives the cache the element type of the vector at tag 2.
        cache_vcHotWords = new ArrayList();
        HotWordsItem item = new HotWordsItem();
        cache_vcHotWords.add(item);
    }
}
