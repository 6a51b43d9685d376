/*
 * Encodes and decodes a boolean and two maps as a JCE struct. writeTo puts mInfoVer at tag 1,
 * bNeedDiffUpdate at tag 2 and mMd5 at tag 3, and readFrom reads the same tags back into the
 * public fields. Tag 0 is not used. readFrom lazily builds two static sample maps that every
 * instance shares, and these tell the reader which key and value types to decode.
 */
package TRom;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class LocalThemeInfo extends JceStruct
        implements Cloneable
{

    public LocalThemeInfo()
    {
        mInfoVer = null;
        bNeedDiffUpdate = false;
        mMd5 = null;
    }

    public LocalThemeInfo(Map mInfoVer, boolean bNeedDiffUpdate, Map mMd5)
    {
        this.mInfoVer = null;
        this.bNeedDiffUpdate = false;
        this.mMd5 = null;
        this.mInfoVer = mInfoVer;
        this.bNeedDiffUpdate = bNeedDiffUpdate;
        this.mMd5 = mMd5;
    }

    public final String className()
    {
        return "TRom.LocalThemeInfo";
    }

    public final String fullClassName()
    {
        return "TRom.LocalThemeInfo";
    }

    /**
     * super.clone() copies field references, so the clone and the original share the same Map
     * objects. The assert only trips if cloning is refused; with assertions off, null is then
     * returned.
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
        displayer.display(mInfoVer, "mInfoVer");
        displayer.display(bNeedDiffUpdate, "bNeedDiffUpdate");
        displayer.display(mMd5, "mMd5");
    }

    /**
     * Writes values without labels. The true flag asks for a separator after a value, so only the
     * last field, mMd5, is passed false.
     */
    @Override
    public final void displaySimple(StringBuilder stringbuilder, int i)
    {
        JceDisplayer displayer = new JceDisplayer(stringbuilder, i);
        displayer.displaySimple(mInfoVer, true);
        displayer.displaySimple(bNeedDiffUpdate, true);
        displayer.displaySimple(mMd5, false);
    }

    @Override
    public final boolean equals(Object obj)
    {
        boolean flag = false;
        if (obj != null)
        {
            LocalThemeInfo localthemeinfo = (LocalThemeInfo)obj;
            if (JceUtil.equals(mInfoVer, localthemeinfo.mInfoVer) && JceUtil.equals(bNeedDiffUpdate, localthemeinfo.bNeedDiffUpdate)
                    && JceUtil.equals(mMd5, localthemeinfo.mMd5))
                flag = true;
        }
        return flag;
    }

    public final boolean getBNeedDiffUpdate()
    {
        return bNeedDiffUpdate;
    }

    public final Map getMInfoVer()
    {
        return mInfoVer;
    }

    public final Map getMMd5()
    {
        return mMd5;
    }

    /**
     * Each call prints a stack trace and returns 0, so every instance has the same hash value
     * whatever its fields hold.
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
        // The single Integer 0 to Integer 0 entry is a type sample that tells the reader to decode
        // tag 1 as Integer keys mapped to Integer values. It is built once and kept in the static
        // field.
        if (cache_mInfoVer == null)
        {
            cache_mInfoVer = new HashMap();
            Integer integer = Integer.valueOf(0);
            Integer integer1 = Integer.valueOf(0);
            cache_mInfoVer.put(integer, integer1);
        }
        mInfoVer = reader.read(cache_mInfoVer, 1, false);
        // Passing the current field as the fallback keeps its value when optional tag 2 is absent.
        bNeedDiffUpdate = reader.read(bNeedDiffUpdate, 2, false);
        // Same pattern for tag 3, but with an Integer to String sample, so mMd5 decodes as Integer
        // keys mapped to String values.
        if (cache_mMd5 == null)
        {
            cache_mMd5 = new HashMap();
            Integer integer2 = Integer.valueOf(0);
            cache_mMd5.put(integer2, "");
        }
        mMd5 = reader.read(cache_mMd5, 3, false);
    }

    public final void setBNeedDiffUpdate(boolean bNeedDiffUpdate)
    {
        this.bNeedDiffUpdate = bNeedDiffUpdate;
    }

    public final void setMInfoVer(Map mInfoVer)
    {
        this.mInfoVer = mInfoVer;
    }

    public final void setMMd5(Map mMd5)
    {
        this.mMd5 = mMd5;
    }

    @Override
    public final void writeTo(JceOutputStream writer)
    {
        // Null maps are left out, while the boolean at tag 2 is always written. For example, an
        // instance with both maps null and bNeedDiffUpdate true produces only tag 2.
        if (mInfoVer != null)
            writer.write(mInfoVer, 1);
        writer.write(bNeedDiffUpdate, 2);
        if (mMd5 != null)
            writer.write(mMd5, 3);
    }

    /**
     * Static and shared by all instances; null until the first readFrom call.
     */
    static Map cache_mInfoVer;
    static Map cache_mMd5;
    public boolean bNeedDiffUpdate;
    public Map mInfoVer;
    public Map mMd5;
}
