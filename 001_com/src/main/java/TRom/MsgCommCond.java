/*
 * Groups an int, a list of MsgPkgCond entries, two more ints and three longs into a JCE struct
 * with tags 0 through 6. writeTo and readFrom walk the fields in the same ascending tag order, and
 * the tag numbers must match on both sides. The list is decoded with the help of a static
 * one-element sample list that is built once when the class loads. As a result, readFrom can rely
 * on that sample without checking it.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class MsgCommCond extends JceStruct
        implements Cloneable
{

    public MsgCommCond()
    {
        iWifi = 0;
        vMsgPkgCond = null;
        iThemeID = 0;
        iThemeFlag = 0;
        lBegTime = 0L;
        lEndTime = 0L;
        iShowInterval = 0L;
    }

    public MsgCommCond(int iWifi, ArrayList vMsgPkgCond, int iThemeID, int iThemeFlag, long lBegTime, long lEndTime,
            long iShowInterval)
    {
        this.iWifi = 0;
        this.vMsgPkgCond = null;
        this.iThemeID = 0;
        this.iThemeFlag = 0;
        this.lBegTime = 0L;
        this.lEndTime = 0L;
        this.iShowInterval = 0L;
        this.iWifi = iWifi;
        this.vMsgPkgCond = vMsgPkgCond;
        this.iThemeID = iThemeID;
        this.iThemeFlag = iThemeFlag;
        this.lBegTime = lBegTime;
        this.lEndTime = lEndTime;
        this.iShowInterval = iShowInterval;
    }

    public final String className()
    {
        return "TRom.MsgCommCond";
    }

    public final String fullClassName()
    {
        return "TRom.MsgCommCond";
    }

    /**
     * Shallow copy: the clone shares the same vMsgPkgCond list with the original, so a change to
     * the list through one is visible through the other. A refused clone returns null when
     * assertions are off.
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
        displayer.display(iWifi, "iWifi");
        displayer.display(vMsgPkgCond, "vMsgPkgCond");
        displayer.display(iThemeID, "iThemeID");
        displayer.display(iThemeFlag, "iThemeFlag");
        displayer.display(lBegTime, "lBegTime");
        displayer.display(lEndTime, "lEndTime");
        displayer.display(iShowInterval, "iShowInterval");
    }

    /**
     * Values are written unlabelled in tag order. Only iShowInterval, the last one, is passed
     * false so that no separator follows it.
     */
    @Override
    public final void displaySimple(StringBuilder stringbuilder, int i)
    {
        JceDisplayer displayer = new JceDisplayer(stringbuilder, i);
        displayer.displaySimple(iWifi, true);
        displayer.displaySimple(vMsgPkgCond, true);
        displayer.displaySimple(iThemeID, true);
        displayer.displaySimple(iThemeFlag, true);
        displayer.displaySimple(lBegTime, true);
        displayer.displaySimple(lEndTime, true);
        displayer.displaySimple(iShowInterval, false);
    }

    /**
     * Returns true only when all seven fields compare equal through JceUtil, including the list of
     * MsgPkgCond entries.
     */
    @Override
    public final boolean equals(Object obj)
    {
        boolean flag = false;
        if (obj != null)
        {
            MsgCommCond msgcommcond = (MsgCommCond)obj;
            if (JceUtil.equals(iWifi, msgcommcond.iWifi) && JceUtil.equals(vMsgPkgCond, msgcommcond.vMsgPkgCond)
                    && JceUtil.equals(iThemeID, msgcommcond.iThemeID) && JceUtil.equals(iThemeFlag, msgcommcond.iThemeFlag)
                    && JceUtil.equals(lBegTime, msgcommcond.lBegTime) && JceUtil.equals(lEndTime, msgcommcond.lEndTime)
                    && JceUtil.equals(iShowInterval, msgcommcond.iShowInterval))
                flag = true;
        }
        return flag;
    }

    public final long getIShowInterval()
    {
        return iShowInterval;
    }

    public final int getIThemeFlag()
    {
        return iThemeFlag;
    }

    public final int getIThemeID()
    {
        return iThemeID;
    }

    public final int getIWifi()
    {
        return iWifi;
    }

    public final long getLBegTime()
    {
        return lBegTime;
    }

    public final long getLEndTime()
    {
        return lEndTime;
    }

    public final ArrayList getVMsgPkgCond()
    {
        return vMsgPkgCond;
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
        // Each numeric read passes the current field value as its fallback, so a missing optional
        // tag leaves that field as it was.
        iWifi = reader.read(iWifi, 0, false);
        // No null check is needed here because the static block fills cache_vMsgPkgCond at class
        // load. Its single MsgPkgCond element makes the reader decode tag 1 as a list of
        // MsgPkgCond.
        vMsgPkgCond = (ArrayList)reader.read(cache_vMsgPkgCond, 1, false);
        iThemeID = reader.read(iThemeID, 2, false);
        iThemeFlag = reader.read(iThemeFlag, 3, false);
        // Tags 4 to 6 go through the long overload of read because the fallback arguments are long
        // fields. Changing a field's type changes which overload is called.
        lBegTime = reader.read(lBegTime, 4, false);
        lEndTime = reader.read(lEndTime, 5, false);
        iShowInterval = reader.read(iShowInterval, 6, false);
    }

    public final void setIShowInterval(long iShowInterval)
    {
        this.iShowInterval = iShowInterval;
    }

    public final void setIThemeFlag(int iThemeFlag)
    {
        this.iThemeFlag = iThemeFlag;
    }

    public final void setIThemeID(int iThemeID)
    {
        this.iThemeID = iThemeID;
    }

    public final void setIWifi(int iWifi)
    {
        this.iWifi = iWifi;
    }

    public final void setLBegTime(long lBegTime)
    {
        this.lBegTime = lBegTime;
    }

    public final void setLEndTime(long lEndTime)
    {
        this.lEndTime = lEndTime;
    }

    public final void setVMsgPkgCond(ArrayList vMsgPkgCond)
    {
        this.vMsgPkgCond = vMsgPkgCond;
    }

    @Override
    public final void writeTo(JceOutputStream writer)
    {
        writer.write(iWifi, 0);
        // Only the list can be null, and it is then omitted; the six numbers are always written.
        // For example, a default instance writes tags 0 and 2 through 6, each with value 0, and no
        // tag 1.
        if (vMsgPkgCond != null)
            writer.write(vMsgPkgCond, 1);
        writer.write(iThemeID, 2);
        writer.write(iThemeFlag, 3);
        writer.write(lBegTime, 4);
        writer.write(lEndTime, 5);
        writer.write(iShowInterval, 6);
    }

    static ArrayList cache_vMsgPkgCond;
    public long iShowInterval;
    public int iThemeFlag;
    public int iThemeID;
    public int iWifi;
    public long lBegTime;
    public long lEndTime;
    public ArrayList vMsgPkgCond;

    /**
     * Builds the sample list before any readFrom can run. Its element is a default-constructed
     * MsgPkgCond that serves only as a type sample.
     */
    static 
    {
        cache_vMsgPkgCond = new ArrayList();
        MsgPkgCond msgpkgcond = new MsgPkgCond();
        cache_vMsgPkgCond.add(msgpkgcond);
    }

}
