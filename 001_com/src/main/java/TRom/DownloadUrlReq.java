package TRom;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

/**
 * Request carrying a RomBaseInfo, a package name and a channel. Each field is paired with the same
 * index number in writeTo and readFrom (0, 1, 2), so changing an index on one side alone breaks
 * round trips.
 */
public final class DownloadUrlReq extends h implements Cloneable {

    public RomBaseInfo stTRomInfo;
    public String sPkgName;
    public String sChannel;
    // Prototype instance that tells the reader which struct type to decode
    static RomBaseInfo cache_stTRomInfo;

    public final String className() {
        return "TRom.DownloadUrlReq";
    }

    public final String fullClassName() {
        return "TRom.DownloadUrlReq";
    }

    public DownloadUrlReq() {
        stTRomInfo = null;
        sPkgName = "";
        sChannel = "";
    }

    /**
     * Fields are first set to the no-arg defaults and then overwritten, so a null argument is kept
     * as null rather than replaced by the default.
     */
    public DownloadUrlReq(RomBaseInfo stTRomInfo, String sPkgName, String sChannel) {
        this.stTRomInfo = null;
        this.sPkgName = "";
        this.sChannel = "";
        this.stTRomInfo = stTRomInfo;
        this.sPkgName = sPkgName;
        this.sChannel = sChannel;
    }

    public final RomBaseInfo getStTRomInfo() {
        return stTRomInfo;
    }

    public final void setStTRomInfo(RomBaseInfo stTRomInfo) {
        this.stTRomInfo = stTRomInfo;
    }

    public final String getSPkgName() {
        return sPkgName;
    }

    public final void setSPkgName(String sPkgName) {
        this.sPkgName = sPkgName;
    }

    public final String getSChannel() {
        return sChannel;
    }

    public final void setSChannel(String sChannel) {
        this.sChannel = sChannel;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean flag = false;
        DownloadUrlReq downloadurlreq;
        if (obj != null) {
            downloadurlreq = (DownloadUrlReq) obj;
            if (i.a(stTRomInfo, downloadurlreq.stTRomInfo)
                && i.a((Object) sPkgName, (Object) downloadurlreq.sPkgName)
                && i.a((Object) sChannel, (Object) downloadurlreq.sChannel))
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
            // The class implements Cloneable, so this branch is not expected; with assertions off,
            // null is returned.
            assert false;
        }
        return obj;
    }

    @Override
    public final void writeTo(g streamwriter) {
        if (stTRomInfo != null) {
            streamwriter.a(stTRomInfo, 0);
        }
        if (sPkgName != null) {
            streamwriter.a(sPkgName, 1);
        }
        if (sChannel != null) {
            streamwriter.a(sChannel, 2);
        }
    }

    @Override
    public final void readFrom(e readstream) {
        // cache_stTRomInfo is shared by all instances and only passed in here, so it must not be
        // mutated.
        stTRomInfo = (RomBaseInfo) readstream.a(cache_stTRomInfo, 0, false);
        sPkgName = readstream.a(1, false);
        sChannel = readstream.a(2, false);
    }

    @Override
    public final void display(StringBuilder stringbuilder, int i) {
        c textdisplayer = new c(stringbuilder, i);
        textdisplayer.a(stTRomInfo, "stTRomInfo");
        textdisplayer.a(sPkgName, "sPkgName");
        textdisplayer.a(sChannel, "sChannel");
    }

    @Override
    public final void displaySimple(StringBuilder stringbuilder, int i) {
        c textdisplayer = new c(stringbuilder, i);
        textdisplayer.a(stTRomInfo, true);
        textdisplayer.a(sPkgName, true);
        textdisplayer.a(sChannel, false);
    }

    static {
        cache_stTRomInfo = new RomBaseInfo();
    }
}
