/*
 * Carries the result of a related-theme request: a return code, a list of themes with its count,
 * and a list of wallpapers with its count, encoded under JCE tags 0 to 4. readFrom decodes the two
 * lists using static one-element template lists shared by all instances. The single Theme or
 * WallPaperInfo element in each template tells the stream what type each list entry is. writeTo
 * encodes the same tags in the same order and leaves out any list that is null.
 */
package TRom;

import OPT.WallPaperInfo;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetRelatedThemeRsp extends JceStruct
    implements Cloneable
{

    public GetRelatedThemeRsp()
    {
        iRet = 0;
        vThemeList = null;
        iThemeCount = 0;
        vWallPaper = null;
        iWallCount = 0;
    }

    /**
     * Resets the fields to their defaults, then stores the arguments. Nothing here checks that
     * iThemeCount or iWallCount match the sizes of the lists passed in.
     */
    public GetRelatedThemeRsp(int ret, ArrayList themeList, int themeCount, ArrayList wallPaper, int wallCount)
    {
        iRet = 0;
        vThemeList = null;
        iThemeCount = 0;
        vWallPaper = null;
        iWallCount = 0;
        iRet = ret;
        vThemeList = themeList;
        iThemeCount = themeCount;
        vWallPaper = wallPaper;
        iWallCount = wallCount;
    }

    public final String className()
    {
        return "TRom.GetRelatedThemeRsp";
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
     * Compares all five fields in tag order via JceUtil.equals and returns false on a null
     * argument.
     */
    public final boolean equals(Object obj)
    {
        if(obj == null)
            return false;
        GetRelatedThemeRsp other = (GetRelatedThemeRsp)obj;
        return JceUtil.equals(iRet, other.iRet) && JceUtil.equals(vThemeList, other.vThemeList) && JceUtil.equals(iThemeCount, other.iThemeCount) && JceUtil.equals(vWallPaper, other.vWallPaper) && JceUtil.equals(iWallCount, other.iWallCount);
    }

    public final String fullClassName()
    {
        return "TRom.GetRelatedThemeRsp";
    }

    public final int getIRet()
    {
        return iRet;
    }

    public final int getIThemeCount()
    {
        return iThemeCount;
    }

    public final int getIWallCount()
    {
        return iWallCount;
    }

    public final ArrayList getVThemeList()
    {
        return vThemeList;
    }

    public final ArrayList getVWallPaper()
    {
        return vWallPaper;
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
     * Every tag is read as optional. iRet, iThemeCount and iWallCount fall back to their current
     * values when their tags are absent. The list results from in.read are stored through the
     * setters.
     */
    public final void readFrom(JceInputStream in)
    {
        setIRet(in.read(iRet, 0, false));
        // The template is built once with one element, and the same ArrayList object is passed to
        // in.read on every later decode.
        if(cache_vThemeList == null)
        {
            cache_vThemeList = new ArrayList();
            Theme theme = new Theme();
            cache_vThemeList.add(theme);
        }
        setVThemeList((ArrayList)in.read(cache_vThemeList, 1, false));
        setIThemeCount(in.read(iThemeCount, 2, false));
        if(cache_vWallPaper == null)
        {
            cache_vWallPaper = new ArrayList();
            WallPaperInfo wallpaperinfo = new WallPaperInfo();
            cache_vWallPaper.add(wallpaperinfo);
        }
        setVWallPaper((ArrayList)in.read(cache_vWallPaper, 3, false));
        setIWallCount(in.read(iWallCount, 4, false));
    }

    public final void setIRet(int ret)
    {
        iRet = ret;
    }

    public final void setIThemeCount(int themeCount)
    {
        iThemeCount = themeCount;
    }

    public final void setIWallCount(int wallCount)
    {
        iWallCount = wallCount;
    }

    public final void setVThemeList(ArrayList themeList)
    {
        vThemeList = themeList;
    }

    public final void setVWallPaper(ArrayList wallPaper)
    {
        vWallPaper = wallPaper;
    }

    public final void display(StringBuilder builder, int indent)
    {
        JceDisplayer displayer = new JceDisplayer(builder, indent);
        displayer.display(iRet, "iRet");
        displayer.display(vThemeList, "vThemeList");
        displayer.display(iThemeCount, "iThemeCount");
        displayer.display(vWallPaper, "vWallPaper");
        displayer.display(iWallCount, "iWallCount");
    }

    public final void displaySimple(StringBuilder builder, int indent)
    {
        JceDisplayer displayer = new JceDisplayer(builder, indent);
        displayer.displaySimple(iRet, true);
        displayer.displaySimple(vThemeList, true);
        displayer.displaySimple(iThemeCount, true);
        displayer.displaySimple(vWallPaper, true);
        displayer.displaySimple(iWallCount, false);
    }

    /**
     * The three ints are always written. Each list is written only when non-null, so a null list
     * becomes an absent tag. The tag numbers must match readFrom.
     */
    public final void writeTo(JceOutputStream out)
    {
        out.write(iRet, 0);
        if(vThemeList != null)
            out.write(vThemeList, 1);
        out.write(iThemeCount, 2);
        if(vWallPaper != null)
            out.write(vWallPaper, 3);
        out.write(iWallCount, 4);
    }

    /**
     * Shared by every instance and touched only inside readFrom.
     */
    static ArrayList cache_vThemeList;
    static ArrayList cache_vWallPaper;
    public int iRet;
    public int iThemeCount;
    public int iWallCount;
    /**
     * Raw ArrayLists; readFrom decodes their entries as Theme and WallPaperInfo respectively.
     */
    public ArrayList vThemeList;
    public ArrayList vWallPaper;
}
