/*
 * Holds the start-page reply: a list of theme column entries, an MD5 string and update
 * information, under JCE tags 0 to 2, all optional in both directions. readFrom decodes the list
 * with a static one-element template list whose ThemeColumnInfo element sets the entry type. It
 * decodes the update struct with a static UpdateThemeInfo template. Both templates are shared
 * across instances and created on first use. writeTo writes the same tags in order and skips any
 * field that is null.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetStartPageRsp extends JceStruct
    implements Cloneable
{

    /**
     * A new reply has no column list and no update info, and an empty MD5 string.
     */
    public GetStartPageRsp()
    {
        vThemeColumnInfo = null;
        sMD5 = "";
        stUpdateInfo = null;
    }

    /**
     * Resets the fields to their defaults, then stores the arguments.
     */
    public GetStartPageRsp(ArrayList themeColumnInfo, String md5, UpdateThemeInfo updatethemeinfo)
    {
        vThemeColumnInfo = null;
        sMD5 = "";
        stUpdateInfo = null;
        vThemeColumnInfo = themeColumnInfo;
        sMD5 = md5;
        stUpdateInfo = updatethemeinfo;
    }

    public final String className()
    {
        return "TRom.GetStartPageRsp";
    }

    public final Object clone()
    {
        Object copy;
        try
        {
            copy = super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            assert false;
            return null;
        }
        return copy;
    }

    /**
     * Compares the list, the MD5 string and the update info in order through JceUtil.equals; a
     * null argument yields false.
     */
    public final boolean equals(Object obj)
    {
        if(obj == null)
            return false;
        GetStartPageRsp other = (GetStartPageRsp)obj;
        return JceUtil.equals(vThemeColumnInfo, other.vThemeColumnInfo) && JceUtil.equals(sMD5, other.sMD5) && JceUtil.equals(stUpdateInfo, other.stUpdateInfo);
    }

    public final String fullClassName()
    {
        return "TRom.GetStartPageRsp";
    }

    public final String getSMD5()
    {
        return sMD5;
    }

    public final UpdateThemeInfo getStUpdateInfo()
    {
        return stUpdateInfo;
    }

    public final ArrayList getVThemeColumnInfo()
    {
        return vThemeColumnInfo;
    }

    public final int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return 0;
    }

    /**
     * Tags are read in ascending order, matching writeTo. No current value is passed as a fallback
     * for any of the three reference fields.
     */
    public final void readFrom(JceInputStream in)
    {
        // The template list is built once with a single ThemeColumnInfo element and reused on
        // every later decode.
        if(cache_vThemeColumnInfo == null)
        {
            cache_vThemeColumnInfo = new ArrayList();
            ThemeColumnInfo themecolumninfo = new ThemeColumnInfo();
            cache_vThemeColumnInfo.add(themecolumninfo);
        }
        setVThemeColumnInfo((ArrayList)in.read(cache_vThemeColumnInfo, 0, false));
        setSMD5(in.readString(1, false));
        if(cache_stUpdateInfo == null)
            cache_stUpdateInfo = new UpdateThemeInfo();
        setStUpdateInfo((UpdateThemeInfo)in.read(cache_stUpdateInfo, 2, false));
    }

    public final void setSMD5(String md5)
    {
        sMD5 = md5;
    }

    public final void setStUpdateInfo(UpdateThemeInfo updatethemeinfo)
    {
        stUpdateInfo = updatethemeinfo;
    }

    public final void setVThemeColumnInfo(ArrayList themeColumnInfo)
    {
        vThemeColumnInfo = themeColumnInfo;
    }

    public final void display(StringBuilder builder, int indent)
    {
        JceDisplayer displayer = new JceDisplayer(builder, indent);
        displayer.display(vThemeColumnInfo, "vThemeColumnInfo");
        displayer.display(sMD5, "sMD5");
        displayer.display(stUpdateInfo, "stUpdateInfo");
    }

    public final void displaySimple(StringBuilder builder, int indent)
    {
        JceDisplayer displayer = new JceDisplayer(builder, indent);
        displayer.displaySimple(vThemeColumnInfo, true);
        displayer.displaySimple(sMD5, true);
        displayer.displaySimple(stUpdateInfo, false);
    }

    /**
     * Every field is optional on the wire, so a reply whose three fields are all null writes
     * nothing at all.
     */
    public final void writeTo(JceOutputStream out)
    {
        if(vThemeColumnInfo != null)
            out.write(vThemeColumnInfo, 0);
        if(sMD5 != null)
            out.write(sMD5, 1);
        if(stUpdateInfo != null)
            out.write(stUpdateInfo, 2);
    }

    /**
     * Templates shared by every instance, created lazily in readFrom.
     */
    static ArrayList cache_vThemeColumnInfo;
    static UpdateThemeInfo cache_stUpdateInfo;
    public String sMD5;
    public UpdateThemeInfo stUpdateInfo;
    public ArrayList vThemeColumnInfo;
}
