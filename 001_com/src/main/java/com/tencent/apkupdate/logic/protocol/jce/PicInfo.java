/*
 * Wraps one image URL string as a Jce struct. writeTo stores the URL under tag 0, and readFrom
 * reads it back from the same tag as a required field, so the two tags must match. equals compares
 * only the URL, and both display methods print it.
 */
package com.tencent.apkupdate.logic.protocol.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class PicInfo extends JceStruct implements Cloneable
{

    public PicInfo()
    {
        url = "";
    }

    public PicInfo(String url)
    {
        // The empty-string default is set first and then overwritten, so passing null leaves url
        // null rather than empty.
        this.url = "";
        this.url = url;
    }

    public final String className()
    {
        return "jce.PicInfo";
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
            PicInfo other = (PicInfo)obj;
            result = JceUtil.equals(url, other.url);
        }
        return result;
    }

    public final String fullClassName()
    {
        return "com.tencent.apkupdate.logic.protocol.jce.PicInfo";
    }

    public final String getUrl()
    {
        return url;
    }

    /**
     * Each call prints an exception's stack trace and returns 0, so all instances share one hash
     * code.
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
        // The tag is marked required, so no default is passed and the earlier url value plays no
        // part in the result.
        url = inputStream.readString(0, true);
    }

    public final void setUrl(String url)
    {
        this.url = url;
    }

    public final void writeTo(JceOutputStream outputStream)
    {
        outputStream.write(url, 0);
    }

    public String url;

    public final void display(StringBuilder stringbuilder, int level)
    {
        (new JceDisplayer(stringbuilder, level)).display(url, "url");
    }

    /**
     * The false argument marks url as the last field printed.
     */
    public final void displaySimple(StringBuilder stringbuilder, int level)
    {
        (new JceDisplayer(stringbuilder, level)).displaySimple(url, false);
    }
}
