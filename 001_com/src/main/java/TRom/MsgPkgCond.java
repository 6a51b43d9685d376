/*
 * Encodes one package condition as a JCE struct with six tags: the strings sPkgName, sAppName and
 * sVersion at tags 0 to 2, then the ints iInstallFlag, iVnFlag and iPkgIndex at tags 3 to 5. It is
 * the element type of the vMsgPkgCond list in MsgCommCond, whose static sample holds one default
 * instance of this class. writeTo and readFrom must keep the same tag numbers, because the encoded
 * form identifies fields by tag.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class MsgPkgCond extends JceStruct
        implements Cloneable
{

    /**
     * Strings default to the empty string and ints to 0. MsgCommCond's static block creates one
     * instance this way as its decoding sample.
     */
    public MsgPkgCond()
    {
        sPkgName = "";
        sAppName = "";
        sVersion = "";
        iInstallFlag = 0;
        iVnFlag = 0;
        iPkgIndex = 0;
    }

    /**
     * The parameters replace the defaults just set, so a null string argument stays null.
     */
    public MsgPkgCond(String sPkgName, String sAppName, String sVersion, int iInstallFlag, int iVnFlag, int iPkgIndex)
    {
        this.sPkgName = "";
        this.sAppName = "";
        this.sVersion = "";
        this.iInstallFlag = 0;
        this.iVnFlag = 0;
        this.iPkgIndex = 0;
        this.sPkgName = sPkgName;
        this.sAppName = sAppName;
        this.sVersion = sVersion;
        this.iInstallFlag = iInstallFlag;
        this.iVnFlag = iVnFlag;
        this.iPkgIndex = iPkgIndex;
    }

    public final String className()
    {
        return "TRom.MsgPkgCond";
    }

    public final String fullClassName()
    {
        return "TRom.MsgPkgCond";
    }

    /**
     * super.clone() copies the field values. The strings are immutable and the rest are ints, so
     * the copy behaves as independent. A refused clone yields null with assertions off.
     */
    @Override
    public final Object clone()
    {
        Object obj = null;
        try
        {
            obj = super.clone();
        }
        catch (CloneNotSupportedException clonenotsupportedexception)
        {
            assert false;
        }
        return obj;
    }

    @Override
    public final void display(StringBuilder stringbuilder, int i)
    {
        JceDisplayer displayer = new JceDisplayer(stringbuilder, i);
        displayer.display(sPkgName, "sPkgName");
        displayer.display(sAppName, "sAppName");
        displayer.display(sVersion, "sVersion");
        displayer.display(iInstallFlag, "iInstallFlag");
        displayer.display(iVnFlag, "iVnFlag");
        displayer.display(iPkgIndex, "iPkgIndex");
    }

    /**
     * Values appear in tag order without names. iPkgIndex is last and is passed false, so no
     * separator follows it.
     */
    @Override
    public final void displaySimple(StringBuilder stringbuilder, int i)
    {
        JceDisplayer displayer = new JceDisplayer(stringbuilder, i);
        displayer.displaySimple(sPkgName, true);
        displayer.displaySimple(sAppName, true);
        displayer.displaySimple(sVersion, true);
        displayer.displaySimple(iInstallFlag, true);
        displayer.displaySimple(iVnFlag, true);
        displayer.displaySimple(iPkgIndex, false);
    }

    /**
     * Returns true only when all six fields compare equal through JceUtil.
     */
    @Override
    public final boolean equals(Object obj)
    {
        boolean flag = false;
        if (obj != null)
        {
            MsgPkgCond msgpkgcond = (MsgPkgCond)obj;
            if (JceUtil.equals(sPkgName, msgpkgcond.sPkgName) && JceUtil.equals(sAppName, msgpkgcond.sAppName)
                    && JceUtil.equals(sVersion, msgpkgcond.sVersion) && JceUtil.equals(iInstallFlag, msgpkgcond.iInstallFlag)
                    && JceUtil.equals(iVnFlag, msgpkgcond.iVnFlag) && JceUtil.equals(iPkgIndex, msgpkgcond.iPkgIndex))
                flag = true;
        }
        return flag;
    }

    public final String getSAppName()
    {
        return sAppName;
    }

    public final String getSPkgName()
    {
        return sPkgName;
    }

    public final String getSVersion()
    {
        return sVersion;
    }

    public final int getIInstallFlag()
    {
        return iInstallFlag;
    }

    public final int getIVnFlag()
    {
        return iVnFlag;
    }

    public final int getIPkgIndex()
    {
        return iPkgIndex;
    }

    /**
     * Each call prints a stack trace and returns 0, so all instances share one hash value.
     */
    @Override
    public final int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            return 0;
        }
    }

    @Override
    public final void readFrom(JceInputStream reader)
    {
        // The strings come from readString with no fallback value. The int reads at tags 3 to 5
        // pass the current value, so an absent tag keeps it.
        sPkgName = reader.readString(0, false);
        sAppName = reader.readString(1, false);
        sVersion = reader.readString(2, false);
        iInstallFlag = reader.read(iInstallFlag, 3, false);
        iVnFlag = reader.read(iVnFlag, 4, false);
        iPkgIndex = reader.read(iPkgIndex, 5, false);
    }

    public final void setSAppName(String sAppName)
    {
        this.sAppName = sAppName;
    }

    public final void setSPkgName(String sPkgName)
    {
        this.sPkgName = sPkgName;
    }

    public final void setSVersion(String sVersion)
    {
        this.sVersion = sVersion;
    }

    public final void setIInstallFlag(int iInstallFlag)
    {
        this.iInstallFlag = iInstallFlag;
    }

    public final void setIVnFlag(int iVnFlag)
    {
        this.iVnFlag = iVnFlag;
    }

    public final void setIPkgIndex(int iPkgIndex)
    {
        this.iPkgIndex = iPkgIndex;
    }

    @Override
    public final void writeTo(JceOutputStream writer)
    {
        // Null strings are omitted and the three ints are always written. For example, sPkgName
        // "a", sAppName null and sVersion "1" yields tags 0, 2, 3, 4 and 5.
        if (sPkgName != null)
            writer.write(sPkgName, 0);
        if (sAppName != null)
            writer.write(sAppName, 1);
        if (sVersion != null)
            writer.write(sVersion, 2);
        writer.write(iInstallFlag, 3);
        writer.write(iVnFlag, 4);
        writer.write(iPkgIndex, 5);
    }

    public String sAppName;
    public String sPkgName;
    public String sVersion;
    public int iInstallFlag;
    public int iVnFlag;
    public int iPkgIndex;
}
