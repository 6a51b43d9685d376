package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * Message with three fields numbered 0 to 2. Every field is a reference, so any of them may be
 * null.
 */
public final class GetStartPageRsp extends JceStruct
    implements Cloneable
{

    /**
     * Defaults: sMD5 starts empty, and the list and stUpdateInfo start null.
     */
    public GetStartPageRsp()
    {
        vThemeColumnInfo = null;
        sMD5 = "";
        stUpdateInfo = null;
    }

    /**
     * The list is stored as given, not copied, so later changes by the caller show through this
     * object.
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
        Object obj;
        try
        {
            obj = super.clone();
        }
        catch(CloneNotSupportedException clonenotsupportedexception)
        {
            assert false;
            return null;
        }
        return obj;
    }

    public final boolean equals(Object obj)
    {
        if(obj == null)
            return false;
        GetStartPageRsp getstartpagersp = (GetStartPageRsp)obj;
        return JceUtil.equals(vThemeColumnInfo, getstartpagersp.vThemeColumnInfo) && JceUtil.equals(sMD5, getstartpagersp.sMD5) && JceUtil.equals(stUpdateInfo, getstartpagersp.stUpdateInfo);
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
        int result;
        try
        {
            throw new Exception("Need define key first!");
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        result = 0;
        return result;
    }

    public final void readFrom(JceInputStream e1)
    {
        // The prototype list holds exactly one default ThemeColumnInfo. It is static, created on
        // the first read, and shared by every instance.
        if(cache_vThemeColumnInfo == null)
        {
            cache_vThemeColumnInfo = new ArrayList();
            ThemeColumnInfo themecolumninfo = new ThemeColumnInfo();
            cache_vThemeColumnInfo.add(themecolumninfo);
        }
        // All three fields pass false.
        setVThemeColumnInfo((ArrayList)e1.read(cache_vThemeColumnInfo, 0, false));
        setSMD5(e1.readString(1, false));
        if(cache_stUpdateInfo == null)
            cache_stUpdateInfo = new UpdateThemeInfo();
        setStUpdateInfo((UpdateThemeInfo)e1.read(cache_stUpdateInfo, 2, false));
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

    public final void display(StringBuilder stringbuilder, int indent)
    {
        JceDisplayer c1 = new JceDisplayer(stringbuilder, indent);
        c1.display(vThemeColumnInfo, "vThemeColumnInfo");
        c1.display(sMD5, "sMD5");
        c1.display(stUpdateInfo, "stUpdateInfo");
    }

    public final void displaySimple(StringBuilder stringbuilder, int indent)
    {
        JceDisplayer c1 = new JceDisplayer(stringbuilder, indent);
        c1.displaySimple(vThemeColumnInfo, true);
        c1.displaySimple(sMD5, true);
        c1.displaySimple(stUpdateInfo, false);
    }

    /**
     * Numbers 0 to 2 pair with readFrom. Each field is null-checked, so an object from the
     * no-argument constructor makes a call only for number 1, because sMD5 starts empty, not null.
     */
    public final void writeTo(JceOutputStream g1)
    {
        if(vThemeColumnInfo != null)
            g1.write(vThemeColumnInfo, 0);
        if(sMD5 != null)
            g1.write(sMD5, 1);
        if(stUpdateInfo != null)
            g1.write(stUpdateInfo, 2);
    }

    static ArrayList cache_vThemeColumnInfo;
    static UpdateThemeInfo cache_stUpdateInfo;
    public String sMD5;
    public UpdateThemeInfo stUpdateInfo;
    public ArrayList vThemeColumnInfo;
}
