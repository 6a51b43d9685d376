/*
 * Carries a list of app entries and a one-byte flag as a Jce struct, so the pair can be encoded as
 * tagged fields and decoded back. writeTo puts the list under tag 0 and the flag under tag 1, and
 * readFrom reads the same tags, so the two methods must change together to stay in step with the
 * other side of the exchange. Decoding uses a static sample list that all instances share and that
 * is built on the first read.
 */
package com.tencent.apkupdate.logic.protocol.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetAppUpdateRequest extends JceStruct implements Cloneable
{

    public GetAppUpdateRequest()
    {
        appInfoForUpdateList = null;
        flag = 0;
    }

    /**
     * The fields are first reset to the no-argument defaults and then replaced by the arguments,
     * so a null list argument leaves the list null.
     */
    public GetAppUpdateRequest(ArrayList appInfoForUpdateList, byte flag)
    {
        this.appInfoForUpdateList = null;
        this.flag = 0;
        this.appInfoForUpdateList = appInfoForUpdateList;
        this.flag = flag;
    }

    public final String className()
    {
        return "jce.GetAppUpdateRequest";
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
            obj = null;
        }
        return obj;
    }

    public final boolean equals(Object obj)
    {
        boolean result;
        if(obj == null)
        {
            result = false;
        } else
        {
            GetAppUpdateRequest other = (GetAppUpdateRequest)obj;
            if(JceUtil.equals(appInfoForUpdateList, other.appInfoForUpdateList) && JceUtil.equals(flag, other.flag))
                result = true;
            else
                result = false;
        }
        return result;
    }

    public final String fullClassName()
    {
        return "com.tencent.apkupdate.logic.protocol.jce.GetAppUpdateRequest";
    }

    public final ArrayList getAppInfoForUpdateList()
    {
        return appInfoForUpdateList;
    }

    public final byte getFlag()
    {
        return flag;
    }

    /**
     * Each call builds an exception, prints its stack trace and then returns 0, so every instance
     * gets the same hash code.
     */
    public final int hashCode()
    {
        int i;
        try
        {
            throw new Exception("Need define key first!");
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        i = 0;
        return i;
    }

    public final void readFrom(JceInputStream inputStream)
    {
        // The sample list is created once, on the first decode, and later calls on any instance
        // reuse it.
        if(cache_appInfoForUpdateList == null)
        {
            // A sample element tells the reader the list's element type
            cache_appInfoForUpdateList = new ArrayList();
            AppInfoForUpdate appinfoforupdate = new AppInfoForUpdate();
            cache_appInfoForUpdateList.add(appinfoforupdate);
        }
        // The third argument marks tag 0 as required, so the list must be present in the stream.
        appInfoForUpdateList = (ArrayList)inputStream.read(cache_appInfoForUpdateList, 0, true);
        // Tag 1 is optional and the current flag is passed as the default, so when the tag is
        // absent the field keeps its old value, which is 0 for a fresh object.
        flag = inputStream.read(flag, 1, false);
    }

    public final void setAppInfoForUpdateList(ArrayList appInfoForUpdateList)
    {
        this.appInfoForUpdateList = appInfoForUpdateList;
    }

    public final void setFlag(byte flag)
    {
        this.flag = flag;
    }

    public final void writeTo(JceOutputStream outputStream)
    {
        outputStream.write(appInfoForUpdateList, 0);
        outputStream.write(flag, 1);
    }

    /**
     * Holds a one-element list whose AppInfoForUpdate tells the reader which type to build for
     * each decoded element; it is static and never cleared.
     */
    static ArrayList cache_appInfoForUpdateList;
    public byte flag;
    public ArrayList appInfoForUpdateList;

    public final void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer displayer = new JceDisplayer(stringbuilder, level);
        displayer.display(appInfoForUpdateList, "appInfoForUpdateList");
        displayer.display(flag, "flag");
    }


    /**
     * Prints the values without their names; the boolean is true for every field but the last.
     */
    public final void displaySimple(StringBuilder stringbuilder, int level)
    {
        JceDisplayer displayer = new JceDisplayer(stringbuilder, level);
        displayer.displaySimple(appInfoForUpdateList, true);
        displayer.displaySimple(flag, false);
    }
}
