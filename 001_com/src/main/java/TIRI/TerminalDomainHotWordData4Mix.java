/*
 * Holds two ints, a string and an optional list of HotWordsItem, and encodes or decodes them in
 * JCE tagged form. Every tag, 0 to 3, is optional on read. A static list with one sample element
 * tells the decoder to build HotWordsItem objects for tag 2. That list is filled once in the
 * static initializer and shared by all instances.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/*
* struct TerminalDomainHotWordData4Mix
* {
*  0 optional int iType = 0;
*  1 optional string sReportKey = "";
*  2 optional vector<HotWordsItem> vcHotWords;
*  3 optional int iReflectDomainType = 0;
*/
public final class TerminalDomainHotWordData4Mix extends JceStruct implements Cloneable {

    public int iType;

    public String sReportKey;

    /**
     * Raw ArrayList; elements are expected to be HotWordsItem, matching the element held in
     * cache_vcHotWords.
     */
    public ArrayList vcHotWords;

    public int iReflectDomainType;

    /**
     * Type sample for readFrom only; it holds one default element and is never written out.
     */
    static ArrayList cache_vcHotWords;

    public final String className() {
        return "TIRI.TerminalDomainHotWordData4Mix";
    }

    public final String fullClassName() {
        return "TIRI.TerminalDomainHotWordData4Mix";
    }

    /**
     * The list starts null, so writeTo on a new instance skips tag 2 entirely.
     */
    public TerminalDomainHotWordData4Mix() {
        iType = 0;
        sReportKey = "";
        vcHotWords = null;
        iReflectDomainType = 0;
    }

    public TerminalDomainHotWordData4Mix(int iType, String sReportKey, ArrayList vcHotWords, int iReflectDomainType) {
        this.iType = iType;
        this.sReportKey = sReportKey;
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
        return JceUtil.equals(iType, o.iType) && JceUtil.equals(sReportKey, o.sReportKey) && JceUtil.equals(vcHotWords, o.vcHotWords) && JceUtil.equals(iReflectDomainType, o.iReflectDomainType);
    }

    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Shallow copy: the clone shares the same list, so adding or removing items through one is
     * seen by the other.
     */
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
     * Both ints are always written; the string and the list only when non-null.
     */
    public final void writeTo(JceOutputStream _os) {
        _os.write(iType, 0);
        if (null != sReportKey) {
            _os.write(sReportKey, 1);
        }
        if (null != vcHotWords) {
            _os.write(vcHotWords, 2);
        }
        _os.write(iReflectDomainType, 3);
    }

    public final void readFrom(JceInputStream _is) {
        // Optional read with the current value as fallback, so a missing tag 0 leaves iType
        // unchanged.
        iType = _is.read(iType, 0, false);
        sReportKey = _is.readString(1, false);
        // The library returns a general object for a list read, hence the cast to ArrayList.
        vcHotWords = (ArrayList) _is.read(cache_vcHotWords, 2, false);
        iReflectDomainType = _is.read(iReflectDomainType, 3, false);
    }

    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iType, "iType");
        _ds.display(sReportKey, "sReportKey");
        _ds.display(vcHotWords, "vcHotWords");
        _ds.display(iReflectDomainType, "iReflectDomainType");
    }

    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(iType, true);
        _ds.displaySimple(sReportKey, true);
        _ds.displaySimple(vcHotWords, true);
        _ds.displaySimple(iReflectDomainType, false);
    }

    static {
        // One element is enough, because the decoder uses the sample only for its element type and
        // not for a count.
        cache_vcHotWords = new ArrayList();
        HotWordsItem item = new HotWordsItem();
        cache_vcHotWords.add(item);
    }
}
