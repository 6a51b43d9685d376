package TRom;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

/**
 * Small record of icon URL, target URL and iPri. Indices 0, 1 and 2 tie writeTo to readFrom and
 * must change together.
 */
public final class FYPOperContent extends h implements Cloneable {

    public String sIconUrl;
    public String sUrl;
    public int iPri;

    public final String className() {
        return "TRom.FYPOperContent";
    }

    public final String fullClassName() {
        return "TRom.FYPOperContent";
    }

    public FYPOperContent() {
        sIconUrl = "";
        sUrl = "";
        iPri = 0;
    }

    /**
     * The "" defaults are replaced by the arguments, so a null argument stays null.
     */
    public FYPOperContent(String sIconUrl, String sUrl, int iPri) {
        this.sIconUrl = "";
        this.sUrl = "";
        this.iPri = 0;
        this.sIconUrl = sIconUrl;
        this.sUrl = sUrl;
        this.iPri = iPri;
    }

    public final String getSIconUrl() {
        return sIconUrl;
    }

    public final void setSIconUrl(String sIconUrl) {
        this.sIconUrl = sIconUrl;
    }

    public final String getSUrl() {
        return sUrl;
    }

    public final void setSUrl(String sUrl) {
        this.sUrl = sUrl;
    }

    public final int getIPri() {
        return iPri;
    }

    public final void setIPri(int iPri) {
        this.iPri = iPri;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean flag = false;
        FYPOperContent fypopercontent;
        if (obj != null) {
            fypopercontent = (FYPOperContent) obj;
            if (i.a((Object) sIconUrl, (Object) fypopercontent.sIconUrl)
                && i.a((Object) sUrl, (Object) fypopercontent.sUrl)
                && i.a(iPri, fypopercontent.iPri))
            {
                flag = true;
            }
        }
        return flag;
    }

    // No key fields are defined, so hashing is reported as unsupported and yields 0
    @Override
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    @Override
    public final Object clone() {
        Object obj;
        obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException clonenotsupportedexception) {
            // Unreachable while Cloneable is implemented. With assertions off, the method returns
            // null.
            assert false;
        }
        return obj;
    }

    @Override
    public final void writeTo(g streamwriter) {
        if (sIconUrl != null) {
            streamwriter.a(sIconUrl, 0);
        }
        if (sUrl != null) {
            streamwriter.a(sUrl, 1);
        }
        streamwriter.a(iPri, 2);
    }

    @Override
    public final void readFrom(e readstream) {
        sIconUrl = readstream.a(0, false);
        sUrl = readstream.a(1, false);
        iPri = readstream.a(iPri, 2, false);
    }

    @Override
    public final void display(StringBuilder stringbuilder, int i) {
        c textdisplayer = new c(stringbuilder, i);
        textdisplayer.a(sIconUrl, "sIconUrl");
        textdisplayer.a(sUrl, "sUrl");
        textdisplayer.a(iPri, "iPri");
    }

    @Override
    public final void displaySimple(StringBuilder stringbuilder, int i) {
        c textdisplayer = new c(stringbuilder, i);
        textdisplayer.a(sIconUrl, true);
        textdisplayer.a(sUrl, true);
        textdisplayer.a(iPri, false);
    }
}
