/*
 * Holds a type code, a package name, a URI template string, a minimum version and an encode flag,
 * encoded as JCE tags 0 to 4. The two ints are always written and the three strings only when
 * non-null. readFrom reads every tag as optional and keeps the current int values as defaults.
 * Each field also has a getter and setter, so a caller can fill an instance in step by step and
 * then call writeTo.
 */
package TIRI;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * URI template of a search domain.
 */
public final class DomainExtraUriTemplate extends JceStruct implements Cloneable {
    public int iType = 0;
    public String sPkgName = "";
    public String sUriTemplate = "";
    /**
     * Kept as a string, and nothing here compares versions, so any ordering check belongs to the
     * caller.
     */
    public String sMinVer = "";
    public int iEncodeFlag = 0;

    public DomainExtraUriTemplate() {
    }

    public String className() {
        return "TIRI.DomainExtraUriTemplate";
    }

    public int getIType() {
        return this.iType;
    }

    /**
     * The setters store values without checks, so a null string set through them makes writeTo
     * skip that tag.
     */
    public void setIType(int iType) {
        this.iType = iType;
    }

    public String getSPkgName() {
        return this.sPkgName;
    }

    public void setSPkgName(String sPkgName) {
        this.sPkgName = sPkgName;
    }

    public String getSUriTemplate() {
        return this.sUriTemplate;
    }

    public void setSUriTemplate(String sUriTemplate) {
        this.sUriTemplate = sUriTemplate;
    }

    public String getSMinVer() {
        return this.sMinVer;
    }

    public void setSMinVer(String sMinVer) {
        this.sMinVer = sMinVer;
    }

    public int getIEncodeFlag() {
        return this.iEncodeFlag;
    }

    public void setIEncodeFlag(int iEncodeFlag) {
        this.iEncodeFlag = iEncodeFlag;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DomainExtraUriTemplate)) {
            return false;
        }
        DomainExtraUriTemplate t = (DomainExtraUriTemplate) o;
        return JceUtil.equals(this.iType, t.iType)
                && JceUtil.equals(this.sPkgName, t.sPkgName)
                && JceUtil.equals(this.sUriTemplate, t.sUriTemplate)
                && JceUtil.equals(this.sMinVer, t.sMinVer)
                && JceUtil.equals(this.iEncodeFlag, t.iEncodeFlag);
    }

    @Override
    public int hashCode() {
        // Constant across instances, so two templates that differ only in sUriTemplate share a
        // hash and are told apart only by equals.
        return className().hashCode();
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.iType, 0);
        if (this.sPkgName != null) {
            _os.write(this.sPkgName, 1);
        }
        if (this.sUriTemplate != null) {
            _os.write(this.sUriTemplate, 2);
        }
        if (this.sMinVer != null) {
            _os.write(this.sMinVer, 3);
        }
        _os.write(this.iEncodeFlag, 4);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // A missing tag 0 or 4 leaves iType or iEncodeFlag at its current value. On a reused
        // object that can be a value set earlier through the setters rather than 0.
        this.iType = _is.read(this.iType, 0, false);
        this.sPkgName = _is.readString(1, false);
        this.sUriTemplate = _is.readString(2, false);
        this.sMinVer = _is.readString(3, false);
        this.iEncodeFlag = _is.read(this.iEncodeFlag, 4, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iType, "iType");
        _ds.display(this.sPkgName, "sPkgName");
        _ds.display(this.sUriTemplate, "sUriTemplate");
        _ds.display(this.sMinVer, "sMinVer");
        _ds.display(this.iEncodeFlag, "iEncodeFlag");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.iType, true);
        _ds.displaySimple(this.sPkgName, true);
        _ds.displaySimple(this.sUriTemplate, true);
        _ds.displaySimple(this.sMinVer, true);
        _ds.displaySimple(this.iEncodeFlag, false);
    }
}
